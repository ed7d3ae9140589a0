/*
 * Holds the banner list of one response; it is null until setBannerList runs.
 */
package com.valvalio.data.rsp;

import com.valvalio.beans.home.Banner;

import java.util.List;

/**
 * FA10384 活动横幅 应答，列表由 XML 反射解析填入
 */
public class F10384Response {
	private List<Banner> bannerList;

	public List<Banner> getBannerList() {
		return bannerList;
	}

	public void setBannerList(List<Banner> bannerList) {
		this.bannerList = bannerList;
	}

}
