/*
 * Plain bean for one goods entry: every field, prices and FlowSize included, is a String whose
 * getter and setter store and return it unchanged. No parsing or validation happens here, so
 * callers that compute with GoodsPrice or FlowSize must convert the text and handle null or
 * non-numeric values themselves.
 */
package com.valvalio.beans.circle;

public class Goods {
	private String GoodsId;
	private String GoodsTypeId;
	private String GoodsItem;
	private String FlowSize;
	private String AreaType;
	/**
	 * GoodsSrcPrice and GoodsPrice sit side by side as unparsed text; nothing in this class
	 * relates one to the other.
	 */
	private String GoodsSrcPrice;
	private String GoodsPrice;
	private String GoodsName;
	private String GoodsDescUrl;
	/**
	 * The three selling points are separate fields rather than a list, so adding a fourth means a
	 * new field plus its accessors.
	 */
	private String SellingPointP1;
	private String SellingPointP2;
	private String SellingPointP3;

	public String getGoodsId() {
		return GoodsId;
	}

	public void setGoodsId(String goodsId) {
		GoodsId = goodsId;
	}

	public String getGoodsTypeId() {
		return GoodsTypeId;
	}

	public void setGoodsTypeId(String goodsTypeId) {
		GoodsTypeId = goodsTypeId;
	}

	public String getGoodsItem() {
		return GoodsItem;
	}

	public void setGoodsItem(String goodsItem) {
		GoodsItem = goodsItem;
	}

	public String getFlowSize() {
		return FlowSize;
	}

	public void setFlowSize(String flowSize) {
		FlowSize = flowSize;
	}

	public String getAreaType() {
		return AreaType;
	}

	public void setAreaType(String areaType) {
		AreaType = areaType;
	}

	public String getGoodsSrcPrice() {
		return GoodsSrcPrice;
	}

	public void setGoodsSrcPrice(String goodsSrcPrice) {
		GoodsSrcPrice = goodsSrcPrice;
	}

	public String getGoodsPrice() {
		return GoodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		GoodsPrice = goodsPrice;
	}

	public String getGoodsName() {
		return GoodsName;
	}

	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}

	public String getGoodsDescUrl() {
		return GoodsDescUrl;
	}

	public void setGoodsDescUrl(String goodsDescUrl) {
		GoodsDescUrl = goodsDescUrl;
	}

	public String getSellingPointP1() {
		return SellingPointP1;
	}

	public void setSellingPointP1(String sellingPointP1) {
		SellingPointP1 = sellingPointP1;
	}

	public String getSellingPointP2() {
		return SellingPointP2;
	}

	public void setSellingPointP2(String sellingPointP2) {
		SellingPointP2 = sellingPointP2;
	}

	public String getSellingPointP3() {
		return SellingPointP3;
	}

	public void setSellingPointP3(String sellingPointP3) {
		SellingPointP3 = sellingPointP3;
	}

}
