/*
 * Holds one menu group: an id that defaults to "10", a name, a list of item names, and its chart
 * types in insertion order.
 */
package com.valvalio.data;

import java.util.LinkedHashMap;
import java.util.Vector;

public class ChartGroup {
    /**
     * 二级类的id
     */
    public String chartGroupId = "10";

    /**
     * 二级类的名字
     */
    public String chartGroupName;
    /**
     * 二级菜单名字的列表
     */
    public Vector<String> groupsVectorName = new Vector<String>();

    /**
     * 该组内的 chartType 集合
     */
    public LinkedHashMap<String, ChartType> chartTypes;

}
