/*
 * A parcelable address. writeToParcel and CREATOR's createFromParcel write and read the same nine
 * fields in the same order, so an address crosses to the edit screen with every field intact.
 */
package com.cydatra.android.community.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址, as user/getAddresses returns it; handed to the edit screen as a Parcelable.
 */
public class AddressInfo implements Parcelable {

	private String addressId;
	private String name;
	private String phone;
	/** 门牌号 */
	private String address;
	public String addressKeyword;
	public String city;
	public double lat;
	public double lng;
	/** 1 marks the default address */
	private int isDefault;

	public String getAddressId() {
		return addressId;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	public String getAddressKeyword() {
		return addressKeyword;
	}

	public String getCity() {
		return city;
	}

	public int getIsDefault() {
		return isDefault;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match createFromParcel exactly. A new field has to be added at the same
		// place in both methods; otherwise every field after it is read into the wrong member.
		dest.writeString(addressId);
		dest.writeString(name);
		dest.writeString(phone);
		dest.writeString(address);
		dest.writeString(addressKeyword);
		dest.writeString(city);
		// Coordinates travel as doubles; an address that never had any arrives as 0.0 and 0.0, the
		// field defaults.
		dest.writeDouble(lat);
		dest.writeDouble(lng);
		// isDefault travels as an int, 1 for the default address and 0 otherwise.
		dest.writeInt(isDefault);
	}

	/**
	 * The platform finds this field by the name CREATOR when it rebuilds an AddressInfo from a
	 * parcel, so it must stay public, static and named this way.
	 */
	public static final Parcelable.Creator<AddressInfo> CREATOR = new Parcelable.Creator<AddressInfo>() {
		@Override
		public AddressInfo createFromParcel(Parcel source) {
			AddressInfo info = new AddressInfo();
			info.addressId = source.readString();
			info.name = source.readString();
			info.phone = source.readString();
			info.address = source.readString();
			info.addressKeyword = source.readString();
			info.city = source.readString();
			info.lat = source.readDouble();
			info.lng = source.readDouble();
			info.isDefault = source.readInt();
			return info;
		}

		@Override
		public AddressInfo[] newArray(int size) {
			// Lets the platform make a typed array when it reads a list of addresses.
			return new AddressInfo[size];
		}
	};
}
