package com.valvalio.xml;

import android.os.Build;

/**
 * Interface fields are implicitly public static final. Fields that join Build.MODEL,
 * Build.HARDWARE or Build.VERSION.RELEASE are not compile-time constants, so they take the
 * device's values when the interface is initialized, while pure literals are inlined into callers.
 * Placeholders are indexed (%n$s), so each argument goes to the slot with its number, whatever the
 * text order: in request_update_user_data, argument 8 fills BindSvcnumFlag before 7 and 6 appear.
 * String.format throws MissingFormatArgumentException when the highest index has no argument;
 * requestB needs four arguments and request_user_record needs twelve. Formatted values are
 * inserted without XML escaping.
 */
public interface XMLConstant {
	
	/** XML 通信 根节点 */
	String XML_ROOT = "/Response/";
	/** XML 通信 根节点通配 */
	String XML_ROOT_REPORT = XML_ROOT + "*";
	/** XML 通信 返回码 */
	String XML_RSPCODE = XML_ROOT + "RspCode";
	
	/** 通信request格式 */
	String request = "<setbox><BizCode>%1$s</BizCode><SvcContent><![CDATA[%2$s]]></SvcContent></setbox>";

    /** NAVS常规通信请求格式 */
    String requestA = "<NAVS><BizCode>%1$s</BizCode><SvcContent><![CDATA[<Request>%2$s</Request>]]></SvcContent></NAVS>";

    /** NAVS常规通信请求请求头格式1*/
    String requestB = "<Root><BizCode>%1$s</BizCode><ClientType>"+Build.MODEL+"</ClientType><ClientOS>"+Build.VERSION.RELEASE+"</ClientOS><ClientIP>%2$s</ClientIP>" +
        "<Award>wo-app-award</Award><SessionId>%3$s</SessionId><SvcContent><![CDATA[<Request>%4$s</Request>]]></SvcContent></Root>";

    /** Tonkey登录类型校验id */
    String request_authen = "<Mac>%1$s</Mac><ClientIp>%2$s</ClientIp><BoxIp>%3$s</BoxIp><OS>android</OS><OSVersion>"+Build.VERSION.RELEASE+"</OSVersion>";

    /** 检测版本 */
    String request_checkVersion = "<OSType>2</OSType><ClientVersion>%1$s</ClientVersion><OS>android</OS><OSVersion>"+Build.VERSION.RELEASE+"</OSVersion>";

    /** Tonkey登陆 */
    String request_login = "<AccNbr>%1$s</AccNbr><PassWd>%2$s</PassWd><SmsPassWd>%3$s</SmsPassWd><LoginType>%4$s</LoginType><IMSI>%5$s</IMSI>" +
            "<IMEI>%6$s</IMEI><ClientVersion>%7$s</ClientVersion><HardwareBrand>"+Build.HARDWARE+"</HardwareBrand><HardwareModel>"+Build.MODEL+"</HardwareModel>" +
            "<OS>android</OS><OSVersion>"+Build.VERSION.RELEASE+"</OSVersion><PhoneResolution>%8$s</PhoneResolution><From>navs.phone</From>";

    /** 上报错误 */
    String request_error = "<Mac>%1$s</Mac><OS>android</OS><ClientVersion>%2$s</ClientVersion><err_desc>%3$s</err_desc><ext1>%4$s</ext1><ext2>%5$s</ext2><ext3>%6$s</ext3>";

    /** 上报用户记录信息*/
    String request_user_record = "<mac>%1$s</mac><client_version>%2$s</client_version><movice_id>%3$s</movice_id><style_id>%4$s</style_id>" +
    		"<channel_id>%5$s</channel_id><ratio>%6$s</ratio><bit_speed>%7$s</bit_speed><movice_name>%8$s</movice_name><style_name>%9$s</style_name>" +
    		"<tv_version>%10$s</tv_version><ext4>%11$s</ext4><ext5>%12$s</ext5>";

    /** 余额赠送请求 */
    String request_give_account = "<AccId>%1$s</AccId><FlowBookId>%2$s</FlowBookId><Trans><ToAcc>%3$s</ToAcc><Flow>%4$s</Flow><Fee>%5$s</Fee></Trans>";

