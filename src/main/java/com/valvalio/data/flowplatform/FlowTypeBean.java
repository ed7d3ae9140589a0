package com.valvalio.data.flowplatform;

/**
 * 流量类型字典项，字段同 ItemListBean
 */
public class FlowTypeBean extends ItemListBean {

}
