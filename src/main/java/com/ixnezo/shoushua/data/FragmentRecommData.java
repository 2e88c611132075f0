/*
 * Carries three double totals and two int counts through plain getters and setters, and marshals
 * them as a Parcelable by writing and reading the five values in one fixed order.
 */
package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

public class FragmentRecommData implements Parcelable {
    private double today;
    private double thisMonth;
    private double totalSum;
    private int customer;
    private int redEnvelopes;
    public double getToday() {
        return today;
    }

    public void setToday(double today) {
        this.today = today;
    }

    public double getThisMonth() {
        return thisMonth;
    }

    public void setThisMonth(double thisMonth) {
        this.thisMonth = thisMonth;
    }

    public double getTotalSum() {
        return totalSum;
    }

    public void setTotalSum(double totalSum) {
        this.totalSum = totalSum;
    }

    public int getCustomer() {
        return customer;
    }

    public void setCustomer(int customer) {
        this.customer = customer;
    }

    public int getRedEnvelopes() {
        return redEnvelopes;
    }

    public void setRedEnvelopes(int redEnvelopes) {
        this.redEnvelopes = redEnvelopes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is three doubles, then two ints. The Parcel constructor must read in exactly this
        // order, so a new field goes at the same position in both methods.
        dest.writeDouble(this.today);
        dest.writeDouble(this.thisMonth);
        dest.writeDouble(this.totalSum);
        dest.writeInt(this.customer);
        dest.writeInt(this.redEnvelopes);
    }

    /**
     * All five values start at 0 until a setter runs.
     */
    public FragmentRecommData() {
    }

    /**
     * Reads today, thisMonth and totalSum with readDouble, then customer and redEnvelopes with
     * readInt, mirroring writeToParcel.
     */
    protected FragmentRecommData(Parcel in) {
        this.today = in.readDouble();
        this.thisMonth = in.readDouble();
        this.totalSum = in.readDouble();
        this.customer = in.readInt();
        this.redEnvelopes = in.readInt();
    }

    /**
     * Android uses this to rebuild instances, and arrays of them, through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<FragmentRecommData> CREATOR = new Parcelable.Creator<FragmentRecommData>() {
        @Override
        public FragmentRecommData createFromParcel(Parcel source) {
            return new FragmentRecommData(source);
        }

        @Override
        public FragmentRecommData[] newArray(int size) {
            return new FragmentRecommData[size];
        }
    };
}
