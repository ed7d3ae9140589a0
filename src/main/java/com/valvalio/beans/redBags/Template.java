/*
 * Describes one resource template as four String fields, each read and written through a plain
 * getter and setter with no checks.
 */
package com.valvalio.beans.redBags;

public class Template {

    private String TemplateId; //资源ID
    private String ResType;     //资源类型
    /**
     * The size is held as text, with no unit or numeric check applied here.
     */
    private String ResNum;      //资源大小
    private String TemplateMsg; //资源描述

    public String getTemplateId() {
        return TemplateId;
    }

    public void setTemplateId(String templateId) {
        TemplateId = templateId;
    }

    public String getResType() {
        return ResType;
    }

    public void setResType(String resType) {
        ResType = resType;
    }

    public String getResNum() {
        return ResNum;
    }

    public void setResNum(String resNum) {
        ResNum = resNum;
    }

    public String getTemplateMsg() {
        return TemplateMsg;
    }

    public void setTemplateMsg(String templateMsg) {
        TemplateMsg = templateMsg;
    }
}
