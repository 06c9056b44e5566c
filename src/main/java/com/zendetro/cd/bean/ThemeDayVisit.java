/*
 * Groups what one day of a visit covers: a list of Scenic entries, four lists of Place entries
 * split by food, hotel, shop and recreation, and a free-text note. getDayLineStr builds a single
 * label from the scenic list alone; the Place lists are only stored and returned.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;
import java.util.List;

public class ThemeDayVisit implements Serializable {
	private List<Scenic> scenicList;
	private List<Place> foodList;
	private List<Place> hotelList;
	private List<Place> shopList;
	private List<Place> recreationList;
	private String travelbackup;

	public List<Scenic> getScenicList() {
		return scenicList;
	}

	public void setScenicList(List<Scenic> scenicList) {
		this.scenicList = scenicList;
	}

	public List<Place> getFoodList() {
		return foodList;
	}

	public void setFoodList(List<Place> foodList) {
		this.foodList = foodList;
	}

	public List<Place> getHotelList() {
		return hotelList;
	}

	public void setHotelList(List<Place> hotelList) {
		this.hotelList = hotelList;
	}

	public List<Place> getShopList() {
		return shopList;
	}

	public void setShopList(List<Place> shopList) {
		this.shopList = shopList;
	}

	public List<Place> getRecreationList() {
		return recreationList;
	}

	public void setRecreationList(List<Place> recreationList) {
		this.recreationList = recreationList;
	}

	public String getTravelbackup() {
		return travelbackup;
	}

	public void setTravelbackup(String travelbackup) {
		this.travelbackup = travelbackup;
	}

	/**
	 * Joins the scenic area names of this day with "-"; index is not used.
	 */
	public String getDayLineStr(int index) {
		StringBuilder stringBuilder = new StringBuilder();
		// A null or empty scenicList yields an empty string rather than null.
		if (scenicList != null && !scenicList.isEmpty()) {
			for (int i = 0; i < scenicList.size(); i++) {
				Scenic scenic = scenicList.get(i);
				// The separator goes before every name but the first, so areas A, B and C become
				// "A-B-C" with no trailing dash.
				if (i != 0) {
					stringBuilder.append("-");
				}
				// A null area name is appended by StringBuilder as the text "null".
				stringBuilder.append(scenic.getScenicareaname());
			}
		}
		return stringBuilder.toString();
	}

}
