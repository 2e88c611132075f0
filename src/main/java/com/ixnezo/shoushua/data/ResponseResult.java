package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The common head of a server reply: resultCode (0 = success) and message. Subclasses write this
 * part first in their parcel and read it first through super(in).
 */
public class ResponseResult implements Parcelable {
    private Integer resultCode;
    private String message;

    public Integer getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public ResponseResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * resultCode goes through writeValue, so a null code comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.resultCode);
        dest.writeString(this.message);
    }

    protected ResponseResult(Parcel in) {
        this.resultCode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.message = in.readString();
    }

    public static final Parcelable.Creator<ResponseResult> CREATOR = new Parcelable.Creator<ResponseResult>() {
        @Override
        public ResponseResult createFromParcel(Parcel source) {
            return new ResponseResult(source);
        }

        @Override
        public ResponseResult[] newArray(int size) {
            return new ResponseResult[size];
        }
    };
}
