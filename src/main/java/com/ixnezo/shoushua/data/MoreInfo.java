/*
 * Collects profile and account values as text, double amounts and int counts, and ships them
 * between Android components as a Parcelable. Getters and setters pass values through untouched.
 * Unlike the other strings, phone and role start as empty strings. The Parcel constructor near the
 * top and writeToParcel at the bottom must list the same 16 values in the same order.
 */
package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *   更多-->信息
 */

public class MoreInfo implements Parcelable {

    private String newsDate;
    private String recommDate;
    private String desc;
    private int redBagNum;
    /**
     * Starts as an empty string, so getPhone returns non-null on a default-constructed instance.
     * The Parcel constructor overwrites it with whatever was written, which is null if the sender
     * held null.
     */
    private String phone = "";
    /**
     * profiteToday and profite are separate doubles with separate accessors; setting one does not
     * affect the other.
     */
    private double profiteToday;
    private double balance;
    private String bindMark;
    private String certification;
    private double income;
    private String level;
    private int myCustomer;
    private int myCustomerToday;
    private String name;
    private double profite;
    /**
     * Has the same empty-string default as phone and is overwritten by the Parcel constructor in
     * the same way.
     */
    private String role = "";

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getNewsDate() {
        return newsDate;
    }

    public void setNewsDate(String newsDate) {
        this.newsDate = newsDate;
    }

    public String getRecommDate() {
        return recommDate;
    }

    public void setRecommDate(String recommDate) {
        this.recommDate = recommDate;
    }

    public int getRedBagNum() {
        return redBagNum;
    }

    public void setRedBagNum(int redBagNum) {
        this.redBagNum = redBagNum;
    }

    /**
     * Leaves phone and role as empty strings, the other seven strings null and every number at 0.
     */
    public MoreInfo() {
    }

    /**
     * Reads the 16 values in the order writeToParcel writes them, which is also the field
     * declaration order. For example, slot 4 is the int redBagNum and slot 5 is the string phone.
     * Keep this list and writeToParcel in step when adding a field, since the two are far apart in
     * the file.
     */
    protected MoreInfo(Parcel in) {
        this.newsDate = in.readString();
        this.recommDate = in.readString();
        this.desc = in.readString();
        this.redBagNum = in.readInt();
        this.phone = in.readString();
        this.profiteToday = in.readDouble();
        this.balance = in.readDouble();
        this.bindMark = in.readString();
        this.certification = in.readString();
        this.income = in.readDouble();
        this.level = in.readString();
        this.myCustomer = in.readInt();
        this.myCustomerToday = in.readInt();
        this.name = in.readString();
        this.profite = in.readDouble();
        this.role = in.readString();
    }

    /**
     * Although it is declared mid-class, this is still the static field Android uses to call the
     * Parcel constructor.
     */
    public static final Creator<MoreInfo> CREATOR = new Creator<MoreInfo>() {
        @Override
        public MoreInfo createFromParcel(Parcel source) {
            return new MoreInfo(source);
        }

        @Override
        public MoreInfo[] newArray(int size) {
            return new MoreInfo[size];
        }
    };

    public double getProfiteToday() {
        return profiteToday;
    }

    public void setProfiteToday(double profiteToday) {
        this.profiteToday = profiteToday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getBindMark() {
        return bindMark;
    }

    public void setBindMark(String bindMark) {
        this.bindMark = bindMark;
    }

    public String getCertification() {
        return certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getMyCustomer() {
        return myCustomer;
    }

    public void setMyCustomer(int myCustomer) {
        this.myCustomer = myCustomer;
    }

    public int getMyCustomerToday() {
        return myCustomerToday;
    }

    public void setMyCustomerToday(int myCustomerToday) {
        this.myCustomerToday = myCustomerToday;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getProfite() {
        return profite;
    }

    public void setProfite(double profite) {
        this.profite = profite;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.newsDate);
        dest.writeString(this.recommDate);
        dest.writeString(this.desc);
        dest.writeInt(this.redBagNum);
        dest.writeString(this.phone);
        dest.writeDouble(this.profiteToday);
        dest.writeDouble(this.balance);
        dest.writeString(this.bindMark);
        dest.writeString(this.certification);
        dest.writeDouble(this.income);
        dest.writeString(this.level);
        dest.writeInt(this.myCustomer);
        dest.writeInt(this.myCustomerToday);
        dest.writeString(this.name);
        dest.writeDouble(this.profite);
        dest.writeString(this.role);
    }
}
