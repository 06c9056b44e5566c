package com.zendetro.base.view.pickeraddress;

/**
 * One row of the region table (a province, city or district), read by RegionDAO. The picker
 * wheels show getPickerViewText().
 */
public class RegionInfo {

	private int id;
	private String name;

	public RegionInfo(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getPickerViewText() {
		return name;
	}

	@Override
	public String toString() {
		return getPickerViewText();
	}
}
