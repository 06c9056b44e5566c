/*
 * Models a shop listing as three nested levels: a message and a list of shops, each shop with an
 * id, a name and a list of goods, and each good with its text fields. DianPu and ShoppingThings
 * are non-static inner classes, so each DianPu instance is tied to an enclosing ShoppingCenterJson
 * and each ShoppingThings to an enclosing DianPu; neither can be created without one.
 */
package com.zendetro.cd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 购物商城 所有的购物列表
 */

public class ShoppingCenterJson implements Serializable{
	/**
	 * msg is stored as received; nothing here checks it or ties it to whether result is filled.
	 */
	private String msg;
	private List<DianPu> result;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<DianPu> getResult() {
		return result;
	}

	public void setResult(List<DianPu> result) {
		this.result = result;
	}

	/**
	 * result下的数据
	 */
	public class DianPu implements Serializable{
		// 店铺Id
		private String shopId;
		// 店铺名称
		private String shopName;
		// 商品列表
		private List<ShoppingThings> speList;

		public String getShopId() {
			return shopId;
		}

		public void setShopId(String shopId) {
			this.shopId = shopId;
		}

		public String getShopName() {
			return shopName;
		}

		public void setShopName(String shopName) {
			this.shopName = shopName;
		}

		public List<ShoppingThings> getSpeList() {
			return speList;
		}

		public void setSpeList(List<ShoppingThings> speList) {
			this.speList = speList;
		}

		/**
		 *商品的实体
		 */
		public class ShoppingThings implements Serializable{
			// 商品的规格
			private String FORMAT;
			// 商品售价
			private String SELL;
			// 商品名称
			private String SPECIALTYNAME;
			// 商品类型名称
			private String SPECIALTYTYPE;
			// 店铺名称
			private String SUPPLIER;
			// 图片
			private String THUMBNAILS;
			// 商品的ID
			private String sid;

			/**
			 * Every goods field, the price SELL included, is a String, so any numeric use of SELL
			 * needs parsing by the caller.
			 */
			public String getFORMAT() {
				return FORMAT;
			}

			/**
			 * Parameter names differ from the upper-case field names, so these setters assign
			 * without this.
			 */
			public void setFORMAT(String fORMAT) {
				FORMAT = fORMAT;
			}

			public String getSELL() {
				return SELL;
			}

			public void setSELL(String sELL) {
				SELL = sELL;
			}

			public String getSPECIALTYNAME() {
				return SPECIALTYNAME;
			}

			public void setSPECIALTYNAME(String sPECIALTYNAME) {
				SPECIALTYNAME = sPECIALTYNAME;
			}

			public String getSPECIALTYTYPE() {
				return SPECIALTYTYPE;
			}

			public void setSPECIALTYTYPE(String sPECIALTYTYPE) {
				SPECIALTYTYPE = sPECIALTYTYPE;
			}

			public String getSUPPLIER() {
				return SUPPLIER;
			}

			public void setSUPPLIER(String sUPPLIER) {
				SUPPLIER = sUPPLIER;
			}

			public String getTHUMBNAILS() {
				return THUMBNAILS;
			}

			public void setTHUMBNAILS(String tHUMBNAILS) {
				THUMBNAILS = tHUMBNAILS;
			}

			public String getSid() {
				return sid;
			}

			public void setSid(String sid) {
				this.sid = sid;
			}

		}

	}

}
