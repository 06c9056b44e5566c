/*
 * Two-level result holder: a message and one Result, which carries a shipment String and a list of
 * Favour entries, each a name and a price as text. Unlike the other holders here, it does not
 * implement Serializable. Result and Favour are non-static inner classes, so a Result needs an
 * enclosing YouHuiJson instance and a Favour needs an enclosing Result.
 */
package com.zendetro.cd.bean;

import java.util.List;

public class YouHuiJson {
	private String msg;
	private Result result;
	
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public Result getResult() {
		return result;
	}
	public void setResult(Result result) {
		this.result = result;
	}


	public class Result{
		private String shipment;
		private List<Favour> favourableList;
		
		public List<Favour> getFavourableList() {
			return favourableList;
		}
		public void setFavourableList(List<Favour> favourableList) {
			this.favourableList = favourableList;
		}
		public String getShipment() {
			return shipment;
		}
		public void setShipment(String shipment) {
			this.shipment = shipment;
		}

		public class Favour{
			private String favourableName;
			/**
			 * favourablePrice is text, so any sum of discounts needs parsing by the caller.
			 */
			private String favourablePrice;
			
			public String getFavourableName() {
				return favourableName;
			}
			public void setFavourableName(String favourableName) {
				this.favourableName = favourableName;
			}
			public String getFavourablePrice() {
				return favourablePrice;
			}
			public void setFavourablePrice(String favourablePrice) {
				this.favourablePrice = favourablePrice;
			}
		}
	}
}
