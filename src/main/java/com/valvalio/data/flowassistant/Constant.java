/*
 * Business constants for the flow service: purchase terminal codes, endpoints, XML request
 * templates, response codes and the BizCode identifiers that name each server operation. The
 * templates are format strings: request wraps a BizCode in %1$s and a request body in %2$s, and
 * the other templates yield body fragments that fit the %2$s slot. The device fields from
 * android.os.Build are concatenated when the interface is initialized, so they hold the running
 * device's values and are not inlined at compile time.
 */
package com.valvalio.data.flowassistant;

import android.os.Build;

/**
 * 业务常量
 */
public interface Constant {
	//流量包购买终端 	
	String BUY_FLOW_PRIVAREACODE_DAY = "98";
	String BUY_FLOW_PRIVAREACODE_WEB = "10";
	
	String URL = "https://www.flow-service.example/appzf";
	String URL_DOWN_VERSION = "https://203.0.113.212:7002/flowassistant/download/download.jsp?";//检测新版本

	String VERSION = "V1.0.0";
	/**
	 * For example, String.format(request, "G10002", "<AccNbr>1</AccNbr>") gives
	 * <NAVS><BizCode>G10002</BizCode><SvcContent><![CDATA[<Request><AccNbr>1</AccNbr></Request>]]></SvcContent></NAVS>;
	 * the body travels as CDATA text, and a body containing "]]>" would end that section early.
	 */
	String request = "<NAVS><BizCode>%1$s</BizCode><SvcContent><![CDATA[<Request>%2$s</Request>]]></SvcContent></NAVS>";
	/**
	 * Only %1$s, the client version, is left to format; manufacturer, model and OS release are
	 * inserted as raw text without XML escaping.
	 */
	String request_checkVersion = "<ClientType>0</ClientType><ClientVersion>%1$s</ClientVersion><HardwareBrand>"
			+ android.os.Build.MANUFACTURER
			+ "</HardwareBrand><HardwareModel>"
			+ android.os.Build.MODEL
			+ "</HardwareModel><OS>Android</OS><OSVersion>"
			+ android.os.Build.VERSION.RELEASE
			+ "</OSVersion>";
	/**
	 * Placeholders are IMEI, IMSI and client version, in that order; the Build values are
	 * concatenated as they are, without URL encoding.
	 */
	String CheckVersionUrl = "https://203.0.113.212:7002/flowassistant/download/download.jsp?IMEI=%1$s&IMSI=%2$s&manuName="
			+ Build.MANUFACTURER + "&modelName=" + Build.MODEL + "&os=Android&OsVersion=" + Build.VERSION.RELEASE
			+ "&clientVersion=%3$s";
	/**
	 * Placeholders are the account number, the SMS start time and the SMS end time, in that order.
	 */
	String request_flow_sms_alert = "<AccNbr>%1$s</AccNbr><SmsStartTime>%2$s</SmsStartTime><SmsEndTime>%3$s</SmsEndTime>";
	String rspCode_OK = "0000";//正常
	String rspCode_0001 = "0001";//系统错误
	String rspCode_0002 = "0002";//无数据
	String rspCode_0003 = "0003";//无流量分享关系
	String rspCode_0004 = "0004";//有流量分享关系
	String rspCode_0005 = "0005";//取鉴权码错误
	String rspCode_0006 = "0006";//取底层错误
	String rspCode_0007 = "0007";//无合法积分
	String rspCode_0008 = "0008";//账单异常，请联系200客服查询
	String rspCode_0009 = "0009";//查询超过累计可用额度
	String rspCode_0010_dataError = "0010";//无数据

	String rspCode_9901 = "9901";
	String rspCode_9999 = "9999";//错误
	String rspCode_9902 = "9902";//超过网龄范围的异常
	/**
	 * The five-digit codes here differ in meaning from the com.valvalio.data.Constant interface of
	 * the same simple name (there 10009 is a parse error, here no update package), so the right
	 * one must be imported.
	 */
	String rspCode_10007_netError_host = "10007";//网络异常
	String rspCode_10008_netError = "10008";//网络异常
	String rspCode_10009_noExistVersion = "10009";//没有更新包
	String rspCode_10010_noExistVersionUrl = "10010";//手机检测更新链接 没有配置

