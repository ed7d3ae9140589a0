/*
 * A flat string form of a report request, with the same paging defaults as ChartItemHead but from
 * set to "NSMP". toString joins twelve fields with "*", writing dimValue under the key "dimvalue".
 * It leaves out userId, title, userStation, sort, sortType and totalCnt.
 */
package com.valvalio.data;

public class ChartItemHeadJson {

    /**
     * 用户工号
     */
    public String user;

    /**
     * 当前的id
     */
    public String userId;

    /**
     * 报表ID
     */
    public String reportId;

    /**
     * 地市
     */
    public String dimValue;

    public String pageable = "true";

    public String pageNo = "1";

    public String pageSize = "30";

    public String row = "0";

    public String from = "NSMP";

    public String where;

    public String date;

    public String startDate;

    public String endDate;

    public String title;

    public String userStation;

    public String sort;

    public String sortType;

    public String totalCnt;

    @Override
    public String toString() {
        String splitor = "*";
        StringBuffer sb = new StringBuffer();
        sb.append("user=" + user);
        sb.append(splitor);
        sb.append("pageable=" + pageable);
        sb.append(splitor);
        sb.append("pageSize=" + pageSize);
        sb.append(splitor);
        sb.append("pageNo=" + pageNo);
        sb.append(splitor);
        sb.append("reportId=" + reportId);
        sb.append(splitor);
        sb.append("where=" + where);
        sb.append(splitor);
        sb.append("date=" + date);
        sb.append(splitor);
        sb.append("dimvalue=" + dimValue);
        sb.append(splitor);
        sb.append("row=" + row);
        sb.append(splitor);
        sb.append("startDate=" + startDate);
        sb.append(splitor);
        sb.append("endDate=" + endDate);
        sb.append(splitor);
        sb.append("from=" + from);
        return sb.toString();
    }

}
