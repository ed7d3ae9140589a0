/*
 * Holds the goods list of one response; it is null until setGoodsList runs.
 */
package com.valvalio.data.rsp;

import com.valvalio.beans.circle.Goods;

import java.util.List;

/**
 * W10037 商品列表 应答，列表由 XML 反射解析填入
 */
public class W10037Response {
	private List<Goods> goodsList;

	public List<Goods> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<Goods> goodsList) {
		this.goodsList = goodsList;
	}

}
