/*
 * Models one page of order results: a list of per-order records plus paging values for the total,
 * page count, page size and current page. Every count and price is kept as a string, so any
 * arithmetic or comparison must parse it first and cope with null or non-numeric text. Callers
 * fill the outer object with setters and give it the list of nested OrderInfo records. toString
 * builds a debug line from the getters, which embeds each record's own toString through the list's
 * string form.
 */
package com.valvalio.data.flowplatform;

import com.valvalio.data.BaseBean;

import java.util.List;

public class MyOrderInfo extends BaseBean {
	/**
	 * The setter stores the caller's list itself, not a copy, so later changes to that list show
	 * here; it is null until set.
	 */
	private List<OrderInfo> orderInfo;
	/**
	 * None of the four paging fields is derived from another; pageCount is stored as supplied, not
	 * computed from total and pageSize.
	 */
	private String total;
	private String pageCount;
	private String pageSize;
	private String currentPage;
	
	public List<OrderInfo> getOrderInfo() {
		return orderInfo;
	}
	public void setOrderInfo(List<OrderInfo> orderInfo) {
		this.orderInfo = orderInfo;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getPageCount() {
		return pageCount;
	}
	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}
	public String getPageSize() {
		return pageSize;
	}
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	public String getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}
	/**
	 * A null list prints as "null"; otherwise the list's string form calls OrderInfo.toString for
	 * each element, so a full page gives one long line.
	 */
	@Override
	public String toString() {
		return "MyOrderInfo [getOrderInfo()=" + getOrderInfo() + ", getTotal()=" + getTotal()
				+ ", getPageCount()=" + getPageCount() + ", getPageSize()=" + getPageSize() + ", getCurrentPage()="
				+ getCurrentPage() + "]";
	}
	
	/**
	 * Nested record for one order, static so it can be built without an outer MyOrderInfo. Unlike
	 * the outer class it does not extend BaseBean.
	 */
	public static class OrderInfo {
		private String recordId;
		private String goodsId;
		private String goodsName;
		private String goodsTypeId;
		private String goodsItem;
		private String goodsTitle;
		private String areaType;
		private String goodsSrcPrice;
		/**
		 * goodsSrcPrice, goodsPrice and applyPrice are independent raw strings; nothing here
		 * relates them to one another or to a unit.
		 */
		private String goodsPrice;
		private String goodsDescUrl;
		private String flowSize;
		private String orderTime;
		/**
		 * resNum and resUnit are separate strings, so a quantity is only meaningful when read
		 * together with its unit.
		 */
		private String resNum;
		private String resUnit;
		private String applyPrice;
		/**
		 * orderStatus and orderStatusName are set independently; nothing keeps the name in step
		 * with the code.
		 */
		private String orderStatus;
		private String buyCount;
		private String orderStatusName;
		
		public String getRecordId() {
			return recordId;
		}
		public void setRecordId(String recordId) {
			this.recordId = recordId;
		}
		public String getGoodsId() {
			return goodsId;
		}
		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}
		public String getGoodsName() {
			return goodsName;
		}
		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}
		public String getGoodsTypeId() {
			return goodsTypeId;
		}
		public void setGoodsTypeId(String goodsTypeId) {
			this.goodsTypeId = goodsTypeId;
		}
		public String getGoodsItem() {
			return goodsItem;
		}
		public void setGoodsItem(String goodsItem) {
			this.goodsItem = goodsItem;
		}
		public String getGoodsTitle() {
			return goodsTitle;
		}
		public void setGoodsTitle(String goodsTitle) {
			this.goodsTitle = goodsTitle;
		}
		public String getAreaType() {
			return areaType;
		}
		public void setAreaType(String areaType) {
			this.areaType = areaType;
		}
		public String getGoodsSrcPrice() {
			return goodsSrcPrice;
		}
		public void setGoodsSrcPrice(String goodsSrcPrice) {
			this.goodsSrcPrice = goodsSrcPrice;
		}
		public String getGoodsPrice() {
			return goodsPrice;
		}
		public void setGoodsPrice(String goodsPrice) {
			this.goodsPrice = goodsPrice;
		}
		public String getGoodsDescUrl() {
			return goodsDescUrl;
		}
		public void setGoodsDescUrl(String goodsDescUrl) {
			this.goodsDescUrl = goodsDescUrl;
		}
		public String getFlowSize() {
			return flowSize;
		}
		public void setFlowSize(String flowSize) {
			this.flowSize = flowSize;
		}
		public String getOrderTime() {
			return orderTime;
		}
		public void setOrderTime(String orderTime) {
			this.orderTime = orderTime;
		}
		public String getResNum() {
			return resNum;
		}
		public void setResNum(String resNum) {
			this.resNum = resNum;
		}
		public String getResUnit() {
			return resUnit;
		}
		public void setResUnit(String resUnit) {
			this.resUnit = resUnit;
		}
		public String getApplyPrice() {
			return applyPrice;
		}
		public void setApplyPrice(String applyPrice) {
			this.applyPrice = applyPrice;
		}
		public String getOrderStatus() {
			return orderStatus;
		}
		public void setOrderStatus(String orderStatus) {
			this.orderStatus = orderStatus;
		}
		public String getBuyCount() {
			return buyCount;
		}
		public void setBuyCount(String buyCount) {
			this.buyCount = buyCount;
		}
		public String getOrderStatusName() {
			return orderStatusName;
		}
		public void setOrderStatusName(String orderStatusName) {
			this.orderStatusName = orderStatusName;
		}
		/**
		 * Lists every field through its getter, and null fields print as "null".
		 */
		@Override
		public String toString() {
			return "OrderInfo [getRecordId()=" + getRecordId() + ", getGoodsId()=" + getGoodsId() + ", getGoodsName()="
					+ getGoodsName() + ", getGoodsTypeId()=" + getGoodsTypeId() + ", getGoodsItem()=" + getGoodsItem()
					+ ", getGoodsTitle()=" + getGoodsTitle() + ", getAreaType()=" + getAreaType()
					+ ", getGoodsSrcPrice()=" + getGoodsSrcPrice() + ", getGoodsPrice()=" + getGoodsPrice()
					+ ", getGoodsDescUrl()=" + getGoodsDescUrl() + ", getFlowSize()=" + getFlowSize()
					+ ", getOrderTime()=" + getOrderTime() + ", getResNum()=" + getResNum() + ", getResUnit()="
					+ getResUnit() + ", getApplyPrice()=" + getApplyPrice() + ", getOrderStatus()=" + getOrderStatus()
					+ ", getBuyCount()=" + getBuyCount() + ", getOrderStatusName()=" + getOrderStatusName() + "]";
		}
	}

}
