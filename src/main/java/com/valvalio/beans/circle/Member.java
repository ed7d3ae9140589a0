/*
 * Carries one member's data as strings plus two values used for flow sharing, and can be passed
 * between Android components as a Parcelable. writeToParcel and the private Parcel constructor
 * must handle the seven fields in exactly the same order, because a Parcel is read back by
 * position, not by name.
 */
package com.valvalio.beans.circle;

import android.os.Parcel;
import android.os.Parcelable;

public class Member implements Parcelable {

    private String MemberName;
    private String MemberSvcNum;
    private String ProvinceResNum;
    private String CountryResNum;
    private String Status;
    //流量分享，是否选中
    private boolean focus;
    //分配的流量
    private String distributeFlow;

    public Member() {
    }

    @Override
    public int describeContents() {
        // Returning 0 tells the framework the parcel holds no file descriptors or other special
        // objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(MemberName);
        dest.writeString(MemberSvcNum);
        dest.writeString(ProvinceResNum);
        dest.writeString(CountryResNum);
        dest.writeString(Status);
        // focus travels as one byte, 1 for true and 0 for false, and is read back as true for any
        // nonzero byte.
        dest.writeByte((byte) (focus ? 1 : 0));
        dest.writeString(distributeFlow);
    }

    /**
     * The framework uses this CREATOR to rebuild Member objects, and arrays of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<Member> CREATOR = new Parcelable.Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel source) {
            return new Member(source);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };

    /**
     * Reads fields in the order writeToParcel wrote them; a new field must be inserted at the same
     * spot in both methods, or later values shift into the wrong fields.
     */
    private Member(Parcel in) {
        this.MemberName = in.readString();
        this.MemberSvcNum = in.readString();
        this.ProvinceResNum = in.readString();
        this.CountryResNum = in.readString();
        this.Status = in.readString();
        this.focus = in.readByte() != 0;
        this.distributeFlow = in.readString();
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public String getMemberSvcNum() {
        return MemberSvcNum;
    }

    public void setMemberSvcNum(String memberSvcNum) {
        MemberSvcNum = memberSvcNum;
    }

    public String getProvinceResNum() {
        return ProvinceResNum;
    }

    public void setProvinceResNum(String provinceResNum) {
        ProvinceResNum = provinceResNum;
    }

    public String getCountryResNum() {
        return CountryResNum;
    }

    public void setCountryResNum(String countryResNum) {
        CountryResNum = countryResNum;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getDistributeFlow() {
        return distributeFlow;
    }

    public void setDistributeFlow(String distributeFlow) {
        this.distributeFlow = distributeFlow;
    }
}
