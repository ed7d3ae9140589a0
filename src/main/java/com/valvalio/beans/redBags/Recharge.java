/*
 * Carries the outcome of one recharge request as String fields. Getters and setters pass the
 * values through unchanged, and nothing ties the result code to the message or the order number.
 */
package com.valvalio.beans.redBags;

public class Recharge {

    private String RecCode;  //是否成功的标识
    private String RecInfo;  //返回信息
    private String SvcNum;  //手机号
    /**
     * The balance stays text, so any arithmetic needs the caller to parse it first.
     */
    private String NewRelaFee;  //当前实时余额
    private String ProvOrderID; //订单流水

    public String getRecCode() {
        return RecCode;
    }

    public void setRecCode(String recCode) {
        RecCode = recCode;
    }

    public String getRecInfo() {
        return RecInfo;
    }

    public void setRecInfo(String recInfo) {
        RecInfo = recInfo;
    }

    public String getSvcNum() {
        return SvcNum;
    }

    public void setSvcNum(String svcNum) {
        SvcNum = svcNum;
    }

    public String getNewRelaFee() {
        return NewRelaFee;
    }

    public void setNewRelaFee(String newRelaFee) {
        NewRelaFee = newRelaFee;
    }

    public String getProvOrderID() {
        return ProvOrderID;
    }

    public void setProvOrderID(String provOrderID) {
        ProvOrderID = provOrderID;
    }
}