    /** 上报个人资料信息*/
    String request_update_user_data = "<AccId>%1$s</AccId><CertNum>%2$s</CertNum><SvcNum>%3$s</SvcNum><UserName>%4$s</UserName><Email></Email><LoginName></LoginName>" +
    		"<Password>%5$s</Password><BindSvcnumFlag>%8$s</BindSvcnumFlag><BindEmailFlag></BindEmailFlag><Birth></Birth><FixPhone>%7$s</FixPhone><Address>%6$s</Address><Sex></Sex><QqNum></QqNum>";

    /** 注册*/
    String request_user_register = "<AccountId></AccountId><AccountType>0</AccountType><Password>%1$s</Password><LoginName>%2$s</LoginName><SvcNum>%3$s</SvcNum><UserName>%4$s</UserName>" +
            "<NickName></NickName><Sex>%5$s</Sex><CertType>11</CertType><CertNum>%6$s</CertNum><Birth></Birth><Province>%10$s</Province>" +
    		"<RegionId>%11$s</RegionId><CountyId>%12$s</CountyId><Address></Address><Email>%7$s</Email><MobilePhone></MobilePhone><UserLevel></UserLevel><FixPhone></FixPhone>" +
            "<QqNum></QqNum><WexinNum></WexinNum><Creater></Creater><BindSvcnumFlag>%8$s</BindSvcnumFlag><BindEmailFlag>%9$s</BindEmailFlag>" +
    		"<Question1></Question1><Answer1></Answer1><Question2></Question2><Answer2></Answer2>";

    /** 重置用户密码*/
    String request_user_password_reset = "<UserKey>%1$s</UserKey><AccType>%2$s</AccType>";
	
	/** 获取绑定用户信息 */
	String request_bindingnum = "<AccountId>%1$s</AccountId>";
	
	/** 修改用户绑定状态 */
	String request_alterUserBindingStatus = "<AccountId>%1$s</AccountId><SvcNum>%2$s</SvcNum><CheckCode>%3$s</CheckCode>" +
            "<RelationFlag>%4$s</RelationFlag>";
	
	/** 获取用户信息 */
	String request_getUserInformation = "<OperatorID></OperatorID><ChannelType></ChannelType><NumID>%1$s</NumID>" +
            "<VerifyType>%2$s</VerifyType>";
	
	/** 校验验证码 */
	String request_validateVerifyCode = "<ServiceNum>%1$s</ServiceNum><VerifyCode>%2$s</VerifyCode>";
	
	/** 获取账本*/
	String request_account_book = "<AccountId>%1$s</AccountId>";
	/** 获取流量币*/
	String request_account_flow = "<ServiceNum >%1$s</ServiceNum >";
	
	/** 获取流量统计*/
	String request_total_flownum = "<AccountId>%1$s</AccountId>";
	
	/** 获取历史赠送记录*/
	String request_FlowGiveHistory = "<AccountId>%1$s</AccountId><RowNum>%2$s</RowNum>";
	
	/** 获取流量币(每月)详单*/
	String request_AccountFlowQuery = "<AccountId>%1$s</AccountId><Month>%2$s</Month>";
	
	/** 购买流量*/
	String request_buyflow = "<AccountId>%1$s</AccountId><Count>%2$s</Count><GoodsId>%3$s</GoodsId><TotalFee>%4$s</TotalFee>" +
            "<OrderId>%5$s</OrderId><AliPayStringFlag>%6$s</AliPayStringFlag><PurchaseCode>%7$s</PurchaseCode><DayBagSvcNum>%8$s</DayBagSvcNum>";
	
	/** 用户流量购买订单信息*/
	String request_MyOrderInfo = "<AccountId>%1$s</AccountId><OrderStatus>%2$s</OrderStatus><OrderTime>%3$s</OrderTime><PrivareaCode>%4$s</PrivareaCode>" +
            "<PageSize>%5$s</PageSize><CurrentPage>%6$s</CurrentPage>";
	
	/** 删除流量共享组成员号码*/
	String request_GroupNumDelete = "  <GroupId>%1$s</GroupId><SvcNum>%2$s</SvcNum>";
	
	/** 删除用户流量购买订单*/
	String request_MyOrderDelete = "<OrderId>%1$s</OrderId><Remark>%2$s</Remark>";
	
	/** 删除流量共享组*/
	String request_GroupShareDelete = "  <GroupId>%1$s</GroupId>";
	