	//微信支付信息
	String WX_PAY_APPID = "WX_PAY_APPID_PLACEHOLDER";

	//流量助手联网服务
	String BizCode_Auth = "G10002";
	String BizCode_Package = "G10003";
	String BizCode_Top5 = "G10004";
	String BizCode_TimeTypeGraphics = "G10005";
	String BizCode_EvaluateFlow = "G10006";
	String BizCode_TimeTypeUsed = "G10007";
	String BizCode_Billing = "G10008";
	String BizCode_Content = "G10009";
	String BizCode_FlowAlert = "G10010";
	String BizCode_SMS = "G10011";
	String BizCode_FlowOverall = "G10012";
	
	String BizCode_longin = "G10001";
	String BizCode_checkVersion = "M10001";// 验证版本
	String BizCode_UserRegister = "FA10020";// 用户注册
	String BizCode_LoginFlowPlatFrom = "FA10021";// 本地登录
	/**
	 * BizCode_RelevancePhone and BizCode_GetRelevanceNumList share "FA10024", as do the FA10066,
	 * FA10067, FA10008 and FA10111 pairs below, so a switch on the code cannot use both names of a
	 * pair as case labels.
	 */
	String BizCode_RelevancePhone = "FA10024";// 关联手机及流量平台关联
	String BizCode_GetRelevanceNumList = "FA10024";// 获取已关联号码列表
	String BizCode_GetRelevanceNum = "FA10025";// 查询号码是否已关联
	String BizCode_RealnameAuthentication = "FA10026";// 实名认证
	String BizCode_AlterFriend = "FA10031";// 获取亲友圈列表
	String BizCode_AuThCodeToStorage = "FA10029";//生成鉴权码 存入后台
	String BizCode_GetAreaPCode = "FA10132";//根据区号查询所对应区域代码
	String BizCode_EmailVerifyCode = "FA10130";//获取邮箱验证码
	String BizCode_EmailVerify  = "FA10131";//修改邮箱
	String BizCode_FlowShareAlter  = "FA10133";//修改流量分享关系
	String BizCode_GetFlowShareDetail  = "FA10136";//获取流量分享关系详情
	String BizCode_FlowShareDelete  = "FA10135";//删除流量分享关系
	String BizCode_GetUpdateInfo  = "FA10139";//获取最新产品信息
	String BizCode_GetisUnicomTelnum  = "W10047";//判断是否是联通号码接口
	String BizCode_FreeGiveFlowCount  = "FA10148";//判断赠送是否需要验证码
	String BizCode_GiveAccount  = "FA10061";//流量赠送
	String BizCode_ValidateVerifyCode  = "WX10040";//验证验证码
	String BizCode_FlowGiveHistory  = "FA10138";//流量赠送历史
	String BizCode_GivePhone  = "FA10017";//手机流量
	
	String BizCode_UserPasswordReset  = "FA10060";//重置密码
	String BizCode_GetUserInformation  = "FA10042";//获取用户信息
	String BizCode_UpdateUserData  = "FA10055";//用户信息修改
	String BizCode_ResetUserPassword  = "FA10146";//用户重置密码
	String BizCode_SubmitSuggestion  = "FA10160";//提交意见反馈
	String BizCode_FlowType = "FA20001";
	String BizCode_IsVNetwork = "FA10162";// 查询是否绑定了亲网及用户名
	String BizCode_RemoveBindSvcNum = "FA10064";// 移除绑定
	String BizCode_CheckUserinfo = "FA20101";//登录
	String BizCode_GetAccountFlowInfo = "FA10161";//账户流量查询
	String BizCode_CreateFlowGroup = "FA10066";// 新建流量分享组
	String BizCode_GetMyShareGroup = "FA10067";// 选择/获取我的分享组
	String BizCode_SelectMyShareGroup = "FA10067";
	String BizCode_NewShareGroup = "FA10066";// 新建分享组
	String BizCode_UpdateShareGroup = "FA10212";//修改分享组信息
	String BizCode_GetAllocatedTelNumList = "FA10213";//查询分组已配置的号码资料列表
	String BizCode_AccountBook  = "FA10008";//套餐、附加产品等
	String BizCode_AccountFlowQuery  = "FA10008";
	String BizCode_AccountFlow  = "WXM10012";//套餐、附加产品等
	String BizCode_GetFlowBill  = "FA10010";
	
