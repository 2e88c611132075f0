/*
 * Holds five profit totals and a list of per-day entries, and passes them between Android
 * components as a Parcelable. writeToParcel writes the five doubles and then the list. The Parcel
 * constructor reads them back in exactly that order, and CREATOR wires that constructor to
 * Android's unparceling. Each per-day entry is a Serializable bean, so it crosses the Parcel by
 * Java serialization.
 */
package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块名：分润详情
 * 功能描述：分润详情
 * 主要功能：分润详情
 */

public class ProfiteDayMonth  implements Parcelable {

    private double myProfit;//个人分润
    private double profit;//分润总额
    private double profitMonth;//本月分润(不包含返利)
    private double profitTeam;//团队分润
    private double profitToday;//今日分润

    private List<ProfitDetailVoBean> profitDetailVo;

    public double getMyProfit() {
        return myProfit;
    }

    public void setMyProfit(double myProfit) {
        this.myProfit = myProfit;
    }

    public double getProfit() {
        return profit;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }

    public double getProfitMonth() {
        return profitMonth;
    }

    public void setProfitMonth(double profitMonth) {
        this.profitMonth = profitMonth;
    }

    public double getProfitTeam() {
        return profitTeam;
    }

    public void setProfitTeam(double profitTeam) {
        this.profitTeam = profitTeam;
    }

    public double getProfitToday() {
        return profitToday;
    }

    public void setProfitToday(double profitToday) {
        this.profitToday = profitToday;
    }

    /**
     * Returns the held list, not a copy. It is null on an object built with the no-argument
     * constructor until it is set.
     */
    public List<ProfitDetailVoBean> getProfitDetailVo() {
        return profitDetailVo;
    }

    public void setProfitDetailVo(List<ProfitDetailVoBean> profitDetailVo) {
        this.profitDetailVo = profitDetailVo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read these values in the same order, one for one. A Parcel
        // stores doubles without tags, so swapping two lines on one side would silently exchange
        // values such as profit and profitMonth.
        dest.writeDouble(this.myProfit);
        dest.writeDouble(this.profit);
        dest.writeDouble(this.profitMonth);
        dest.writeDouble(this.profitTeam);
        dest.writeDouble(this.profitToday);
        dest.writeList(this.profitDetailVo);
    }

    public ProfiteDayMonth() {
    }

    protected ProfiteDayMonth(Parcel in) {
        this.myProfit = in.readDouble();
        this.profit = in.readDouble();
        this.profitMonth = in.readDouble();
        this.profitTeam = in.readDouble();
        this.profitToday = in.readDouble();
        // readList fills the list it is given, hence the new ArrayList here. A null profitDetailVo
        // was written as -1 and is read back as an empty list.
        this.profitDetailVo = new ArrayList<ProfitDetailVoBean>();
        in.readList(this.profitDetailVo, ProfitDetailVoBean.class.getClassLoader());
    }

    public static final Creator<ProfiteDayMonth> CREATOR = new Creator<ProfiteDayMonth>() {
        @Override
        public ProfiteDayMonth createFromParcel(Parcel source) {
            return new ProfiteDayMonth(source);
        }

        @Override
        public ProfiteDayMonth[] newArray(int size) {
            return new ProfiteDayMonth[size];
        }
    };

    /**
     * A per-day entry. profitDate and profitWeek are kept as strings exactly as set, with no
     * parsing and no check that the two agree.
     */
    public static class ProfitDetailVoBean implements java.io.Serializable {
        private double amt;//当日分润金额
        private String profitDate;//当日日期
        private String profitWeek;//当日星期数

        public double getAmt() {
            return amt;
        }

        public void setAmt(double amt) {
            this.amt = amt;
        }

        public String getProfitDate() {
            return profitDate;
        }

        public void setProfitDate(String profitDate) {
            this.profitDate = profitDate;
        }

        public String getProfitWeek() {
            return profitWeek;
        }

        public void setProfitWeek(String profitWeek) {
            this.profitWeek = profitWeek;
        }
    }
}
