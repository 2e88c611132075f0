/*
 * Keeps two lists of channel beans, avaliableList and notAvaliableList, and moves them between
 * Android components as a Parcelable. writeToParcel writes the two lists in a fixed order, and the
 * Parcel constructor reads them back in that same order. CREATOR passes incoming Parcel data to
 * that constructor. The two nested bean classes are Serializable holders with identical fields, so
 * each list element crosses the Parcel through Java serialization rather than field by field.
 * Neither the holder nor the beans check or convert any value; they keep whatever the setters or
 * the Parcel give them.
 */
package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The only state is the two list references, and both may be null until a setter runs or a Parcel
 * is read.
 */
public class NewNocardList implements Parcelable {


    /**
     * Android finds this field by reflection under the exact name CREATOR when it unparcels, so it
     * must stay public static final. createFromParcel hands the source to the protected Parcel
     * constructor.
     */
    public static final Creator<NewNocardList> CREATOR = new Creator<NewNocardList>() {
        @Override
        public NewNocardList createFromParcel(Parcel source) {
            return new NewNocardList(source);
        }

        @Override
        public NewNocardList[] newArray(int size) {
            // Returns an array holding only nulls, which Parcel uses when it reads typed arrays of
            // this class.
            return new NewNocardList[size];
        }
    };

    /**
     * channelNo : 通道id
     * imgUrl : 地址
     * isRedBag : 1=开启红包活动
     */

    private List<AvaliableListBean> avaliableList;
    /**
     * channelNo : 通道id
     * imgUrl : 地址
     * maxAmt : 单笔限额
     * remark : 公告
     * settleRate : 结算手续费(大于等于1的数为固定费率，小于1代理是千分率)
     * settleRate1 : 结算手续费(大于等于1的数为固定费率，小于1代理是千分率)
     * settleRate2 : 结算手续费(大于等于1的数为固定费率，小于1代理是千分率)
     * return_type : 0=T1;1=T0
     * starCount : 星级
     * transName : 显示名称
     * transUrl : 跳转地址
     * trans_type : 1=分钟;2=小时
     * type : 0=信用卡; 1=借记卡; 2=微信(小额); 3=支付宝(小额); 4=微信(大额);5=支付宝(大额)
     * useCount : 使用人数
     */

    private List<NotAvaliableListBean> notAvaliableList;

    /**
     * Returns the held list itself, not a copy, so changes made through it show up in this object
     * and in any later writeToParcel. It is null if the list was never set.
     */
    public List<AvaliableListBean> getAvaliableList() {
        return avaliableList;
    }

    /**
     * Stores the reference as given, and null is accepted. After a Parcel round trip, a null list
     * comes back as an empty list, not null; see the Parcel constructor.
     */
    public void setAvaliableList(List<AvaliableListBean> avaliableList) {
        this.avaliableList = avaliableList;
    }

    /**
     * Follows the same sharing and null rules as getAvaliableList.
     */
    public List<NotAvaliableListBean> getNotAvaliableList() {
        return notAvaliableList;
    }

    public void setNotAvaliableList(List<NotAvaliableListBean> notAvaliableList) {
        this.notAvaliableList = notAvaliableList;
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: avaliableList goes first, then notAvaliableList, matching the reads in
        // the Parcel constructor; swapping either side would put each list into the other field.
        // writeList writes the size, or -1 for null, and then each element through writeValue,
        // which sends the Serializable beans as serialized objects.
        dest.writeList(this.avaliableList);
        dest.writeList(this.notAvaliableList);
    }

    public NewNocardList() {
    }

    protected NewNocardList(Parcel in) {
        // A new list is created first because readList only fills a list it is handed. Example: if
        // avaliableList held two beans and notAvaliableList was null, the Parcel carries 2, the
        // two beans, then -1. Reading that gives a two-element list and an empty list.
        this.avaliableList = new ArrayList<AvaliableListBean>();
        // The bean class's loader is passed so the element classes can be resolved while the
        // values are read back.
        in.readList(this.avaliableList, AvaliableListBean.class.getClassLoader());
        this.notAvaliableList = new ArrayList<NotAvaliableListBean>();
        in.readList(this.notAvaliableList, NotAvaliableListBean.class.getClassLoader());
    }

