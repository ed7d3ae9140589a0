package com.valvalio.data;

/**
 * 流量图表数据(无字段，仅被已停用的套餐图表对象持有)
 */
public class ChartGraphics {

}
