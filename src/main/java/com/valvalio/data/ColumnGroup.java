/*
 * Groups columns under one name with a sort order and a "show" or "hide" display flag; log does
 * nothing.
 */
package com.valvalio.data;

public class ColumnGroup {

    public String columnGroupName;

    public int order;
    /**
     * show表示显示 ，hide表示隐藏
     */
    public String display = "show";

    /**
     * 列
     */
    public Column[] columns;

    public void log() {
    }

}
