/*
 * Plain data holder for one footprint entry: an address, a message, an int image value, a date
 * string and a title for its detail view, each with a getter and setter and no other logic.
 */
package com.zendetro.cd.entity;

/**
 * 足迹entity
 */
public class FootMarkEntity {

	/* 足迹地址 */
	private String fmAddress;
	/* 足迹内容 */
	private String fmMsg;
	/* 足迹图片 */
	private int fmImg;
	/* 足迹日期 */
	private String date;
	/* 轨迹详情的标题 */
	private String fmTitle;

	/**
	 * Leaves the four strings null and fmImg 0 until the setters run.
	 */
	public FootMarkEntity() {
		super();
	}

	public FootMarkEntity(String fmAddress, String fmMsg, int fmImg,
			String date, String fmTitle) {
		super();
		this.fmAddress = fmAddress;
		this.fmMsg = fmMsg;
		this.fmImg = fmImg;
		this.date = date;
		this.fmTitle = fmTitle;
	}

	public String getFmAddress() {
		return fmAddress;
	}

	public void setFmAddress(String fmAddress) {
		this.fmAddress = fmAddress;
	}

	public String getFmMsg() {
		return fmMsg;
	}

	public void setFmMsg(String fmMsg) {
		this.fmMsg = fmMsg;
	}

	public int getFmImg() {
		return fmImg;
	}

	public void setFmImg(int fmImg) {
		this.fmImg = fmImg;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFmTitle() {
		return fmTitle;
	}

	public void setFmTitle(String fmTitle) {
		this.fmTitle = fmTitle;
	}
}