	/** 流量共享组成员使用流量*/
	String request_GroupMemberUseFlow = " <GroupId>%1$s</GroupId><AccountId>%2$s</AccountId><SvcNum>%3$s</SvcNum><ResType>%4$s</ResType>";
	
	/** 取消购买流量*/
	String request_cancelBuyFlow = "<OrderId>%1$s</OrderId><Remark>%2$s</Remark>";
	
	/** 完成购买流量*/
	String request_buyFlowOrderConfirm = "<OrderId>%1$s</OrderId><PayOrderSrc>%2$s</PayOrderSrc><TradeMode>%3$s</TradeMode><TradeState>%4$s</TradeState>" +
            "<PayInfo>%5$s</PayInfo><Partner>%6$s</Partner><BankType></BankType><BankBillNo></BankBillNo>" +
            "<TotalFee>%7$s</TotalFee><FeeType></FeeType><NotifyId></NotifyId><TransactionId>%8$s</TransactionId>" +
            "<OutTradeNo>%9$s</OutTradeNo><Attach></Attach><TimeEnd>%10$s</TimeEnd><TransportFee></TransportFee>" +
            "<ProductFee>%11$s</ProductFee><Discount>%12$s</Discount><BuyerAlias></BuyerAlias>";
	
	/** 用户流量购买订单状态*/
	String request_ToPayResultInfo = "<OrderId>%1$s</OrderId><PayResultInfo>%2$s</PayResultInfo>";
	/** 用户流量购买微信预订单*/
	String REQUEST_WX_PREPAY = "<AccountId>%1$s</AccountId><GoodsId>%2$s</GoodsId><GoodsName>%3$s</GoodsName><GoodsDetail></GoodsDetail><ApplyPrice>%4$s</ApplyPrice><TradeType>%5$s</TradeType><OrderId>%6$s</OrderId><PurchaseCode>%7$s</PurchaseCode><DayBagSvcNum>%8$s</DayBagSvcNum>";

	/** 用户流量购买订单状态*/
	String REQUEST_WX_QUERY = "<AccountId>%1$s</AccountId><OrderId>%2$s</OrderId>";
	/** 流量共享组查询*/
	String request_my_share_group = "<AccountId>%1$s</AccountId>";
	
	/** 创建共享流量组*/
	String request_create_share_group=" <GroupName>%1$s</GroupName><AccountId>%2$s</AccountId><GroupFlowLimit>%3$s</GroupFlowLimit><ResType>%4$s</ResType>";
	
	/** 修改好友信息*/
	String request_alter_friend=" <AccountId>%1$s</AccountId><Op>%2$s</Op><SvcNum>%3$s</SvcNum><RelationId>%4$s</RelationId><Name>%5$s</Name><AccNo>%6$s</AccNo><Intimacy>%7$s</Intimacy>";
	
	/** 获取流量分配成员当前信息*/
	String request_flow_allot_current="<GroupId>%1$s</GroupId>";
	
	/** 流量共享组添加号码*/
	String request_group_add_num=" <GroupId>%1$s</GroupId><AccountId>%2$s</AccountId><SvcNum>%3$s</SvcNum>";
	
	/** 流量共享组成员添加流量*/
	String request_group_member_add_flow="<GroupId>%1$s</GroupId><AccountId>%2$s</AccountId><SvcNum>%3$s</SvcNum> <ResNum>%4$s</ResNum> <ResType>%5$s</ResType>";
	
	/** 实名认证信息*/
	String request_realname_authentication=" <OperatorID>%1$s</OperatorID><ChannelType>%2$s</ChannelType><AccountId>%3$s</AccountId><CertNum>%4$s</CertNum><CustName>%5$s</CustName>";
	/** 获取流量可分配成员列表*/
	String request_group_can_select_num="<AccoutId>%1$s</AccoutId>";
	/** 获取可查询号码*/
	String request_relevance_phone="<AccoutId>%1$s</AccoutId><Intimacy>%2$s</Intimacy>";
	/** 获取可查询号码列表*/
	String request_relevanceNum="<AccoutId>%1$s</AccoutId>";
	/** 获取可查询号码列表*/
	String request_relevanceNum_list="<AccoutId>%1$s</AccoutId>";
	/** 赠送流量*/	
	String request_give_phone="<OperatorID>%1$s</OperatorID><ChannelType>%2$s</ChannelType><SrcSvcNum>%3$s</SrcSvcNum><AccountId>%4$s</AccountId>" +
            "<SvcNum>%5$s</SvcNum><FlowBookId>%6$s</FlowBookId><ResNum>%7$s</ResNum>" +
            "<ResUnit>%8$s</ResUnit>";
	/** 购买地图获取验证码*/
	String request_auth_code="<AccNbr>%1$s</AccNbr>";

