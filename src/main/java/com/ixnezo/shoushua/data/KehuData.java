/*
 * Holds one page of customers: the total count across all pages and the rows of this page.
 * ListBean writes its five strings to a Parcel and reads them back in the same order in its Parcel
 * constructor. CREATOR is the factory that Parcel readers use to rebuild beans through that
 * constructor.
 */
package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of customers: the total count over all pages and the rows of this page.
 */
public class KehuData {
    /**
     * The count over all pages, so it can be larger than the size of this page's list.
     */
    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        // The list is returned as stored, not copied; this class has no setter for it.
        return list;
    }

    /**
     * One customer row; Parcelable so a page can travel in a Bundle.
     */
    public static class ListBean implements Parcelable {
        private String name;
        private String phone;
        private String createTime;
        private String state;
        private String customerLevel;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getState() {
            return state;
        }

        public String getCustomerLevel() {
            return customerLevel;
        }

        /**
         * The no-arg constructor leaves all five fields null.
         */
        public ListBean() {
        }

        @Override
        public int describeContents() {
            // 0 declares that the parcel contents hold no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in ListBean(Parcel); a new field has to go
            // in at the same place in both.
            dest.writeString(this.name);
            dest.writeString(this.phone);
            dest.writeString(this.createTime);
            dest.writeString(this.state);
            dest.writeString(this.customerLevel);
        }

        /**
         * Reads the strings in exactly the order writeToParcel wrote them; a null written comes
         * back as null.
         */
        protected ListBean(Parcel in) {
            this.name = in.readString();
            this.phone = in.readString();
            this.createTime = in.readString();
            this.state = in.readString();
            this.customerLevel = in.readString();
        }

        /**
         * Parcelable requires this public static CREATOR; createFromParcel rebuilds a bean through
         * the Parcel constructor.
         */
        public static final Parcelable.Creator<ListBean> CREATOR = new Parcelable.Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                // Only allocates the array; its elements stay null.
                return new ListBean[size];
            }
        };
    }
}
