/*
 * Holds the six string fields of one shared group and carries them between Android components as a
 * Parcel. writeToParcel writes the fields in a fixed order. The private Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so the two lists must always be
 * changed together.
 */
package com.valvalio.beans.circle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 家庭圈共享群组(FA10364 的 Group 项)，字段名即 XML 标签名
 */
public class Group implements Parcelable {

	private String GroupId;
	private String GroupName;
	private String SharePersonNum;
	private String ShareResType;
	private String ShareResTypeName;
	private String ShareResSpareNum;

	public Group() {
	}

	/**
	 * Reads the strings in exactly the order writeToParcel wrote them; a null field comes back as
	 * null because Parcel's writeString and readString both carry nulls.
	 */
	private Group(Parcel in) {
		this.GroupId = in.readString();
		this.GroupName = in.readString();
		this.SharePersonNum = in.readString();
		this.ShareResType = in.readString();
		this.ShareResTypeName = in.readString();
		this.ShareResSpareNum = in.readString();
	}

	@Override
	public int describeContents() {
		// Returns 0 because only plain strings are written and no file descriptors are involved.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(GroupId);
		dest.writeString(GroupName);
		dest.writeString(SharePersonNum);
		dest.writeString(ShareResType);
		dest.writeString(ShareResTypeName);
		dest.writeString(ShareResSpareNum);
	}

	/**
	 * Android looks for this public static field named CREATOR to rebuild Group objects; newArray
	 * returns an array of nulls sized for typed-array reads.
	 */
	public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
		@Override
		public Group createFromParcel(Parcel source) {
			return new Group(source);
		}

		@Override
		public Group[] newArray(int size) {
			return new Group[size];
		}
	};

	public String getGroupId() {
		return GroupId;
	}

	public void setGroupId(String groupId) {
		GroupId = groupId;
	}

	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

	public String getSharePersonNum() {
		return SharePersonNum;
	}

	public void setSharePersonNum(String sharePersonNum) {
		SharePersonNum = sharePersonNum;
	}

	public String getShareResType() {
		return ShareResType;
	}

	public void setShareResType(String shareResType) {
		ShareResType = shareResType;
	}

	public String getShareResTypeName() {
		return ShareResTypeName;
	}

	public void setShareResTypeName(String shareResTypeName) {
		ShareResTypeName = shareResTypeName;
	}

	public String getShareResSpareNum() {
		return ShareResSpareNum;
	}

	public void setShareResSpareNum(String shareResSpareNum) {
		ShareResSpareNum = shareResSpareNum;
	}

}
