package com.valvalio.data.flowassistant;

/**
 * 
 * 流量助手常量
 *
 */
public class FlowConstants {

    /**
     * 存储手机号的key值 jpush别名设置
     */
    public static final String SP_JPUSH_ALIAS = "jpushAlias";

    /**
     * 存储标签的key值 jpush标签设置
     */
    public static final String SP_JPUSH_TAGS = "jpushTags";

    /**
     * 存储registrationId的key值
     */
    public static final String SP_REGISTRATION_ID = "registrationid";

    /**
     * 数据
     */
    public static final String PARAM_DATA = "data";

    /**
     * 排队，list
     */
    public static final String PARAM_LIST = "list";

    /**
     * 广告信息
     */
    public static final String PARAM_AD_TIME = "adtime";

    /**
     * 广告信息，广告名称
     */
    public static final String PARAM_AD_NAME = "adname";

    /**
     * 广告信息，广告地址
     */
    public static final String PARAM_AD_URL = "adurl";

    /**
     * 广告信息，是否可以点击
     */
    public static final String PARAM_AD_CLICKABLE = "adclickable";

    /**
     * 广告信息，有效时间
     */
    public static final String PARAM_AD_ACTIVETIME = "adactime";

    /**
     * 广告信息，失效时间
     */
    public static final String PARAM_AD_INVALIDTIME = "adinvtime";
    
    /**
     * 团购信息，图片地址
     */
    public static final String PARAM_GROUP_BUYING_IMAGE_URL = "picurl";

    /**
     * svcnum 登录跳转活动页面参数
     */
    public static final String PARAM_SVCNUM = "svcnum";

    /**
     * id 登录跳转活动页面参数
     */
    public static final String PARAM_ID = "id";

    /**
     * type 登录跳转活动页面参数
     */
    public static final String PARAM_TYPE = "type";

    /**
     * value 登录跳转活动页面参数
     */
    public static final String PARAM_VALUE = "value";
    
}
