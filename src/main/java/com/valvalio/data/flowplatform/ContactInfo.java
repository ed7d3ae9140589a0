/*
 * Holds one phone contact for a selectable list and passes it between components as a Parcel. The
 * four strings are written and read back in the same fixed order.
 */
package com.valvalio.data.flowplatform;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 手机联系人；checked 为 "1" 选中、"0" 未选
 */
public class ContactInfo implements Parcelable {

	private String id;
	private String name;
	private String phone;
	private String checked;

	public ContactInfo() {
	}

	/**
	 * Reads the four fields in the same order writeToParcel writes them; adding a field means
	 * changing both places in step.
	 */
	private ContactInfo(Parcel in) {
		this.id = in.readString();
		this.name = in.readString();
		this.phone = in.readString();
		// The value is copied as written, whatever it is; nothing here limits it to "1" or "0".
		this.checked = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(phone);
		dest.writeString(checked);
	}

	/**
	 * Android finds this static CREATOR by name to rebuild ContactInfo objects from a Parcel.
	 */
	public static final Parcelable.Creator<ContactInfo> CREATOR = new Parcelable.Creator<ContactInfo>() {
		@Override
		public ContactInfo createFromParcel(Parcel source) {
			return new ContactInfo(source);
		}

		@Override
		public ContactInfo[] newArray(int size) {
			return new ContactInfo[size];
		}
	};

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getChecked() {
		return checked;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}

}