    /** 赠送地图将流量转入仓库需要的验证码*/
    String request_auth_code_flow_to_storage="<ServiceNum>%1$s</ServiceNum>";

    /** 卡密赠送 请求实体*/
    String request_flow_card_transfer = "<AccountId>%1$s</AccountId><CardSerial>%2$s</CardSerial><PhoneNum>%3$s</PhoneNum><CardPwd>%4$s</CardPwd>" +
            "<ToFlag>%5$s</ToFlag>";

    /** 流量分配仓库转入流量*/
    String request_flow_to_bss = "<AccountId>%1$s</AccountId><ServiceNum>%2$s</ServiceNum><VerifyType>%3$s</VerifyType>" +
            "<VerifyCode>%4$s</VerifyCode><Product><ProductId>%5$s</ProductId><MemID>%6$s</MemID><MemNum>%7$s</MemNum>" +
            "<MemType>%8$s</MemType></Product><AccountFlag>%9$s</AccountFlag><BizFlag>%10$s</BizFlag>";
    /** 点赞*/
    String request_flow_top = "<AccNbr>%1$s</AccNbr><Time>%2$s</Time>";
    /** 流量付费概览*/
    String request_flow_use_overall = "<AccNbr>%1$s</AccNbr><Time>%2$s</Time>";
    /** 流量内容明细*/
    String request_flow_content_detail = "<AccNbr>%1$s</AccNbr><Time>%2$s</Time><QueryType>%3$s</QueryType><QueryStr>%4$s</QueryStr>";
    /** 用户评价记录*/
    String request_flow_evaluate = "<AccNbr>%1$s</AccNbr>";
    /** 流量每日使用*/
    String request_flow_everyday = "<AccNbr>%1$s</AccNbr><TimeType>%2$s</TimeType><QueryType>%3$s</QueryType><QueryStr>%4$s</QueryStr>";
    /** 流量账单详情 */
    String request_flow_billing_detail = "<AccNbr>%1$s</AccNbr><StartTime>%2$s</StartTime><Time>%3$s</Time><QueryType>%4$s</QueryType><QueryStr>%5$s</QueryStr>";
    /** 流量账单明细(月账单)*/
    String request_get_flow_bill = " <AccountId>%1$s</AccountId><OrderType>%2$s</OrderType><FlowType>%3$s</FlowType><Month>%4$s</Month>" +
            "<PageSize>%5$s</PageSize><CurrentPage>%6$s</CurrentPage><QueryType>%7$s</QueryType>";
    /**流量使用日历*/
    String request_flow_chart = "<AccNbr>%1$s</AccNbr><TimeType>%2$s</TimeType>";
    /**登录流量平台*/
    String requset_login_flow_platform = " <OperatorID>%1$s</OperatorID><RegionId>%2$s</RegionId><CountyId>%3$s</CountyId><OfficeId>%4$s</OfficeId><ChannelType>%5$s</ChannelType><LogType>%6$s</LogType>" +
            "<LoginName>%7$s</LoginName><Code>%8$s</Code><DeviceId>%9$s</DeviceId><DeviceMac>%10$s</DeviceMac><AppVersion>%11$s</AppVersion>" +
            "<RegistrationId>%12$s</RegistrationId>";
    /** 流量套餐类型*/
    String request_flow_type = "<DictName>%1$s</DictName>";
    /** 购买流量列表接口*/
    String request_get_buy_flow_list = "<DictName>%1$s</DictName><ItemKey>%2$s</ItemKey>";
    /** 流量（按次）使用明细*/
    String request_flow_use = "<AccNbr>%1$s</AccNbr><Time>%2$s</Time>";

    /** 流量包剩余流量提示*/
    String request_flow_used_alert = "<AccNbr>%1$s</AccNbr>";
    /** 查询/取消流量短信提示*/
    String request_flow_sms_alert = "<AccNbr>%1$s</AccNbr><SmsStartTime>%2$s</SmsStartTime><SmsEndTime>%3$s</SmsEndTime>";

}
