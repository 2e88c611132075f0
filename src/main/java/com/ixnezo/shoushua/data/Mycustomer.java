/*
 * Holds eleven integer counts, filled through setters and carried between Android components as a
 * Parcelable. Every field is an int, so a fresh instance reports 0 for all of them and none can be
 * null. writeToParcel and the protected Parcel constructor move the counts with writeInt/readInt
 * in field declaration order. CREATOR ties Android's unmarshalling to that constructor.
 */
package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的客户数据
 */

public class Mycustomer implements Parcelable {
    /**
     * novice : 0
     * potential : 4
     * loss : 0
     * active : 6
     * toDayAdd : 1
     * toMonthAdd : 1
     * custCount : 10
     * toDayAddCust : 5
     * toDayAddAgent : 4
     * downCust : 8
     * downAgent : 2
     */

    private int novice;
    private int potential;
    private int loss;
    private int active;
    private int toDayAdd;
    /**
     * The field order here sets the parcel order, and it differs from the key order in the sample
     * above. toDayAddCust and toDayAddAgent come right after toDayAdd, before toMonthAdd and
     * custCount.
     */
    private int toDayAddCust;
    private int toDayAddAgent;
    private int toMonthAdd;
    private int custCount;
    private int downCust;
    private int downAgent;

    public int getNovice() {
        return novice;
    }

    public void setNovice(int novice) {
        this.novice = novice;
    }

    public int getPotential() {
        return potential;
    }

    public void setPotential(int potential) {
        this.potential = potential;
    }

    public int getLoss() {
        return loss;
    }

    public void setLoss(int loss) {
        this.loss = loss;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getToDayAdd() {
        return toDayAdd;
    }

    public void setToDayAdd(int toDayAdd) {
        this.toDayAdd = toDayAdd;
    }

    public int getToDayAddCust() {
        return toDayAddCust;
    }

    public void setToDayAddCust(int toDayAddCust) {
        this.toDayAddCust = toDayAddCust;
    }

    public int getToDayAddAgent() {
        return toDayAddAgent;
    }

    public void setToDayAddAgent(int toDayAddAgent) {
        this.toDayAddAgent = toDayAddAgent;
    }

    public int getToMonthAdd() {
        return toMonthAdd;
    }

    public void setToMonthAdd(int toMonthAdd) {
        this.toMonthAdd = toMonthAdd;
    }

    public int getCustCount() {
        return custCount;
    }

    public void setCustCount(int custCount) {
        this.custCount = custCount;
    }

    public int getDownCust() {
        return downCust;
    }

    public void setDownCust(int downCust) {
        this.downCust = downCust;
    }

    public int getDownAgent() {
        return downAgent;
    }

    public void setDownAgent(int downAgent) {
        this.downAgent = downAgent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.novice);
        dest.writeInt(this.potential);
        dest.writeInt(this.loss);
        dest.writeInt(this.active);
        dest.writeInt(this.toDayAdd);
        dest.writeInt(this.toDayAddCust);
        dest.writeInt(this.toDayAddAgent);
        dest.writeInt(this.toMonthAdd);
        dest.writeInt(this.custCount);
        dest.writeInt(this.downCust);
        dest.writeInt(this.downAgent);
    }

    /**
     * Every count starts at 0 until set.
     */
    public Mycustomer() {
    }

    /**
     * Reads eleven ints in the same order writeToParcel writes them, so each slot maps back to the
     * field it came from.
     */
    protected Mycustomer(Parcel in) {
        this.novice = in.readInt();
        this.potential = in.readInt();
        this.loss = in.readInt();
        this.active = in.readInt();
        this.toDayAdd = in.readInt();
        this.toDayAddCust = in.readInt();
        this.toDayAddAgent = in.readInt();
        this.toMonthAdd = in.readInt();
        this.custCount = in.readInt();
        this.downCust = in.readInt();
        this.downAgent = in.readInt();
    }

    /**
     * Android calls createFromParcel and newArray through this field to rebuild single objects and
     * arrays of Mycustomer.
     */
    public static final Parcelable.Creator<Mycustomer> CREATOR = new Parcelable.Creator<Mycustomer>() {
        @Override
        public Mycustomer createFromParcel(Parcel source) {
            return new Mycustomer(source);
        }

        @Override
        public Mycustomer[] newArray(int size) {
            return new Mycustomer[size];
        }
    };
}
