/*
 * Holds one table cell: its value, label and link, plus header attributes such as spans, ids,
 * display status and drill flag. toString shows only the value and the link.
 */
package com.valvalio.data;

/**
 * 指标数据
 */
public class Cell {
    /**
     * 指标名或指标维度具体值
     */
    public String value;
    /**
     * 指标名或指标维度具体值label
     */
    public String label;
    /**
     * 指标名或指标维度具体值的链接
     */
    public String href;
    public String headerId;
    public String parentHeaderId;
    public String ptColId;
    public String title;
    public boolean query;
    public String name;
    public int rowspan;
    public String explain;
    public boolean data;
    public int colspan;
    /**
     * 颜色
     */
    public String colour;
    public String colName;
    public String sortType;
    public String displayStatus;
    public boolean drillable;
    public String formate;
    public String colClass;
    public boolean leaf;
    
    @Override
    public String toString() {
         return value +"  ::  "+href;
    }
    
}
