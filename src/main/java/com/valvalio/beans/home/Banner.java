/*
 * Holds the text of one home-page advertising banner as a plain mutable bean. Each private String
 * has a getter that returns it and a setter that replaces it, with no validation, defaults or
 * derived values. Every field stays null until its setter runs, so callers must fill each value
 * they later read.
 */
package com.valvalio.beans.home;

public class Banner {

    private String IconUrl;      //广告icon地址
    private String Slogan;       //广告语地址
    private String RedirUrl;     //广告跳转地址
    private String ButtonText;   //广告按钮文字
    /**
     * The three time values are kept as raw strings, with no parsing, format check or ordering
     * enforced between start and end.
     */
    private String SysTime;      //系统时间
    private String StartTime;    //活动开始时间
    private String EndTime;      //活动结束时间

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }

    public String getSlogan() {
        return Slogan;
    }

    public void setSlogan(String slogan) {
        Slogan = slogan;
    }

    public String getRedirUrl() {
        return RedirUrl;
    }

    public void setRedirUrl(String redirUrl) {
        RedirUrl = redirUrl;
    }

    public String getButtonText() {
        return ButtonText;
    }

    public void setButtonText(String buttonText) {
        ButtonText = buttonText;
    }

    public String getSysTime() {
        return SysTime;
    }

    public void setSysTime(String sysTime) {
        SysTime = sysTime;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }
}
