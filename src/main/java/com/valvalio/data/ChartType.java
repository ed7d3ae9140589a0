/*
 * Describes one chart type in a group: its ids and names, update times, its item heads kept in
 * insertion order, and display flags. ChartTypeStatus defaults to "0", reportcycle to "D", and
 * lastdate and desc to empty strings. isNew is a separate boolean flag.
 */
package com.valvalio.data;

import java.util.LinkedHashMap;

public class ChartType {

    /**
     * 同一个chartGroup的id
     */
    public String chartGroupId;

    /**
     * 同一个chartGroup的name
     */
    public String chartGroupName;

    /**
     * 图表类型ID
     */
    public String chartTypeId;
    /**
     * 图表类型名称chartTypeName
     */
    public String chartTypeName;

    /**
     * 每个类型的更新时间 界面显示
     */
    public String updateTime;

    /**
     * 每个类型的更新时间
     */
    public String lastdate = "";
    /**
     * chartItemHead 下图表表格集合
     */
    public LinkedHashMap<String, ChartItemHead> chartItemHead;

    /**
     * 该状态用户界面上显示图标1、显示NEW，0不显示
     */
    public String ChartTypeStatus = "0";

    /**
     * 根据报表周期区分白天或黑夜 (D:白天，N:晚上)
     */
    public String reportcycle = "D";

    /**
     * 描述
     */
    public String desc = "";
    public String serviceCode;
    public String modelId;
    public boolean isNew;

    @Override
    public String toString() {
        return "ChartType id=" + chartTypeId + " name=" + chartTypeName + "ChartTypeStatus=" + ChartTypeStatus;
    }
}
