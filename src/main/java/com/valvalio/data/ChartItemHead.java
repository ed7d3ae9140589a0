/*
 * Holds one report item's request and display state: user and report ids, paging values, date
 * range and date parts, dimension, drill targets, per-type bodies, and update and view times.
 * Paging defaults to page "1" of size "30" from row "0" with pageable "true", and from defaults to
 * "nsmp.phone". cDate is taken when the object is built. createTime and createtime are separate
 * fields.
 */
package com.valvalio.data;

import com.valvalio.data.json.CrollDrill;

import java.util.Calendar;
import java.util.LinkedHashMap;

public class ChartItemHead implements Cloneable {

    public String userStation;

    public String user;

    public String userId;

    public String reportId;

    public String modelId;

    public String serviceCode;

    public String from = "nsmp.phone";

    public String hasImage;

    public String sort;

    public String sortType;

    public int tableTotal = 0;

    public int tableId = 0;

    /* 地市 */
    public String dimValue;

    /* 用于获取系统时间 */
    public Calendar cDate = Calendar.getInstance();

    public String pageable = "true";

    public String title;

    public String url;

    public boolean isparseChartItemBody = true;

    /**
     * CrollDrill集合指钻取的人员类型
     */
    public CrollDrill[] crollDrills;

    /**
     * 该item的地址
     */
    public String url_drill;

    public LinkedHashMap<String, ChartItemBody> chartItemBody;

    public String where;

    public String totalCnt;

    public String row = "0";

    public String pageNo = "1";
    public String pageSize = "30";

    public String date;

    public int _year;
    public int _month;
    public int _day;

    public String endDate;

    public String startDate;

    public String chartTypeId;
    public String level = "1";
    public Dimension dimension;

    public String chartGroupId;
    public String chartGroupName;

    public String chartItemId;
    public String chartItemName;

    /**
     * 报头list 上次更新的时间
     */
    public String dataBeginTime;
    /**
     * 报头list 本次更新的时间
     */
    public String dataEndTime;

    /**
     * 报头list 上次查看的时间
     */
    public String chartBeginTime;
    /**
     * 报头list 本次查看的时间
     */
    public String chartEndTime;

    /**
     * 状态 0表示有数据更新item左右显示NEW 否则不显示
     */
    public String chartItemStatus;

    public String reportcycle;

    // 年月日
    public String digDim;

    public String createTime;

    public String createtime;

    public String ReportListId;

    public String ReportListName;

    /**
     * Shallow copy through Object.clone, so the copy shares cDate, dimension, crollDrills and the
     * chartItemBody map with the original; because the class implements Cloneable the catch is not
     * reached, and null would be returned only if it were.
     */
    @Override
    public Object clone() {
        ChartItemHead chartItemHead = null;
        try {
            chartItemHead = (ChartItemHead) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return chartItemHead;
    }

    /**
     * Joins modelId, createTime, serviceCode, hasImage, the four time fields and chartItemStatus
     * with "*"; other fields are left out.
     */
    @Override
    public String toString() {
        String splitor = "*";
        StringBuffer sb = new StringBuffer();
        sb.append("modelId=" + modelId);
        sb.append(splitor);
        sb.append("createTime=" + createTime);
        sb.append(splitor);
        sb.append("serviceCode=" + serviceCode);
        sb.append(splitor);
        sb.append("hasImage=" + hasImage);
        sb.append(splitor);
        sb.append("dataBeginTime=" + dataBeginTime);
        sb.append(splitor);
        sb.append("dataEndTime=" + dataEndTime);
        sb.append(splitor);
        sb.append("chartBeginTime=" + chartBeginTime);
        sb.append(splitor);
        sb.append("chartEndTime=" + chartEndTime);
        sb.append(splitor);
        sb.append("chartItemStatus=" + chartItemStatus);
        return sb.toString();
    }

}
