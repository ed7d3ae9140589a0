/*
 * Holds the body of one report: the ids that link it to its group, type and item, its title and
 * size, the chart images, and the fixed and dynamic column groups. Both column maps are
 * LinkedHashMaps, so iterating them follows insertion order. Only the image list starts out built;
 * fixedColumn and tableColumn begin as null.
 */
package com.valvalio.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class ChartItemBody {

    /**
     * 报表本体ID
     */
    public String reportId;
    /**
     * json中的chartGroupId
     */
    public String chartGroupId;

    /**
     * json中的chartTypeId
     */
    public String chartTypeId;
    /**
     * json中的chartItemId
     */
    public String chartItemId;

    /**
     * json报表中表名，是图表标题
     */
    public String tableName;

    /**
     * json表格列数
     */
    public int tableColumnCount;
    /**
     * json表格行数
     */
    public int tableRowCount;

    /** chart Graphics Images */
    public ArrayList<ImgTable> aList_chart_graphics = new ArrayList<ImgTable>();

    /**
     * 表格中要固定列 json中fixd 列，固定列可能是多于一列，并且分组（一层或者多层次） key 是ColumnGroup的order 当在chartItemBody
     * 这一级别只有一固定列时将 唯一的 ColumnGroup作为 这 个list的第一个元素，显示的时候 若它的
     * display为show才显示它，否则不显示
     */
    public LinkedHashMap<String, ColumnGroup> fixedColumn;

    /**
     * 表格中一般列，动态列
     */
    public LinkedHashMap<String, ColumnGroup> tableColumn;

    /**
     * 该报表是否有数据
     */
    public boolean hasData;

    @Override
    public String toString() {
        return "tableName:" + tableName + ", chartGroupId:" + chartGroupId + ",chartItemId:" + chartItemId + ",reportId:" + reportId;
    }

    /**
     * Logs the images, or "imgTable no" when there are none, then each fixed group and each
     * dynamic group; either map being null throws, and ColumnGroup.log has an empty body, so the
     * group loops write nothing.
     */
    public void log() {
        Log.i("Column", "!!! ChartItemBody " + tableName);
        if (aList_chart_graphics.size() > 0) {
            Log.i("ChartItemBody", "aList_chart_graphics count::" + aList_chart_graphics.size());
            for (int i = 0; i < aList_chart_graphics.size(); i++) {
                Log.i("ChartItemBody aList_chart_graphics", aList_chart_graphics.get(i).toString());
            }
        } else {
            Log.i("ChartItemBody", "imgTable no");
        }

        Log.i("Column", "''fixedColumn''");
        Iterator<ColumnGroup> itt = fixedColumn.values().iterator();
        while (itt.hasNext()) {
            itt.next().log();
        }

        Log.i("Column", "''tableColumn''");
        itt = tableColumn.values().iterator();
        while (itt.hasNext()) {
            itt.next().log();
        }

        Log.i("Column", "!!! ChartItemBody " + tableName + "----------END");
    }

}
