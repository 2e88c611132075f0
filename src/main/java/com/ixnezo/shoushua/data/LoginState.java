/*
 * Holds the fields of a login result and moves them across Android components as a Parcelable.
 * Those fields are seven strings, two doubles and three ints. Setters store values unchanged and
 * getters return them. writeToParcel and the protected Parcel constructor must agree on the order
 * and type of all 12 values. CREATOR connects Android's unmarshalling to that constructor.
 */
package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录状态
 */

public class LoginState implements Parcelable {
    private String name;

    private String resultCode;
    private String message;
    private String customerLevel;
    private double balance;
    /**
     * Stored as profites but exposed through getProfits and setProfits. The parcel code uses the
     * field directly, so renaming it means changing the accessors and both parcel methods
     * together.
     */
    private double profites;
    private int myCustomerNum;
    private int myCustomerNumToday;
    private String phone;
    private String error;

    /**
     * An int, so a fresh instance reports 0 until setNaState runs or a parcel supplies another
     * value.
     */
    private int naState;
    private String reason;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNaState() {
        return naState;
    }

    public void setNaState(int naState) {
        this.naState = naState;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCustomerLevel() {
        return customerLevel;
    }

    public void setCustomerLevel(String customerLevel) {
        this.customerLevel = customerLevel;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getProfits() {
        return profites;
    }

    public void setProfits(double profits) {
        this.profites = profits;
    }

    public int getMyCustomerNum() {
        return myCustomerNum;
    }

    public void setMyCustomerNum(int myCustomerNum) {
        this.myCustomerNum = myCustomerNum;
    }

    public int getMyCustomerNumToday() {
        return myCustomerNumToday;
    }

    public void setMyCustomerNumToday(int myCustomerNumToday) {
        this.myCustomerNumToday = myCustomerNumToday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * Leaves the seven strings null and the five numeric fields at 0.
     */
    public LoginState() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.resultCode);
        dest.writeString(this.message);
        dest.writeString(this.customerLevel);
        dest.writeDouble(this.balance);
        dest.writeDouble(this.profites);
        dest.writeInt(this.myCustomerNum);
        dest.writeInt(this.myCustomerNumToday);
        dest.writeString(this.phone);
        dest.writeString(this.error);
        dest.writeInt(this.naState);
        dest.writeString(this.reason);
    }

    /**
     * Mirrors writeToParcel value for value. String slots written as null come back as null, and
     * the numeric slots come back as the exact numbers written.
     */
    protected LoginState(Parcel in) {
        this.name = in.readString();
        this.resultCode = in.readString();
        this.message = in.readString();
        this.customerLevel = in.readString();
        this.balance = in.readDouble();
        this.profites = in.readDouble();
        this.myCustomerNum = in.readInt();
        this.myCustomerNumToday = in.readInt();
        this.phone = in.readString();
        this.error = in.readString();
        this.naState = in.readInt();
        this.reason = in.readString();
    }

    /**
     * Static entry point Android uses to recreate LoginState objects, and arrays of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<LoginState> CREATOR = new Parcelable.Creator<LoginState>() {
        @Override
        public LoginState createFromParcel(Parcel source) {
            return new LoginState(source);
        }

        @Override
        public LoginState[] newArray(int size) {
            return new LoginState[size];
        }
    };
}
