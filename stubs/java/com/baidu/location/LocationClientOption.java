/*
 * Stand-in for the Baidu Location SDK's LocationClientOption, written for this project (not the
 * vendor's code): holds the options the app sets; only the scan span changes what the stand-in
 * LocationClient does.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	private boolean openGps;
	private String coorType = "bd09ll";
	private int scanSpan;
	private boolean isNeedAddress;
	private String prodName;
	private LocationMode locationMode = LocationMode.Hight_Accuracy;

	public LocationClientOption() {
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public int getScanSpan() {
		return scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}
}