    /**
     * Has the same fields as AvaliableListBean but is a separate type, so moving an entry between
     * the two lists means copying it field by field. Implementing Serializable is what lets
     * writeList carry it inside the outer Parcel.
     */
    public static class NotAvaliableListBean implements java.io.Serializable {
        /**
         * The String fields start as null and the numeric fields start at 0 until a setter runs or
         * deserialization fills them.
         */
        private String channelNo;
        private String imgUrl;
        private String transUrl;
        /**
         * 1=开启红包活动
         */
        private int isRedBag;
        private String transName;
        /**
         * rate, rate1 and rate2 have no meaning stated anywhere in this code; they are stored and
         * returned unchanged.
         */
        private double rate;
        private double rate1;
        private double rate2;
        /**
         * Any int is accepted, and a value outside the codes listed in the trailing comment is
         * kept as it is.
         */
        private int type;// 0=信用卡; 1=借记卡; 2=微信(小额); 3=支付宝(小额); 4=微信(大额);5=支付宝(大额)
        private int return_type;//0=T1;1=T0
        private int trans_type;//1=分钟;2=小时
        private int isCore;//是否集群交易
        /**
         * The setters store values without checks, so nothing here keeps minAmt at or below
         * maxAmt.
         */
        private double minAmt;//最低金额
        private double maxAmt;//最高金额
        private String remark;//公告
        private int starCount;//星级
        private int useCount;//使用人数
        /**
         * The class only stores this number; the rule about values at or above 1 versus below 1 is
         * not applied anywhere here and is left to whatever reads the value.
         */
        private double settleRate;//结算手续费(大于等于1的数为固定费率，小于1代理是千分率)
        private double settleRate1;//结算手续费(大于等于1的数为固定费率，小于1代理是千分率)
        private double settleRate2;//结算手续费(大于等于1的数为固定费率，小于1代理是千分率)
        private double channelRate;//通道浮动点数

        public double getSettleRate() {
            return settleRate;
        }

        public void setSettleRate(double settleRate) {
            this.settleRate = settleRate;
        }

        public double getSettleRate1() {
            return settleRate1;
        }

        public void setSettleRate1(double settleRate1) {
            this.settleRate1 = settleRate1;
        }

        public double getSettleRate2() {
            return settleRate2;
        }

        public void setSettleRate2(double settleRate2) {
            this.settleRate2 = settleRate2;
        }

        public String getChannelNo() {
            return channelNo;
        }

