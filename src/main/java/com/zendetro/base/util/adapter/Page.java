package com.zendetro.base.util.adapter;

/**
 * 分页页码，从 1 开始；以字符串形式交给请求参数。
 */
public class Page {

	private int page = 1;

	public void setPage(int page) {
		this.page = page;
	}

	/** 下一页 */
	public void addpage() {
		page++;
	}

	/** 上一页，不低于第 1 页：撤回一次未取到数据的加载更多 */
	public void subpage() {
		if (page > 1) {
			page--;
		}
	}

	public String getCurrentPage() {
		return String.valueOf(page);
	}
}