	String BizCode_DelShareGroupMember  = "FA10208";//删除流量分享组中的号码
	String BizCode_DelShareGroup  = "FA10209";//删除流量分享组
	String BizCode_GetShareGroupMemberCount  ="FA10210"; //查询组内成员个数
	String BizCode_GetShareGroupDetailList ="FA10211"; //查询流量分享组详情
	String BizCode_GroupCanSelectNum  ="FA10068"; //可用流量分享组
	String BizCode_GroupAddNum  ="FA10069"; //流量分享组分享流量
	String BizCode_GroupShareDelete  ="FAM10073"; //家庭圈群成员删除
	String BizCode_RecoveryShareGroupFlow  ="FA10214"; //集团归集
	String BizCode_SelectShareGroupMemberList  ="FA10204"; //查询组内所有成员的功能信息及剩余量
	String BizCode_FlowAllotCurrent   ="FAM10074"; //分配流量/流量赠送
	String BizCode_AddShareGroupFlowNum   ="FA10203"; //添加分享组流量
	String BizCode_GroupMemberUseFlow   ="FA10070"; //群成员使用流量	
	String BizCode_GroupMemberAlterFlow   ="FA20071";
	String BizCode_RetrieveShareGroupMemberFlow  ="FA10207"; //集团归集某成员
	String BizCode_ShareGroupMemberDistributionFlow  ="FA10206"; //群内群分配流量
	String BizCode_GroupMemberAddFlow   ="FAM10071"; //群成员增加流量	
	String BizCode_FlowToBSS = "FAM10016";//流量充值		
	String BizCode_FlowCardTransfer = "FAM10050";//流量卡转赠	
	String BizCode_GetBuyFlowList="P10037"; //转赠/流量卡信息查询接口
	String BizCode_GetFlowType  = "PM10037";//获取流量产品
	String BizCode_GetFlowGoods = "W10037";
	String BizCode_GetFlowGoodsDetail = "W10038";//流量打包详细信息
	String BizCode_BuyFlow = "FA10114";//购买流量包
	String BizCode_BuyFlowOrderConfirm = "FA10112";//订单确认
	String BizCode_CancelBuyFlow = "FA10111";//订单取消
	String BisCode_MyOrderInfo  = "W10054";// 我的订单：查询订单信息
	String BizCode_MyOrderDelete = "FA10111";// 订单删除（订单取消）
	String BizCode_GroupNumDelete   ="FAM10076"; //号码删除

	String BizCode_GetUserinfo = "FA10049";//用户信息查询
	String BizCode_Card_Charge = "FA10050";//充话费充流量/手机流量
	String BizCode_GetUserBindingNum = "FAM10049";
	String BizCode_DelAccount = "FA10166";
	String BizCode_ToPayResultInfo  = "FLOW10001";// 话费充值状态确认
	String BizCode_BuyFlowTelFarePay  = "FA10154";// 流量购买话费支付
	
	String BizCode_Advertisement  = "FA10394";// 响应广告
	String BizCode_Flow_Activity_Banner  = "FA10384";// 获取活动及banner广告
	String BizCode_Flow_Donation_Phone  = "FA10382";// 流量赠送号码
	String BizCode_Flow_Donation_Account  = "FA10383";// 流量赠送套餐群
	
	String BizCode_Red_Bags_Template  = "FA10377";// 红包模板信息
	String BizCode_Red_Bags_Send  = "FA10378";// 发送红包
	String BizCode_Family_Circle_Manage  = "FA10363";// 家庭圈流量管理
	String BizCode_Family_Circle_Query  = "FA10364";// 家庭圈查询
	String BizCode_Family_Circle_Member  = "FA10365";// 成员信息汇总
	String BizCode_Family_Circle_FlowUsed  = "FA10367";// 流量使用汇总
	String BizCode_Family_Circle_Voice_Query  = "FA10368";// 流量语音查询
	String BizCode_Family_Circle_AddMember  = "FA10366";// 添加/清除成员
	
	String BizCode_WX_PREPAY = "FA10352";//微信预支付
	String BizCode_WX_ORDER_QUERY = "FA10353";//微信订单状态查询
	String BizCode_UserLogOut = "FA10356";//用户注销
}