        public void setChannelNo(String channelNo) {
            this.channelNo = channelNo;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getTransUrl() {
            return transUrl;
        }

        public void setTransUrl(String transUrl) {
            this.transUrl = transUrl;
        }

        public int getIsRedBag() {
            return isRedBag;
        }

        public void setIsRedBag(int isRedBag) {
            this.isRedBag = isRedBag;
        }

        public String getTransName() {
            return transName;
        }

        public void setTransName(String transName) {
            this.transName = transName;
        }

        public double getRate() {
            return rate;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        public double getRate1() {
            return rate1;
        }

        public void setRate1(double rate1) {
            this.rate1 = rate1;
        }

        public double getRate2() {
            return rate2;
        }

        public void setRate2(double rate2) {
            this.rate2 = rate2;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getReturn_type() {
            return return_type;
        }

        public void setReturn_type(int return_type) {
            this.return_type = return_type;
        }

        public int getTrans_type() {
            return trans_type;
        }

        public void setTrans_type(int trans_type) {
            this.trans_type = trans_type;
        }

        public int getIsCore() {
            return isCore;
        }

        public void setIsCore(int isCore) {
            this.isCore = isCore;
        }

        public double getMinAmt() {
            return minAmt;
        }

        public void setMinAmt(double minAmt) {
            this.minAmt = minAmt;
        }

        public double getMaxAmt() {
            return maxAmt;
        }

        public void setMaxAmt(double maxAmt) {
            this.maxAmt = maxAmt;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getStarCount() {
            return starCount;
        }

        public void setStarCount(int starCount) {
            this.starCount = starCount;
        }

        public int getUseCount() {
            return useCount;
        }

        public void setUseCount(int useCount) {
            this.useCount = useCount;
        }

        public double getChannelRate() {
            return channelRate;
        }

        public void setChannelRate(double channelRate) {
            this.channelRate = channelRate;
        }
    }

    /**
     * Mirrors NotAvaliableListBean field for field, and the two are not linked. A field added to
     * one must be added to the other by hand if both lists are to carry the same data.
     */
    public static class AvaliableListBean implements java.io.Serializable {
        /**
         * The String fields start as null and the numeric fields start at 0 until they are set or
         * deserialized.
         */
        private String channelNo;
        private String imgUrl;
        private String transUrl;
        /**
         * 1=开启红包活动
         */
        private int isRedBag;
        private String transName;
        private double rate;
        private double rate1;
        private double rate2;
        /**
         * The type codes from the trailing comment are not enforced; any int is stored as given.
         */
        private int type;// 0=信用卡; 1=借记卡; 2=微信(小额); 3=支付宝(小额); 4=微信(大额);5=支付宝(大额)
        private int return_type;//0=T1;1=T0
        private int trans_type;//1=分钟;2=小时
        private int isCore;//是否集群交易
        /**
         * minAmt and maxAmt are stored unchecked, so their relation to each other is up to the
         * caller.
         */
        private double minAmt;//最低金额
        private double maxAmt;//最高金额
        private String remark;//公告
        private int starCount;//星级
        private int useCount;//使用人数
        private double settleRate;//结算手续费(大于等于1的数为固定费率，小于1代理是千分率)
        private double settleRate1;//结算手续费(大于等于1的数为固定费率，小于1代理是千分率)
        private double settleRate2;//结算手续费(大于等于1的数为固定费率，小于1代理是千分率)
        /**
         * A plain double that defaults to 0.0 when the source never sets it.
         */
        private double channelRate;

        public double getSettleRate() {
            return settleRate;
        }

        public void setSettleRate(double settleRate) {
            this.settleRate = settleRate;
        }

        public double getSettleRate1() {
            return settleRate1;
        }

        public void setSettleRate1(double settleRate1) {
            this.settleRate1 = settleRate1;
        }

        public double getSettleRate2() {
            return settleRate2;
        }

        public void setSettleRate2(double settleRate2) {
            this.settleRate2 = settleRate2;
        }

        public String getChannelNo() {
            return channelNo;
        }

        public void setChannelNo(String channelNo) {
            this.channelNo = channelNo;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getTransUrl() {
            return transUrl;
        }

        public void setTransUrl(String transUrl) {
            this.transUrl = transUrl;
        }

        public int getIsRedBag() {
            return isRedBag;
        }

        public void setIsRedBag(int isRedBag) {
            this.isRedBag = isRedBag;
        }

        public String getTransName() {
            return transName;
        }

        public void setTransName(String transName) {
            this.transName = transName;
        }

        public double getRate() {
            return rate;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        public double getRate1() {
            return rate1;
        }

        public void setRate1(double rate1) {
            this.rate1 = rate1;
        }

        public double getRate2() {
            return rate2;
        }

        public void setRate2(double rate2) {
            this.rate2 = rate2;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getReturn_type() {
            return return_type;
        }

        public void setReturn_type(int return_type) {
            this.return_type = return_type;
        }

        public int getTrans_type() {
            return trans_type;
        }

        public void setTrans_type(int trans_type) {
            this.trans_type = trans_type;
        }

        public int getIsCore() {
            return isCore;
        }

        public void setIsCore(int isCore) {
            this.isCore = isCore;
        }

        public double getMinAmt() {
            return minAmt;
        }

        public void setMinAmt(double minAmt) {
            this.minAmt = minAmt;
        }

        public double getMaxAmt() {
            return maxAmt;
        }

        public void setMaxAmt(double maxAmt) {
            this.maxAmt = maxAmt;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getStarCount() {
            return starCount;
        }

        public void setStarCount(int starCount) {
            this.starCount = starCount;
        }

        public int getUseCount() {
            return useCount;
        }

        public void setUseCount(int useCount) {
            this.useCount = useCount;
        }

        public double getChannelRate() {
            return channelRate;
        }

        public void setChannelRate(double channelRate) {
            this.channelRate = channelRate;
        }
    }

}
