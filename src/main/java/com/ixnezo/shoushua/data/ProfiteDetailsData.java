/*
 * Holds one profit record: an amount, a business type with its description, a reason and a history
 * id. It passes this record through Android Parcels. writeToParcel and the Parcel constructor
 * handle the five fields in the same order, and CREATOR hands Parcel data to that constructor.
 */
package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfiteDetailsData implements Parcelable {
    private double amount;
    private String bizType;
    private String bizTypeDesc;
    private String reason;
    private int profiteAccountHistoryId;

    public int getProfiteAccountHistoryId() {
        return profiteAccountHistoryId;
    }

    public void setProfiteAccountHistoryId(int profiteAccountHistoryId) {
        this.profiteAccountHistoryId = profiteAccountHistoryId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getBizTypeDesc() {
        return bizTypeDesc;
    }

    public void setBizTypeDesc(String bizTypeDesc) {
        this.bizTypeDesc = bizTypeDesc;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }


    public ProfiteDetailsData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is one double, three strings, then one int, and the Parcel constructor must
        // read the same sequence because a Parcel keeps no field names. writeString preserves
        // null, so a null bizType, bizTypeDesc or reason comes back as null.
        dest.writeDouble(this.amount);
        dest.writeString(this.bizType);
        dest.writeString(this.bizTypeDesc);
        dest.writeString(this.reason);
        dest.writeInt(this.profiteAccountHistoryId);
    }

    protected ProfiteDetailsData(Parcel in) {
        this.amount = in.readDouble();
        this.bizType = in.readString();
        this.bizTypeDesc = in.readString();
        this.reason = in.readString();
        this.profiteAccountHistoryId = in.readInt();
    }

    public static final Parcelable.Creator<ProfiteDetailsData> CREATOR = new Parcelable.Creator<ProfiteDetailsData>() {
        @Override
        public ProfiteDetailsData createFromParcel(Parcel source) {
            return new ProfiteDetailsData(source);
        }

        @Override
        public ProfiteDetailsData[] newArray(int size) {
            return new ProfiteDetailsData[size];
        }
    };
}
