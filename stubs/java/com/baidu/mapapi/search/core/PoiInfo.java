/*
 * Stand-in for the Baidu Map SDK's search PoiInfo, written for this project (not the vendor's code):
 * one place found by a search; it can travel in a Bundle.
 */
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo implements Parcelable {

	public String name;
	public String uid;
	public String address;
	public LatLng location;

	public PoiInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		out.writeString(uid);
		out.writeString(address);
		out.writeParcelable(location, flags);
	}

	public static final Parcelable.Creator<PoiInfo> CREATOR = new Parcelable.Creator<PoiInfo>() {
		@Override
		public PoiInfo createFromParcel(Parcel in) {
			PoiInfo info = new PoiInfo();
			info.name = in.readString();
			info.uid = in.readString();
			info.address = in.readString();
			info.location = in.readParcelable(LatLng.class.getClassLoader());
			return info;
		}

		@Override
		public PoiInfo[] newArray(int size) {
			return new PoiInfo[size];
		}
	};
}
