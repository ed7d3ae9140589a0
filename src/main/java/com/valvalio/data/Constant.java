/*
 * Shared client constants: request identity values, result codes, server response code strings,
 * task-chain and Handler message identifiers, bundle keys, service endpoints and a cache lifetime.
 * Interface fields are implicitly public, static and final, so every member is read as
 * Constant.NAME and cannot be reassigned.
 */
package com.valvalio.data;

public interface Constant {
	String FROM = "nsmp.phone";
	String OS = "ANDROID";
	String VERSION = "1.0";
	String UserCodeDefault = "0"; //UserCodeDefault未登录状态时默认参数0 或者1
	
	int RESULT_OK = 0;
	int RESULT_FAILD = 1;

	int msgWhat_rspCode = -100;//获取返回码。
	String rspCode = "rspCode";
	String rspCode_OK = "0000";//正常
	String rspCode_0001 = "0001";//系统错误
	String rspCode_0002 = "0002";//无数据
	String rspCode_0003 = "0003";//无流量分享关系
	String rspCode_0004 = "0004";//有流量分享关系
	String rspCode_0005 = "0005";//取鉴权码错误
	String rspCode_0006 = "0006";//取底层错误
	String rspCode_0007_BIDataError = "0007";//获取BI流量失败
	String rspCode_0008 = "0008";//查询为自己名下
	String rspCode_0009 = "0009";//该流量持有号码不属于老总名下
	String rspCode_0010_dataError = "0010";//无数据
	String rspCode_9999 = "9999";//错误
	String rspCode_version1 = "8000";//无新版本
	String rspCode_version2 = "8001";//检测到新的版本
	String rspCode_10007_netError_host = "10007";//网络异常
	String rspCode_10008_netError = "10008";//网络异常
	String rspCode_10009_XmlError = "10009";//网络应答内容解析错误。多数非xml。常见于密码错误。

	// 请求
	int TaskChainID_Longin = 701;//登录接口
	int TaskChainID_AddFavorite = 702;//添加收藏
	int TaskChainID_CancelFavorite= 703;//取消收藏
	int TaskChainID_GetChartGroup = 704;// 获取报表分组、报表类型
	int TaskChainID_GetFavoritesList = 705;// 获取收藏列表
	int TaskChainID_getChartHead = 706;// 获取报表头
	int TaskChainID_getWorkSpace   = 707;// 获取工作区列表

	//登录接口
	static final int msgWhat_Longin = 101;//登录接口
	static final int msgWhat_LonginEnd = 102;//登录接口结束		
	/** 获取 账号类型（长途、移动帐号）	*/
	static final int msgWhat_AccountType = 100;
	/**检查版本更新	 */
	static final int msgWhat_CheckVersion = 104;
	/** 获取 报表组	*/
	static final int msgWhat_GetChartGroup = 105;
	/**获取收藏列表	 */
	static final int msgWhat_GetFavoritesList = 106;
	/**获取工作区列表	 */
	static final int msgWhat_GetWorkSpace = 107;
	static final int msgWhat_XmlStar = 800;//xml解析开始
	static final int msgWhat_progress = 1000;//更新进度条
	//报表操作
	static final int msgWhat_addFavorite = 200;//添加收藏
	static final int msgWhat_cancelFavorite = 201;//取消收藏
	static final int msgWhat_getChartHead = 300;//获取报表头
	/**
	 * Though declared without final, this is still a constant, since interface fields are
	 * implicitly final.
	 */
	static int msgWhat_http_sql = 2222 ;//本地文件缓存写操作结束。
	String pageMaxLine= "30";//每页最大可显示条数
	String QueryType = "1";//1按分钟，日 2按小时 3按天 4按月  
	String ASC = "asc";//排序
	String DESC = "desc";//排序
/**
 * This lone semicolon is an empty declaration, which Java allows in an interface body.
 */
;

	String KEY_To_WorkSpace = "toWorkSpace";
	String KEY_DIMENS_NAME = "name";
	String KEY_DIMENS_ID = "id";


	String COLCLASS_OPERATE= "4";//数据类型：4操作
	String COLCLASS_DIGIT= "2";//数据类型：2数字
	//bundle
	String bk_userName = "userName";
	String bk_passWord = "passWord";
	String bk_UserCode = "UserCode";
	String bk_isSaveAccount = "isSaveAccount";
	String bk_accountType = "accountType";
	String bk_chartTYpeId = "chartTYpeId";
	String bk_chartTYpeId_tableId = "chartTYpeId_tableId";
	String bk_requestChartBeginTime = "requestChartBeginTime";
	String bk_requestDimensionId = "requestDimensionId";
	String bk_currentChartHead = "currentChartHead";
	String bk_favoriteOperate = "favoriteOperate";

	String KEY_CHAR_ITEM_BODY_NAME = "char_item_body_name";

	int AC_TO_IMAGE = 1000;

	//目标地址 真实环境
	String SERVICE_LOCATION_IAMGE = "http://203.0.113.35:7001/mapp";//文件获取根地址

	/**
	 * Production endpoints; the pair ending in _test below points at the test server with the same
	 * paths.
	 */
	String SERVICE_LOCATION1 = "http://203.0.113.35:7720/mapp/MAPPService";
	/**
	 * Ends in "?" so query parameters can be appended directly.
	 */
	String URL_DOWN_VERSION = "http://203.0.113.35:7720/mapp/iphone/download_nsmp.action?";
	//目标地址 测试
	String SERVICE_LOCATION1_test = "http://203.0.113.91:7100/mapp/MAPPService";
	String URL_DOWN_VERSION_test = "http://203.0.113.91:7100/mapp/iphone/download_nsmp.action?";


	//删除缓存时间  六个小时
	long Exit_Time = 60*60*6;//单位秒	

}
