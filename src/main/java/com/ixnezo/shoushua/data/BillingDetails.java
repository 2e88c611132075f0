/*
 * Holds one billing record as plain fields and lets Android pass it between components as a
 * Parcelable. Most values are strings, including the money-like bcconMoney and cash_amount, while
 * cash_fee and amount are doubles. writeToParcel and the protected Parcel constructor form a pair:
 * the constructor reads back exactly the values that were written, in the same order and with the
 * same types. CREATOR is the hook Android calls to run that constructor. Getters and setters do no
 * checking or conversion, so any value, null included, is stored and returned as given.
 */
package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BillingDetails implements Parcelable {

    /**
     * Declaration order here is not the parcel order: writeToParcel starts with tradeTime and ends
     * with card, bankName and bcconMoney. Choose where a new field goes in those two methods, not
     * by its place in this list.
     */
    private String channelName;
    private String cardNo;
    private String owner;
    private String bankName;
    private String bcconMoney;
    private String card;
    private String tradeTime;
    private String comm;
    private String order;
    private String cash_amount;
    private String bkSaletype;
    private String count;
    private String bccon_ordernum;
    /**
     * create_time and createTime are separate fields with their own accessors and their own parcel
     * slots, so setting one leaves the other unchanged.
     */
    private String create_time;
    /**
     * One of only two primitive fields in the class. A fresh instance holds 0.0 here, never null,
     * and the parcel carries it with writeDouble/readDouble.
     */
    private double cash_fee;
    private String t0Setttype;

    /**
     * Like cash_fee, this is a double that defaults to 0.0 and cannot be null, unlike every String
     * field.
     */
    private double amount;
    private String saruName;
    private String phone;
    private String cashState;
    private String reason;
    private String createTime;
    private String transTime;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBcconMoney() {
        return bcconMoney;
    }

    public void setBcconMoney(String bcconMoney) {
        this.bcconMoney = bcconMoney;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getComm() {
        return comm;
    }

    public void setComm(String comm) {
        this.comm = comm;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getCash_amount() {
        return cash_amount;
    }

    public void setCash_amount(String cash_amount) {
        this.cash_amount = cash_amount;
    }

    public String getBkSaletype() {
        return bkSaletype;
    }

    public void setBkSaletype(String bkSaletype) {
        this.bkSaletype = bkSaletype;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getBccon_ordernum() {
        return bccon_ordernum;
    }

    public void setBccon_ordernum(String bccon_ordernum) {
        this.bccon_ordernum = bccon_ordernum;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public double getCash_fee() {
        return cash_fee;
    }

    public void setCash_fee(double cash_fee) {
        this.cash_fee = cash_fee;
    }

    public String getT0Setttype() {
        return t0Setttype;
    }

    public void setT0Setttype(String t0Setttype) {
        this.t0Setttype = t0Setttype;
    }

    /**
     * Leaves all 21 strings null and both doubles at 0.0; values arrive only through the setters.
     */
    public BillingDetails() {
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getSaruName() {
        return saruName;
    }

    public void setSaruName(String saruName) {
        this.saruName = saruName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCashState() {
        return cashState;
    }

    public void setCashState(String cashState) {
        this.cashState = cashState;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTransTime() {
        return transTime;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object writes only strings and doubles and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tradeTime);
        dest.writeString(this.comm);
        dest.writeString(this.order);
        dest.writeString(this.cash_amount);
        dest.writeString(this.bkSaletype);
        dest.writeString(this.count);
        dest.writeString(this.bccon_ordernum);
        dest.writeString(this.create_time);
        dest.writeDouble(this.cash_fee);
        dest.writeString(this.t0Setttype);
        dest.writeString(this.owner);
        dest.writeString(this.channelName);
        dest.writeString(this.cardNo);
        dest.writeDouble(this.amount);
        dest.writeString(this.saruName);
        dest.writeString(this.phone);
        dest.writeString(this.cashState);
        dest.writeString(this.reason);
        dest.writeString(this.createTime);
        dest.writeString(this.transTime);
        dest.writeString(this.card);
        dest.writeString(this.bankName);
        dest.writeString(this.bcconMoney);
    }

    /**
     * Rebuilds an instance by reading the 23 values in the same order writeToParcel wrote them. A
     * string the sender left null reads back as null.
     */
    protected BillingDetails(Parcel in) {
        this.tradeTime = in.readString();
        this.comm = in.readString();
        this.order = in.readString();
        this.cash_amount = in.readString();
        this.bkSaletype = in.readString();
        this.count = in.readString();
        this.bccon_ordernum = in.readString();
        this.create_time = in.readString();
        // Slot 9 must be read with readDouble to match the writeDouble of cash_fee; every
        // following string read depends on this staying aligned.
        this.cash_fee = in.readDouble();
        this.t0Setttype = in.readString();
        this.owner = in.readString();
        this.channelName = in.readString();
        this.cardNo = in.readString();
        this.amount = in.readDouble();
        this.saruName = in.readString();
        this.phone = in.readString();
        this.cashState = in.readString();
        this.reason = in.readString();
        this.createTime = in.readString();
        this.transTime = in.readString();
        this.card = in.readString();
        this.bankName = in.readString();
        this.bcconMoney = in.readString();
    }

    /**
     * Android looks up this static field by name to recreate BillingDetails from a Parcel, for
     * example from an Intent extra or a Bundle.
     */
    public static final Creator<BillingDetails> CREATOR = new Creator<BillingDetails>() {
        @Override
        public BillingDetails createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, so that constructor must stay in step
            // with writeToParcel.
            return new BillingDetails(source);
        }

        @Override
        public BillingDetails[] newArray(int size) {
            // Returns an array of the requested size whose slots all start as null.
            return new BillingDetails[size];
        }
    };
}
