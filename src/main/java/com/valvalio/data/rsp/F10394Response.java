/*
 * Describes one advertisement through ten string fields with plain accessors. The fields are its
 * name, large and small image URLs, active and inactive times, display type, auto-close and
 * clickable flags, a display count and a target URL. Nothing here parses, converts or validates a
 * value.
 */
package com.valvalio.data.rsp;

public class F10394Response {
	private String AdName;
    private String BigImgUrl;
    private String SmallImgUrl;
    /**
     * The times are plain text, so any format check or date comparison falls to the code that
     * reads them.
     */
    private String ActiveTime;
    private String InactiveTime;
    private String ShowType;
    /**
     * The flags are strings, not booleans, so readers must compare them to an agreed text value.
     */
    private String IsAutoCloseable;
    /**
     * This is numeric in name only; an empty or non-numeric value passes through unchecked.
     */
    private String AdTimes;
    private String IsClickable;
    private String AdUrl;
	public String getAdName() {
		return AdName;
	}
	public void setAdName(String adName) {
		AdName = adName;
	}
	public String getBigImgUrl() {
		return BigImgUrl;
	}
	public void setBigImgUrl(String bigImgUrl) {
		BigImgUrl = bigImgUrl;
	}
	public String getSmallImgUrl() {
		return SmallImgUrl;
	}
	public void setSmallImgUrl(String smallImgUrl) {
		SmallImgUrl = smallImgUrl;
	}
	public String getActiveTime() {
		return ActiveTime;
	}
	public void setActiveTime(String activeTime) {
		ActiveTime = activeTime;
	}
	public String getInactiveTime() {
		return InactiveTime;
	}
	public void setInactiveTime(String inactiveTime) {
		InactiveTime = inactiveTime;
	}
	public String getShowType() {
		return ShowType;
	}
	public void setShowType(String showType) {
		ShowType = showType;
	}
	public String getIsAutoCloseable() {
		return IsAutoCloseable;
	}
	public void setIsAutoCloseable(String isAutoCloseable) {
		IsAutoCloseable = isAutoCloseable;
	}
	public String getAdTimes() {
		return AdTimes;
	}
	public void setAdTimes(String adTimes) {
		AdTimes = adTimes;
	}
	public String getIsClickable() {
		return IsClickable;
	}
	public void setIsClickable(String isClickable) {
		IsClickable = isClickable;
	}
	public String getAdUrl() {
		return AdUrl;
	}
	public void setAdUrl(String adUrl) {
		AdUrl = adUrl;
	}
    
    
}
