/*
 * Carries the user's profile, filled by Gson from the data member of the myinfo reply, and moves
 * it between screens through a Parcel. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, and CREATOR rebuilds an instance from a Parcel.
 */
package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The signed-in user's own details (name, id card, settlement card and its bank, level) and the
 * explanation lines shown on the profit screen. Passed between screens as the "info" extra.
 */
public class MyInfo implements Parcelable {
    /**
     * Gson matches these field names to the JSON keys of the reply, so renaming a field loses its
     * value.
     */
    private String saruAllname;
    private String saruCertno;
    private String saruBackcard;
    private String parentBankName;
    private String customerLevel;
    private List<String> explain;

    public String getSaruAllname() {
        return saruAllname;
    }

    public String getSaruCertno() {
        return saruCertno;
    }

    public String getSaruBackcard() {
        return saruBackcard;
    }

    public String getParentBankName() {
        return parentBankName;
    }

    public String getCustomerLevel() {
        return customerLevel;
    }

    public List<String> getExplain() {
        return explain;
    }

    public MyInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: a Parcel carries no field names, so the Parcel constructor reads the five
        // strings and then the list back in exactly this sequence.
        dest.writeString(this.saruAllname);
        dest.writeString(this.saruCertno);
        dest.writeString(this.saruBackcard);
        dest.writeString(this.parentBankName);
        dest.writeString(this.customerLevel);
        dest.writeStringList(this.explain);
    }

    protected MyInfo(Parcel in) {
        this.saruAllname = in.readString();
        this.saruCertno = in.readString();
        this.saruBackcard = in.readString();
        this.parentBankName = in.readString();
        this.customerLevel = in.readString();
        // A null explain list written by writeStringList comes back as null here, not as an empty
        // list.
        this.explain = in.createStringArrayList();
    }

    public static final Parcelable.Creator<MyInfo> CREATOR = new Parcelable.Creator<MyInfo>() {
        @Override
        public MyInfo createFromParcel(Parcel source) {
            return new MyInfo(source);
        }

        @Override
        public MyInfo[] newArray(int size) {
            return new MyInfo[size];
        }
    };
}
