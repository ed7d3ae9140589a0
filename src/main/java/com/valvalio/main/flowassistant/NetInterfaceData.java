/*
 * Builds XML request bodies for flow-platform business calls, posts each one through the shared
 * HttpService, and parses the reply into public fields that callers then read through getters.
 * Every request wraps its body in XMLConstant.requestB together with a business code, a client IP
 * and the token held by BusinessHandler's loginRspBean. Most request methods return the response
 * code the parser yields, or "10008" when an exception stops them first; generalConnection and
 * generalConnection2 return a map instead. rspInfoBean is shared by all of them and carries the
 * latest response or failure message. Callers run a request method before reading its result
 * field, and most result fields start null.
 */
package com.valvalio.main.flowassistant;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.valvalio.data.flowplatform.AccountFlow;
import com.valvalio.data.flowplatform.AccountFlowQuery;
import com.valvalio.data.flowplatform.AlterFriendBean;
import com.valvalio.data.flowplatform.BindingNumBean;
import com.valvalio.data.flowplatform.BuyFlowBean;
import com.valvalio.data.flowplatform.FlowBillBean;
import com.valvalio.data.flowplatform.FlowBookBean;
import com.valvalio.data.flowplatform.FlowGiveOrder;
import com.valvalio.data.flowplatform.FlowTypeBean;
import com.valvalio.data.flowplatform.GivePhoneRspBean;
import com.valvalio.data.flowplatform.GroupCanSelectNumBean;
import com.valvalio.data.flowplatform.GroupMemberUseFlowBean;
import com.valvalio.data.flowplatform.ItemListBean;
import com.valvalio.data.flowplatform.LoginReqBean;
import com.valvalio.data.flowplatform.LoginRspBean;
import com.valvalio.data.flowplatform.MyOrderInfo;
import com.valvalio.data.flowplatform.RealnameAuthenticationBean;
import com.valvalio.data.flowplatform.RegisterUserInformation;
import com.valvalio.data.flowplatform.RelevanceFriendBean;
import com.valvalio.data.flowplatform.ResTypeBean;
import com.valvalio.data.flowplatform.RspInfo;
import com.valvalio.data.flowplatform.RspInfoBean;
import com.valvalio.data.flowplatform.ShareGroup;
import com.valvalio.data.flowplatform.TotalFlowNumBean;
import com.valvalio.main.BusinessHandler;
import com.valvalio.net.HttpService;
import com.valvalio.net.ProgressListener;
import com.valvalio.tools.utils.Debug;
import com.valvalio.tools.utils.ToolsUtils;
import com.valvalio.xml.XML;
import com.valvalio.xml.XMLConstant;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The lint suppression covers the hard-coded SD card path used as the default dump directory.
 */
@SuppressLint("SdCardPath")
public class NetInterfaceData{
	private Context context;
	/**
	 * One HttpService serves every request. Each method sets its progress listener just before
	 * posting, so the listener from the latest call is the one installed.
	 */
	private HttpService http;
	/**
	 * Parser shared by the typed request methods. generalConnection and generalConnection2 parse
	 * with a fresh local XML and only call release on this one.
	 */
	private XML xml;
	/*
	 * 调试用：将请求与返回的xml数据写入SD卡(会消耗SDcard剩余空间)
	 */
	public boolean isWrite2Sdcard = false;
	/**
	 * Dump directory that write uses when isWrite2Sdcard is true. setWrite2SdcardInit replaces the
	 * flag and the directory together.
	 */
	public String filepath = "/mnt/sdcard/flow/";
	
	
	/**
	 * Only xml and rspInfoBean are created here, so rspInfoBean starts non-null while every result
	 * field starts null. http is stored by reference as given.
	 */
	public NetInterfaceData(Context _context,HttpService http) {
		this.xml = new XML();
		this.rspInfoBean = new RspInfoBean();
		this.http = http;
		this.context = _context;
	}
	
	/**
	 * Returns the live shared bean, not a snapshot. Later requests and their catch blocks change
	 * its content.
	 */
	public RspInfoBean getRspInfoBean() {
		return rspInfoBean;
	}
	
	/**
	 * Returns the bean that connectionG010GroupMemberUseFlow replaces on each call.
	 */
	public GroupMemberUseFlowBean getGroupMemberUseFlow() {
		return groupMemberUseFlow;
	}

	public List<GroupCanSelectNumBean> getGCSNList() {
		return GCSNList;
	}

	/**
	 * 流量池相关
	 * 
	 */
	public RspInfoBean rspInfoBean;
	/**
	 * Filled by connection16_login_flow_platform. The token sent with every request is read from
	 * BusinessHandler's own loginRspBean, not from this field.
	 */
	public LoginRspBean loginRspBean;
	public GivePhoneRspBean givePhoneRspBean;
	public ResTypeBean resTypeBean;
	public AccountFlow accountFlow;
	public List<FlowBookBean> flowBookList;
	public List<RelevanceFriendBean> relevanceFriendList;
	public List<ShareGroup> shareGroupList;
	public List<FlowTypeBean> flowTypeList;
	/**
	 * Package-private, unlike its neighbours. It is read through getGCSNList and replaced by
	 * connectionG007GetGroupCanSelectNum.
	 */
	List<GroupCanSelectNumBean> GCSNList;
	public GroupMemberUseFlowBean groupMemberUseFlow;
	/**
	 * Filled by connection32_getBuyFlowList with typed items. It is a separate field from
	 * buyFlowList, which connection_GeneralCon fills with maps for W10037.
	 */
	public ArrayList<ItemListBean> BuyFlowList;
	
	/**
	 * Returns the bean that connectionG006FlowAllotCurrent replaces on each call.
	 */
	public ResTypeBean getResTypeBean() {
		return resTypeBean;
	}

	/**
	 * Returns the bean that connectionG005GetAccountFlow replaces on each call.
	 */
	public AccountFlow getAccountFlow() {
		return accountFlow;
	}

	/**
	 * Returns the list that connectionG002GetFlowType replaces on each call.
	 */
	public List<FlowTypeBean> getFlowTypeList() {
		return flowTypeList;
	}

	/**
	 * Returns the list that connectionG001GetShareGroup replaces on each call.
	 */
	public List<ShareGroup> getShareGroupList() {
		return shareGroupList;
	}

	/**
	 * Returns the list that connection19_getrelevance_phone replaces on each call.
	 */
	public List<RelevanceFriendBean> getRelevanceFriendList() {
		return relevanceFriendList;
	}

	/**
	 * Returns the list that connection18_getaccount_book replaces on each call.
	 */
	public List<FlowBookBean> getFlowBookList() {
		return flowBookList;
	}

	/**
	 * Returns BuyFlowList, the typed list, not the map list behind getUserBuyFlowList.
	 */
	public List<ItemListBean> getBuyFlowList() {
		return BuyFlowList;
	}
	
	public LoginRspBean getLoginRspBean() {
		return loginRspBean;
	}

	/**
	 * Returns the bean that connection14_give_phone replaces once its post has returned.
	 */
	public GivePhoneRspBean getGivePhoneRspBean() {
		return givePhoneRspBean;
	}

	public Context getContext() {
		return context;
	}
	
	/**
	 * Returns the bean that connection22_getTotalFlowNum replaces on each call.
	 */
	public TotalFlowNumBean gettotalFlowNum() {
		return totalFlowNum;
	}
	/**
	 * Returns the bean that connection26_getUserBindingNum replaces on each call.
	 */
	public BindingNumBean getbindingNumBean() {
		return bindingNumBean;
	}
	/**
	 * Returns the bean that connection23_RealnameAuthentication replaces on each call.
	 */
	public RealnameAuthenticationBean getCheckFlag() {
		return CheckFlag;
		
	}
	/**
	 * The field named RspInfo holds an AlterFriendBean filled by connection24_AlterFriend. In type
	 * positions, such as the header parameter of generalConnection, the same name means the
	 * imported RspInfo class.
	 */
	public AlterFriendBean getRspInfo(){
		return RspInfo;
	
	}
	
	/**
	 * Returns the bean that connection29_getUserInformation replaces on each call.
	 */
	public RegisterUserInformation gertregisterUserInformation(){
		return registerUserInformation;
		
	}
	/**
	 * Returns the bean that connection33_buyFlow replaces on each call.
	 */
	public BuyFlowBean getbuyFlowInformation() {
		return buyFlowInformation;
	}
	
	
	/**
	 * Target of connection_GeneralCon for W10038, FA10211, FA10206 and every BizCode without its
	 * own branch. Any of those calls replaces what the previous one stored.
	 */
	public ArrayList<HashMap<String, String>> generalList;
	/**
	 * Filled by connection_GeneralCon only when BizCode is W10037 and ParseMode is not "0".
	 */
	public ArrayList<HashMap<String, String>> buyFlowList;
	// 购买流量
	public BuyFlowBean buyFlowInformation;
	/**
	 * This list and the next six each belong to one BizCode branch of connection_GeneralCon. In
	 * declaration order the codes are FA10049, FA10139, FA10067, FA10204, FA10213, FA10210 and
	 * FA10161.
	 */
	public ArrayList<HashMap<String, String>> userInfoList;
	public ArrayList<HashMap<String, String>> updateInfoList;
	public ArrayList<HashMap<String, String>> myShareGroupList;
	public ArrayList<HashMap<String, String>> shareGroupMemberList;
	public ArrayList<HashMap<String, String>> allocatedTelNumListList;
	public ArrayList<HashMap<String, String>> shareGroupMemberCountList;
	public ArrayList<HashMap<String, String>> accountFlowInfoList;
	/**
	 * Replaced on each requestWxPrePay call by the parsed reply map. The setter lets callers swap
	 * it directly.
	 */
	private HashMap<String, String> generalHashMap;
	/**
	 * Replaced on each requestWxQueryOrder call by the parsed reply map, in the same way.
	 */
	private HashMap<String, String> wxOrderQueryMap;
	
	
	/**
	 * 获取通用解析List
	 * @return
	 */
	public ArrayList<HashMap<String, String>> getGeneralList() {
		return generalList;
	}
	/**
	 * 获取购买流量列表
	 * 
	 */
	public ArrayList<HashMap<String, String>> getUserBuyFlowList() {
		// Returns the map list from the W10037 branch of connection_GeneralCon, not the typed
		// BuyFlowList.
		return buyFlowList;
	}
	/**
	 * 获取账号积分列表
	 * @return
	 */
	
	public ArrayList<HashMap<String, String>> getuserInfoList() {
		return userInfoList;
	}
	public ArrayList<HashMap<String, String>> getUpdateInfoList() {
		return updateInfoList;
	}
	/**
	 * 获取共享组
	 * @return
	 */
	
	public ArrayList<HashMap<String, String>> getmyShareGroupList() {
		return myShareGroupList;
	}
	/**
	 * 获取共享组成员列表
	 * @return
	 */
	
	public ArrayList<HashMap<String, String>> getshareGroupMemberList() {
		return shareGroupMemberList;
	}
	
	public ArrayList<HashMap<String, String>> getAllocatedTelNumListList() {
		return allocatedTelNumListList;
	}
	/**
	 * 获取共享组成员个数列表
	 * @return
	 */
	
	public ArrayList<HashMap<String, String>> getShareGroupMemberCountList() {
		return shareGroupMemberCountList;
	}
	/**
	 * 账户流量池详情列表
	 * 
	 * @return
	 */
	
	public ArrayList<HashMap<String, String>> getAccountFlowInfoList() {
		return accountFlowInfoList;
	}
	
	public HashMap<String, String> getGeneralHashMap() {
		return generalHashMap;
	}
	public void setGeneralHashMap(HashMap<String, String> generalHashMap) {
		this.generalHashMap = generalHashMap;
	}
	
	public HashMap<String, String> getWxOrderQueryMap() {
		return wxOrderQueryMap;
	}
	public void setWxOrderQueryMap(HashMap<String, String> wxOrderQueryMap) {
		this.wxOrderQueryMap = wxOrderQueryMap;
	}
	/**
	 * Filled by connection21_giveRelevanceNum. A Hashtable, unlike a HashMap, rejects null keys
	 * and values.
	 */
	private Hashtable<String, String> data15_hashTable_RelevanceNum;
	/**
	 * Filled by connection25_giveFlowBillList.
	 */
	private ArrayList<FlowBillBean> data16_alistFlowBill;
	public AlterFriendBean RspInfo;
	public TotalFlowNumBean totalFlowNum;
	public BindingNumBean bindingNumBean;
	public RealnameAuthenticationBean CheckFlag;
	public RegisterUserInformation registerUserInformation;

	public Hashtable<String, String> getData15_hashTable_RelevanceNum() {
		return this.data15_hashTable_RelevanceNum;
	}

	public ArrayList<FlowBillBean> getData16_FlowBillList() {
		return this.data16_alistFlowBill;
	}
	
	
	/**
	 * 流量赠送-话费
	 * @param aProgressListener
	 * @param BizCode
	 * @param ClientIP3
	 * @param OperatorID
	 * @param ChannelType
	 * @param SrcSvcNum
	 * @param AccountId
	 * @param SvcNum
	 * @param flowBookId
	 * @param ResNum
	 * @param resUnit
	 * @return
	 */
	public String connection14_give_phone(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String OperatorID,
			String ChannelType, String SrcSvcNum, String AccountId,
			String SvcNum, String flowBookId, String ResNum, String resUnit) {
		// Stays "10008" unless the parser returns. Any exception inside the try skips that
		// assignment, so callers see "10008" on a network or parse failure.
		String rsp_code = "10008";
		// The body holds only the inner elements, with eight positional placeholders and ResUnit
		// last. The envelope with business code, IP and token is added next.
		String request =
				formatXml("<OperatorID>%1$s</OperatorID>"
						+ "<ChannelType>%2$s</ChannelType>"
						+ "<SrcSvcNum>%3$s</SrcSvcNum>"
						+ "<AccountId>%4$s</AccountId>"
						+ "<SvcNum>%5$s</SvcNum>"
						+ "<FlowBookId>%6$s</FlowBookId>"
						+ "<ResNum>%7$s</ResNum>"
						+ "<ResUnit>%8$s</ResUnit>", OperatorID, ChannelType,
						SrcSvcNum, AccountId, SvcNum, flowBookId, ResNum,
						resUnit);
		// requestB receives, in argument order, the business code, the client IP, the current
		// token from BusinessHandler and the body. This line is outside the try, so if
		// BusinessHandler's loginRspBean is null the exception reaches the caller instead of
		// becoming "10008".
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			// This does nothing unless dumping is switched on. getBytes with no charset uses the
			// platform default.
			write(BizCode + "requset_.xml", hs.getBytes());
			// Set before post so that post runs with this caller's listener installed.
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			// A null reply leaves dd null and skips the response dump, but the parser below still
			// runs and receives null.
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			givePhoneRspBean = new GivePhoneRspBean();
			rsp_code = xml.parse_give_phone(dd, givePhoneRspBean,
					rspInfoBean);
		} catch (Exception e) {
			// Any exception overwrites the shared message with a fixed failure text, and the stack
			// trace goes to standard error.
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	/**
	 * 流量赠送-共享池
	 * @param aProgressListener
	 * @param BizCode
	 * @param ClientIP3
	 * @param AccId
	 * @param flowBookId
	 * @param ToAcc
	 * @param Flow
	 * @param Fee
	 * @return
	 */
	public String connection15_give_account(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String AccId, String flowBookId,
			String ToAcc, String Flow, String Fee) {
		// Same flow as connection14_give_phone, but only the code and rspInfoBean come back; no
		// result bean is created.
		String rsp_code = "10008";
		// ToAcc, Flow and Fee are nested inside one Trans element, while AccId and FlowBookId sit
		// directly in the body.
		String request =
				formatXml("<AccId>%1$s</AccId>"
						+ "<FlowBookId>%2$s</FlowBookId>"
						+ "<Trans>"
						+ "<ToAcc>%3$s</ToAcc>"
						+ "<Flow>%4$s</Flow>"
						+ "<Fee>%5$s</Fee>"
						+ "</Trans>", AccId, flowBookId, ToAcc, Flow, Fee);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			rsp_code = xml.parse_is_succeed_common(dd,
					rspInfoBean);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	
	/**
	 * 登录流量平台
	 * @param aProgressListener
	 * @param BizCode
	 * @param ClientIP3
	 * @param reqBean
	 * @return
	 */
	public String connection16_login_flow_platform(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, LoginReqBean reqBean) {
		// Every field is read before the try, so a null reqBean throws out of the method instead
		// of returning "10008".
		String OperatorID = reqBean.getOperatorID();
		String CountyId = reqBean.getCountyId();
		String RegionId = reqBean.getRegionId();
		String OfficeId = reqBean.getOfficeId();
		String ChannelType = reqBean.getChannelType();
		String LogType = reqBean.getLogType();
		String LoginName = reqBean.getLoginName();
		String Code = reqBean.getCode();
		
		String rsp_code = "10008";
		// RegionId takes the third argument and CountyId the second, so the elements appear as
		// RegionId, CountyId while the argument list runs CountyId, RegionId. The last four
		// placeholders come straight from reqBean's device and version getters.
		String request =
				formatXml(" <OperatorID>%1$s</OperatorID>"
						+ "<RegionId>%3$s</RegionId>"
						+ "<CountyId>%2$s</CountyId>"
						+ "<OfficeId>%4$s</OfficeId>"
						+ "<ChannelType>%5$s</ChannelType>"
						+ "<LogType>%6$s</LogType>"
						+ "<LoginName>%7$s</LoginName>"
						+ "<Code>%8$s</Code>"
						+ "<DeviceId>%9$s</DeviceId>"
						+ "<DeviceMac>%10$s</DeviceMac>"
						+ "<AppVersion>%11$s</AppVersion>"
						+ "<RegistrationId>%12$s</RegistrationId>",
						
						OperatorID,
						CountyId,
						RegionId,
						OfficeId, 
						ChannelType,
						LogType,
						LoginName,
						Code,
						
						reqBean.getDeviceId(),
						reqBean.getDeviceMac(),
						reqBean.getAppVersion(),
						reqBean.getRegistrationId()
						
						);
		
		// Even the login request carries BusinessHandler's current token, so BusinessHandler's
		// loginRspBean must exist before logging in.
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			loginRspBean = new LoginRspBean();
			// The reply fills this object's loginRspBean. Nothing here copies it or its token into
			// BusinessHandler.
			rsp_code = xml.parselogin_flow_platform(dd, loginRspBean, rspInfoBean);

		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	
	/**
	 * Posts a ServiceNum body and reports only success or failure, through parse_is_succeed_common
	 * and rspInfoBean.
	 */
	public String connection17_auth_code_to_storage(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String ServiceNum, String AuthorizeCode) {
		
		String rsp_code = "10008";
		String request =
				formatXml("<ServiceNum>%1$s</ServiceNum>",
						ServiceNum, AuthorizeCode
						);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			rsp_code = xml.parse_is_succeed_common(dd, rspInfoBean);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	
	/**
	 * Replaces flowBookList with the account book entries for AccountId, parsed together with
	 * rspInfoBean.
	 */
	public String connection18_getaccount_book(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String AccountId) {
		String rsp_code = "10008";
		String request = formatXml("<AccountId>%1$s</AccountId>", AccountId
				);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			flowBookList = new ArrayList<FlowBookBean>();
			rsp_code = xml.parse_accountbook(dd, flowBookList, rspInfoBean);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	/**
	 * Sends AccountId and Intimacy and fills relevanceFriendList. rspInfoBean is not passed to
	 * this parser, so here it changes only on failure.
	 */
	public String connection19_getrelevance_phone(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String AccountId, String Intimacy) {
		String rsp_code = "10008";
		String request =
				formatXml("<AccoutId>%1$s</AccoutId>"
						+ "<Intimacy>%2$s</Intimacy>", AccountId, Intimacy
						);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			relevanceFriendList = new ArrayList<RelevanceFriendBean>();
			rsp_code = xml.parse_relevance_phone(dd, relevanceFriendList);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	
	/**
	 * Fills shareGroupList for AccountId. The parser gets no rspInfoBean.
	 */
	public String connectionG001GetShareGroup(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String AccountId) {
		String rsp_code = "10008";
		String request =
				formatXml("<AccountId>%1$s</AccountId>", AccountId
						);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			shareGroupList = new ArrayList<ShareGroup>();
			rsp_code = xml.parse_my_share_group(dd, shareGroupList);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	
	/**
	 * Looks up entries by DictName and replaces flowTypeList. As in the previous method, the
	 * parser gets no rspInfoBean.
	 */
	public String connectionG002GetFlowType(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String DictName) {
		String rsp_code = "10008";
		String request =
				formatXml("<DictName>%1$s</DictName>", DictName
						);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			flowTypeList = new ArrayList<FlowTypeBean>();
			rsp_code = xml.parse_flow_type(dd, flowTypeList);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	/**
	 * Creates a group from name, owner account, limit and resource type. Only the response code
	 * and rspInfoBean come back.
	 */
	public String connectionG003CreateShareGroup(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String GroupName, String AccountId, String GroupFlowLimit, String ResType) {
		String rsp_code = "10008";
		// The leading space in the template is written into the body as text before the first
		// element.
		String request =
				formatXml(" <GroupName>%1$s</GroupName>"
						+ "<AccountId>%2$s</AccountId>"
						+ "<GroupFlowLimit>%3$s</GroupFlowLimit>"
						+ "<ResType>%4$s</ResType>", GroupName, AccountId, GroupFlowLimit, ResType
						);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			rsp_code = xml.parse_is_succeed_common(dd,
					rspInfoBean);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	/**
	 * Ten placeholders. ProductId, MemID, MemNum and MemType are nested in one Product element,
	 * and AccountFlag and BizFlag follow it.
	 */
	public String connectionG004FlowToBSS(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String AccountId, String ServiceNum
			, String VerifyType, String VerifyCode, String ProductId, String MemID
			, String MemNum, String MemType, String AccountFlag, String BizFlag) {
		String rsp_code = "10008";
		String request =
				formatXml("<AccountId>%1$s</AccountId>"
						+ "<ServiceNum>%2$s</ServiceNum>"
						+ "<VerifyType>%3$s</VerifyType>"
						+ "<VerifyCode>%4$s</VerifyCode>"
						+ "<Product><ProductId>%5$s</ProductId><MemID>%6$s</MemID><MemNum>%7$s</MemNum><MemType>%8$s</MemType></Product>"
						+ "<AccountFlag>%9$s</AccountFlag>"
						+ "<BizFlag>%10$s</BizFlag>", AccountId, ServiceNum, VerifyType, VerifyCode
						, ProductId, MemID, MemNum, MemType, AccountFlag, BizFlag);
		
		
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			rsp_code = xml.parse_is_succeed_common(dd,
					rspInfoBean);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	/**
	 * Fills accountFlow for ServiceNum, parsed with rspInfoBean.
	 */
	public String connectionG005GetAccountFlow(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String ServiceNum) {
		String rsp_code = "10008";
		// The spaces inside the ServiceNum tags are legal XML whitespace, so the element name is
		// still ServiceNum.
		String request =
				formatXml("<ServiceNum >%1$s</ServiceNum >", ServiceNum
						);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			accountFlow = new AccountFlow();
			rsp_code = xml.parse_account_flow(dd, accountFlow, rspInfoBean);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	/**
	 * Fills resTypeBean for GroupId. This parser gets no rspInfoBean.
	 */
	public String connectionG006FlowAllotCurrent(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String GroupId) {
		String rsp_code = "10008";
		String request =
				formatXml("<GroupId>%1$s</GroupId>", GroupId
						);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			resTypeBean = new ResTypeBean();
			rsp_code = xml.parse_flow_allot_current(dd, resTypeBean);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	/**
	 * Replaces GCSNList for the given account. This parser gets no rspInfoBean.
	 */
	public String connectionG007GetGroupCanSelectNum(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String AccoutId) {
		String rsp_code = "10008";
		String request =
				formatXml("<AccoutId>%1$s</AccoutId>", AccoutId
						);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			GCSNList = new ArrayList<GroupCanSelectNumBean>();
			rsp_code = xml.parse_get_group_select_num(dd, GCSNList);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	/**
	 * Adds SvcNum to group GroupId under the given account. Only the code and rspInfoBean come
	 * back.
	 */
	public String connectionG008GetGroupAddNum(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String GroupId, String AccoutId, String SvcNum) {
		String rsp_code = "10008";
		String request =
				formatXml(" <GroupId>%1$s</GroupId>"
						+ "<AccountId>%2$s</AccountId>"
						+ "<SvcNum>%3$s</SvcNum>", GroupId, AccoutId, SvcNum
						);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			rsp_code = xml.parse_is_succeed_common(dd,
					rspInfoBean);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	/**
	 * Assigns ResNum of ResType to one group member and reports success through rspInfoBean.
	 */
	public String connectionG009GroupMemberAddFlow(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String GroupId, String AccountId
			, String SvcNum, String ResNum, String ResType, String OperatorID, String ChannelType) {
		String rsp_code = "10008";
		// The spaces after the SvcNum and ResNum elements are written into the body as text
		// between elements.
		String request =
				formatXml("<GroupId>%1$s</GroupId>"
						+ "<AccountId>%2$s</AccountId>"
						+ "<SvcNum>%3$s</SvcNum> "
						+ "<ResNum>%4$s</ResNum> "
						+ "<ResType>%5$s</ResType>", GroupId, AccountId, SvcNum
						, ResNum, ResType);

		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			rsp_code = xml.parse_is_succeed_common(dd,
					rspInfoBean);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	/**
	 * Fills groupMemberUseFlow for one member and resource type. This parser gets no rspInfoBean.
	 */
	public String connectionG010GroupMemberUseFlow(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String GroupId, String AccountId, String SvcNum, String ResType) {
		String rsp_code = "10008";
		String request =
				formatXml(" <GroupId>%1$s</GroupId>"
						+ "<AccountId>%2$s</AccountId>"
						+ "<SvcNum>%3$s</SvcNum>"
						+ "<ResType>%4$s</ResType>", GroupId, AccountId, SvcNum, ResType
						);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			groupMemberUseFlow = new GroupMemberUseFlowBean();
			rsp_code = xml.parse_group_member_useflow(dd, groupMemberUseFlow);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	/**
	 * Removes SvcNum from group GroupId and reports the outcome through rspInfoBean.
	 */
	public String connectionG011GroupNumDelete(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String GroupId, String SvcNum, String OperatorID, String ChannelType) {
		String rsp_code = "10008";
		String request =
				formatXml("  <GroupId>%1$s</GroupId>"
						+ "<SvcNum>%2$s</SvcNum>", GroupId, SvcNum
						);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			rsp_code = xml.parse_is_succeed_common(dd,
					rspInfoBean);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	/**
	 * Deletes group GroupId and reports the outcome through rspInfoBean.
	 */
	public String connectionG012GroupShareDelete(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String GroupId ) {
		String rsp_code = "10008";
		String request =
				formatXml("  <GroupId>%1$s</GroupId>", GroupId
						);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			rsp_code = xml.parse_is_succeed_common(dd,
					rspInfoBean);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	
	/**
	 * Fills a fresh data15_hashTable_RelevanceNum from the reply for the given account.
	 */
	public String connection21_giveRelevanceNum(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String AccountId) {
		String rsp_code = "10008";
		String request =
				formatXml("<AccoutId>%1$s</AccoutId>", AccountId
						);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			// 此处通过不同的接口去实现xml解析
			data15_hashTable_RelevanceNum = new Hashtable<String, String>();
			rsp_code = xml.parse_RelevanceNum(dd,
					data15_hashTable_RelevanceNum);

		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	
	
	/**
	 * Fills totalFlowNum for AccountId. This parser gets no rspInfoBean.
	 */
	public String connection22_getTotalFlowNum(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String AccountId) {
		String rsp_code = "10008";
		String request = formatXml("<AccountId>%1$s</AccountId>", AccountId
				);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			totalFlowNum = new TotalFlowNumBean();
			rsp_code = xml.parse_totalFlowNum(dd, totalFlowNum);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	
	
	/**
	 * Sends operator, channel, account, certificate number and name, and fills CheckFlag. The name
	 * and number are encoded by formatXml like every other String argument.
	 */
	public String connection23_RealnameAuthentication(ProgressListener aProgressListener,
			String BizCode, String ClientIP3,String OperatorID,String ChannelType,
			String AccountId, String CertNum, String CustName) {
		String rsp_code = "10008";
		String request =
				formatXml(" <OperatorID>%1$s</OperatorID>"
						+ "<ChannelType>%2$s</ChannelType>"
						+ "<AccountId>%3$s</AccountId>"
						+ "<CertNum>%4$s</CertNum>"
						+ "<CustName>%5$s</CustName>", OperatorID, 
							ChannelType, AccountId, CertNum, CustName);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			CheckFlag = new RealnameAuthenticationBean();
			
			rsp_code = xml.parse_realnameAuthentication(dd,
					CheckFlag);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	
	
	/**
	 * Seven placeholders, with the AccountNo parameter filling the AccNo element. The reply goes
	 * to the field RspInfo, not to rspInfoBean.
	 */
	public String connection24_AlterFriend(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String AccoutId,String Op,
			String SvcNum, String RelationId ,String Name, String AccountNo,String Intimacy) {
		String rsp_code = "10008";
		String request =
				formatXml(" <AccountId>%1$s</AccountId>"
						+ "<Op>%2$s</Op>"
						+ "<SvcNum>%3$s</SvcNum>"
						+ "<RelationId>%4$s</RelationId>"
						+ "<Name>%5$s</Name>"
						+ "<AccNo>%6$s</AccNo>"
						+ "<Intimacy>%7$s</Intimacy>", AccoutId, Op
						, SvcNum, RelationId, Name, AccountNo, Intimacy);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			RspInfo = new AlterFriendBean();
			
			rsp_code = xml.parse_alterfriend(dd,
					RspInfo);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	
	
	/**
	 * PageSize and CurrentPage are sent as the given strings, with no range check here. The reply
	 * replaces data16_alistFlowBill and is parsed with rspInfoBean.
	 */
	public String connection25_giveFlowBillList(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String AccountId,String OrderType,
			String FlowType, String Month, String PageSize, String CurrentPage, String QueryType) {
		String rsp_code = "10008";
		String request =
				formatXml(" <AccountId>%1$s</AccountId>"
						+ "<OrderType>%2$s</OrderType>"
						+ "<FlowType>%3$s</FlowType>"
						+ "<Month>%4$s</Month>"
						+ "<PageSize>%5$s</PageSize>"
						+ "<CurrentPage>%6$s</CurrentPage>"
						+ "<QueryType>%7$s</QueryType>", AccountId, OrderType
						, FlowType, Month, PageSize, CurrentPage, QueryType);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			data16_alistFlowBill = new ArrayList<FlowBillBean>();
			rsp_code = xml.parse_FlowBillNumList(dd, data16_alistFlowBill,
					rspInfoBean);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}

	
	
	/**
	 * Fills bindingNumBean for AccountId.
	 */
	public String connection26_getUserBindingNum(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String AccountId) {
		String rsp_code = "10008";
		String request = formatXml("<AccountId>%1$s</AccountId>", AccountId
				);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			bindingNumBean = new BindingNumBean();
			rsp_code = xml.parse_BindingNum(dd, bindingNumBean);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	
	/**
	 * Sends SvcNum, CheckCode and RelationFlag. The outcome comes back only through
	 * parse_getAlterBindingNumStatus and rspInfoBean.
	 */
	public String connection27_alterUserBindingStatus(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String AccountId, String SvcNum,
			String CheckCode, String RelationFlag) {
		String rsp_code = "10008";
		String request =
				formatXml("<AccountId>%1$s</AccountId>"
						+ "<SvcNum>%2$s</SvcNum>"
						+ "<CheckCode>%3$s</CheckCode>"
						+ "<RelationFlag>%4$s</RelationFlag>", AccountId,
						SvcNum, CheckCode, RelationFlag);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			rsp_code = xml.parse_getAlterBindingNumStatus(dd, rspInfoBean);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	
	/**
	 * Checks VerifyCode for ServiceNum. Only the code and rspInfoBean come back.
	 */
	public String connection28_validateVerifyCode(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String ServiceNum, String VerifyCode) {
		String rsp_code = "10008";
		String request =
				formatXml("<ServiceNum>%1$s</ServiceNum>"
						+ "<VerifyCode>%2$s</VerifyCode>", ServiceNum, VerifyCode
						);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			rsp_code = xml.parse_validateVerifyCode(dd, rspInfoBean);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	/**
	 * OperatorID and ChannelType are sent as empty elements, and NumID and VerifyType fill the
	 * rest. The reply fills registerUserInformation.
	 */
	public String connection29_getUserInformation(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String NumID, String VerifyType) {
		String rsp_code = "10008";
		String request =
				formatXml("<OperatorID></OperatorID>"
						+ "<ChannelType></ChannelType>"
						+ "<NumID>%1$s</NumID>"
						+ "<VerifyType>%2$s</VerifyType>", NumID, VerifyType
						);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			registerUserInformation = new RegisterUserInformation();
			rsp_code = xml.parse_getUserInformation(dd, registerUserInformation,
					rspInfoBean);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	public String connection30_UserRegister(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String Password,String LoginName,
			String SvcNum, String UserName, String Sex ,String CertNum,String Email,
			String BindSvcnumFlag, String BindEmailFlag,String Province,String RegionId,String CountyId) {
		String rsp_code = "10008";
		// AccountType 0 and CertType 11 are fixed in the template and are not encoded. Province,
		// RegionId and CountyId take positions 10 to 12 although they appear before Email at 7, so
		// the argument list, not the element order, decides what goes where.
		String request =
				formatXml("<AccountId></AccountId>"
						+ "<AccountType>0</AccountType>"
						+ "<Password>%1$s</Password>"
						+ "<LoginName>%2$s</LoginName>"
						+ "<SvcNum>%3$s</SvcNum>"
						+ "<UserName>%4$s</UserName>"
						+ "<NickName></NickName>"
						+ "<Sex>%5$s</Sex>"
						+ "<CertType>11</CertType>"
						+ "<CertNum>%6$s</CertNum>"
						+ "<Birth></Birth>"
						+ "<Province>%10$s</Province>"
						+ "<RegionId>%11$s</RegionId>"
						+ "<CountyId>%12$s</CountyId>"
						+ "<Address></Address>"
						+ "<Email>%7$s</Email>"
						+ "<MobilePhone></MobilePhone>"
						+ "<UserLevel></UserLevel>"
						+ "<FixPhone></FixPhone>"
						+ "<QqNum></QqNum>"
						+ "<WexinNum></WexinNum>"
						+ "<Creater></Creater>"
						+ "<BindSvcnumFlag>%8$s</BindSvcnumFlag>"
						+ "<BindEmailFlag>%9$s</BindEmailFlag>"
						+ "<Question1></Question1>"
						+ "<Answer1></Answer1>"
						+ "<Question2></Question2>"
						+ "<Answer2></Answer2>", Password, LoginName, SvcNum, UserName, Sex, CertNum, Email
						, BindSvcnumFlag, BindEmailFlag, Province,RegionId,CountyId);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			rsp_code = xml.parse_userregister(dd, rspInfoBean);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	public String connection31_UpdateUserData(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String AccId,String CertNum,
			String SvcNum, String UserName, String Password ,String Address,String FixPhone,
			String BindSvcnumFlag) {
		String rsp_code = "10008";
		// BindSvcnumFlag, FixPhone and Address take positions 8, 7 and 6, so the last three
		// arguments appear in reverse. Elements without a parameter are sent empty.
		String request =
				formatXml("<AccId>%1$s</AccId>"
						+ "<CertNum>%2$s</CertNum>"
						+ "<SvcNum>%3$s</SvcNum>"
						+ "<UserName>%4$s</UserName>"
						+ "<Email></Email>"
						+ "<LoginName></LoginName>"
						+ "<Password>%5$s</Password>"
						+ "<BindSvcnumFlag>%8$s</BindSvcnumFlag>"
						+ "<BindEmailFlag></BindEmailFlag>"
						+ "<Birth></Birth>"
						+ "<FixPhone>%7$s</FixPhone>"
						+ "<Address>%6$s</Address>"
						+ "<Sex></Sex>"
						+ "<QqNum></QqNum>",AccId, CertNum, SvcNum, UserName, Password, Address, FixPhone
						, BindSvcnumFlag);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			rsp_code = xml.parse_simpleParseData(dd, rspInfoBean);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	
	/**
	 * 购买流量项查询
	 * 
	 * @param aProgressListener
	 * @param BizCode
	 * @param ClientIP3
	 * @param NumID
	 * @param VerifyType
	 * @return
	 */

	public String connection32_getBuyFlowList(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String NumID, String VerifyType) {
		String rsp_code = "10008";
		// By position, NumID fills DictName and VerifyType fills ItemKey.
		String request =
				formatXml("<DictName>%1$s</DictName>" + "<ItemKey>%2$s</ItemKey>",
						NumID, VerifyType);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			// 此处通过不同的接口去实现xml解析
			BuyFlowList = new ArrayList<ItemListBean>();
			// Replaces BuyFlowList, which readers get through getBuyFlowList.
			rsp_code = xml.parse_getbuyflowlist(dd, BuyFlowList,
					rspInfoBean);

		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	/**
	 * Eight placeholders, with MaskMobile filling DayBagSvcNum. The result goes to
	 * buyFlowInformation, which this parser fills without rspInfoBean.
	 */
	public String connection33_buyFlow(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String AccountId, 
			String Count, String GoodsId, String TotalFee, String orderId, String alipayStringFlay, String PurchaseCode, String MaskMobile) {
		String rsp_code = "10008";
		String request =
				formatXml("<AccountId>%1$s</AccountId>"
						+ "<Count>%2$s</Count>"
						+ "<GoodsId>%3$s</GoodsId>"
						+ "<TotalFee>%4$s</TotalFee>"
						+ "<OrderId>%5$s</OrderId>"
						+ "<AliPayStringFlag>%6$s</AliPayStringFlag><PurchaseCode>%7$s</PurchaseCode><DayBagSvcNum>%8$s</DayBagSvcNum>", 
						AccountId, Count, GoodsId, TotalFee, orderId, alipayStringFlay, PurchaseCode, MaskMobile);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			buyFlowInformation = new BuyFlowBean();
			rsp_code = xml.parse_buyflow(dd, buyFlowInformation);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	/**
	 * Cancels an order. parse_cancelBuyFlow also parses the replies of the next three methods.
	 */
	public String connection34_cancelBuyFlow(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String OrderId, String Remark) {
		
		String rsp_code = "10008";
		String request =
				formatXml("<OrderId>%1$s</OrderId>"
						+ "<Remark>%2$s</Remark>", OrderId, Remark
						);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			rsp_code = xml.parse_cancelBuyFlow(dd, rspInfoBean);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	/**
	 * Twelve placeholders that follow the argument list, with productfee and discount last.
	 * Elements without a parameter, such as BankType and Attach, are sent empty.
	 */
	public String connection35_buyFlowOrderConfirm(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String OrderId, String PayOrderSrc, String TradeMode, String TradeState, 
			String PayInfo, String Partner, String TotalFee, String TransactionId, String OutTradeNo, String TimeEnd, String productfee, String discount) {
		
		String rsp_code = "10008";
		String request =
				formatXml("<OrderId>%1$s</OrderId>"
						+ "<PayOrderSrc>%2$s</PayOrderSrc>"
						+ "<TradeMode>%3$s</TradeMode>"
						+ "<TradeState>%4$s</TradeState>"
						+ "<PayInfo>%5$s</PayInfo>"
						+ "<Partner>%6$s</Partner>"
						+ "<BankType></BankType>"
						+ "<BankBillNo></BankBillNo>"
						+ "<TotalFee>%7$s</TotalFee>"
						+ "<FeeType></FeeType>"
						+ "<NotifyId></NotifyId>"
						+ "<TransactionId>%8$s</TransactionId>"
						+ "<OutTradeNo>%9$s</OutTradeNo>"
						+ "<Attach></Attach>"
						+ "<TimeEnd>%10$s</TimeEnd>"
						+ "<TransportFee></TransportFee>"
						+ "<ProductFee>%11$s</ProductFee>"
						+ "<Discount>%12$s</Discount>"
						+ "<BuyerAlias></BuyerAlias>", OrderId, PayOrderSrc, TradeMode
						, TradeState, PayInfo, Partner, TotalFee, TransactionId, OutTradeNo
						, TimeEnd, productfee, discount
						);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			rsp_code = xml.parse_cancelBuyFlow(dd, rspInfoBean);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	/**
	 * Sends the order id and its payment result text. Only the code and rspInfoBean come back.
	 */
	public String connection36_ToPayResultInfo(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String OrderId, String PayResultInfo) {
		
		String rsp_code = "10008";
		String request =
				formatXml("<OrderId>%1$s</OrderId>"
						+ "<PayResultInfo>%2$s</PayResultInfo>", OrderId, PayResultInfo
						);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			rsp_code = xml.parse_cancelBuyFlow(dd, rspInfoBean);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	/**
	 * Card serial, phone, password and ToFlag are encoded like every other argument before they
	 * are placed in the body.
	 */
	public String connection37_flowCardTransfer(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String AccountId,  String CardSerial, 
			String PhoneNum, String CardPwd, String ToFlag) {
		
		String rsp_code = "10008";
		String request =
				formatXml("<AccountId>%1$s</AccountId>"
						+ "<CardSerial>%2$s</CardSerial>"
						+ "<PhoneNum>%3$s</PhoneNum>"
						+ "<CardPwd>%4$s</CardPwd>"
						+ "<ToFlag>%5$s</ToFlag>", AccountId, CardSerial, PhoneNum
						, CardPwd, ToFlag
						);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			rsp_code = xml.parse_cancelBuyFlow(dd, rspInfoBean);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	/**
	 * Sends UserKey and AccType, and parses the reply with parse_simpleParseData.
	 */
	public String connection38_UserPasswordReset(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String UserKey,  String AccType
			) {
		
		String rsp_code = "10008";
		String request =
				formatXml("<UserKey>%1$s</UserKey>"
						+ "<AccType>%2$s</AccType>", UserKey, AccType
						);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			rsp_code = xml.parse_simpleParseData(dd, rspInfoBean);
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	/**
	 * 通用网络请求
	 * @param aProgressListener
	 * @param paramMap
	 * @return
	 */
	public String connection_GeneralCon(ProgressListener aProgressListener,
			HashMap<String, Object> paramMap) {
		// Starts from the same default code as the typed methods.
		String rsp_code = "10008";
		String ClientIP = "";
		String BizCode = "";
		String request = "";
		String XmlKey = "";
		// The default "0" selects parse_simpleParseData. Any other value routes the reply by
		// BizCode below.
		String ParseMode = "0";
		
		// Elements follow paramMap's iteration order. A plain HashMap does not keep insertion
		// order, so element order in the body is not fixed by the caller.
		Iterator<Map.Entry<String, Object>> entryKeyIterator = paramMap.entrySet()
				.iterator();
		
		while (entryKeyIterator.hasNext()) {
			Map.Entry<String, Object> e = entryKeyIterator.next();
			String key = e.getKey();
			// Every value must be a String or null. Any other type throws ClassCastException here,
			// before the try, so it reaches the caller; a null key throws at the equals calls
			// below.
			String value = (String)e.getValue();
			if (key.equals("ClientIP")) {
				ClientIP = value;
			} else if (key.equals("BizCode")) {
				BizCode = value;
			} else if (key.equals("XmlKey")) {
				XmlKey = value;
			} else if (key.equals("ParseMode")) {
				ParseMode = value;
			} else if (key.contains("Content")) {
				// Any key that contains Content anywhere in its name adds its value raw and
				// unencoded, so ready-made markup can be passed in. A null value appends the text
				// "null".
				request += value;
			} else {
				// Other keys become elements with encoded text. A null value makes the conditional
				// yield null, which concatenation writes as "null". For example, key Name with
				// value "a&b" gives <Name>a&amp;b</Name>.
				request = request + "<" + key + ">"
						+ (value == null ? value : TextUtils.htmlEncode(value)) + "</" + key + ">";
			}
		}
		
		
		
		// ClientIP, BizCode and XmlKey stay empty strings when the map lacks those keys.
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			
			
			/* 此处通过不同的接口去实现xml解析 */
			if (ParseMode.equals("0")) {
				rsp_code = xml.parse_simpleParseData(dd, rspInfoBean);
			} else {
					// Each branch creates its target list before parsing, so a failed parse still
					// leaves a new list in that field, while a failed post leaves the old one. For
					// example, BizCode FA10049 with ParseMode "1" replaces userInfoList and parses
					// it with XmlKey. A null BizCode throws here.
					if (BizCode.equals("W10037")) {
						buyFlowList = new ArrayList<HashMap<String, String>>();
						rsp_code = xml.parse_GeneralParseData(dd, XmlKey,
								buyFlowList, rspInfoBean);
					} else if (BizCode.equals("W10038")) {
						generalList = new ArrayList<HashMap<String, String>>();
						// W10038 fills generalList through a different parser.
						rsp_code = xml.parse_getBuyFLowDetai(dd,
								XmlKey, generalList, rspInfoBean);
					} else if (BizCode.equals("FA10049")) {
						userInfoList = new ArrayList<HashMap<String, String>>();
						rsp_code = xml.parse_GeneralParseData(dd,
								XmlKey, userInfoList, rspInfoBean);
					}else if (BizCode.equals("FA10139")) {
						updateInfoList = new ArrayList<HashMap<String, String>>();
						rsp_code = xml.parse_GeneralParseData(dd,
								XmlKey, updateInfoList, rspInfoBean);
					} else if (BizCode.equals("FA10067")) {
						myShareGroupList = new ArrayList<HashMap<String, String>>();
						rsp_code = xml.parse_GeneralParseData(dd,
								XmlKey, myShareGroupList, rspInfoBean);
					} else if (BizCode.equals("FA10204")) {
						shareGroupMemberList = new ArrayList<HashMap<String, String>>();
						rsp_code = xml.parse_GeneralParseData(dd,
								XmlKey, shareGroupMemberList, rspInfoBean);
					} else if (BizCode.equals("FA10213")) {
						allocatedTelNumListList = new ArrayList<HashMap<String, String>>();
						rsp_code = xml.parse_GeneralParseData(dd,
								XmlKey, allocatedTelNumListList, rspInfoBean);
					} else if (BizCode.equals("FA10210")) {
						shareGroupMemberCountList = new ArrayList<HashMap<String, String>>();
						// FA10210, FA10211 and FA10161 use parse_GetShareFlowDetailData, each with
						// its own target list.
						rsp_code = xml.parse_GetShareFlowDetailData(dd,
								XmlKey, shareGroupMemberCountList, rspInfoBean);
					} else if (BizCode.equals("FA10211")) {
						generalList = new ArrayList<HashMap<String, String>>();
						rsp_code = xml.parse_GetShareFlowDetailData(dd,
								XmlKey, generalList, rspInfoBean);
					} else if (BizCode.equals("FA10161")) {
						accountFlowInfoList = new ArrayList<HashMap<String, String>>();
						rsp_code = xml.parse_GetShareFlowDetailData(dd,
								XmlKey, accountFlowInfoList, rspInfoBean);
					} else if (BizCode.equals("FA10206")) {
						generalList = new ArrayList<HashMap<String, String>>();
						// FA10206 is the only branch whose parser gets no XmlKey.
						rsp_code = xml.parseGroupMemAssigneFlow(dd,
								 generalList, rspInfoBean);
					} else {
						// Unlisted BizCodes share generalList with W10038, FA10211 and FA10206.
						generalList = new ArrayList<HashMap<String, String>>();
						rsp_code = xml.parse_GeneralParseData(dd,
								XmlKey, generalList, rspInfoBean);
					}
				}
		} catch (Exception e) {
			rspInfoBean.setRspInfo("无法获取数据");
			e.printStackTrace();
		}
		return rsp_code;
	}

	/**
	 * Sets both the dump switch and the directory. write reads them on every call.
	 */
	public void setWrite2SdcardInit(boolean isWrite2Sdcard,String filepath) {
		this.isWrite2Sdcard = isWrite2Sdcard;
		this.filepath = filepath;
	}

	/**
	 * Package-private. File names are built from BizCode, so calls with the same BizCode produce
	 * the same name. A null dd is ignored, which is how a null reply skips its dump.
	 */
	void write(String fileName,byte[] dd) {
		if(isWrite2Sdcard && dd!=null){
			ToolsUtils.writeData2SDcard(filepath, fileName, dd);
		}
	}
	private void log(String string){
		Debug.log("netInterfaceData===>"+string);
	}
	
	/**
	 * Replaced on each call to myOrderCheck.
	 */
	public List<MyOrderInfo> orderInfoList;
	public List<MyOrderInfo> getOrderInfoList() {
		return orderInfoList;
	}
	/**
	 * Unlike the connection methods, myOrderCheck, myOrderDelete, accountFlowQuery and
	 * flowGiveHistory set no failure message in rspInfoBean. On an exception they only print the
	 * trace and return "10008".
	 */
	public String myOrderCheck(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String AccountId, String OrderStatus,
			String OrderTime, String PrivareaCode, String PageSize, String CurrentPage) {
		String rsp_code = "10008";
		// Six placeholders for account, status, time, area code, page size and current page.
		String request =
				formatXml("<AccountId>%1$s</AccountId>"
						+ "<OrderStatus>%2$s</OrderStatus>"
						+ "<OrderTime>%3$s</OrderTime>"
						+ "<PrivareaCode>%4$s</PrivareaCode>"
						+ "<PageSize>%5$s</PageSize>"
						+ "<CurrentPage>%6$s</CurrentPage>", AccountId, OrderStatus,
						OrderTime, PrivareaCode, PageSize, CurrentPage);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			orderInfoList = new ArrayList<MyOrderInfo>();
			// Replaces orderInfoList, parsed with rspInfoBean.
			rsp_code = xml.parse_my_order_info(dd, orderInfoList, rspInfoBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	
	/**
	 * Deletes order OrderId with a remark, and parses the outcome into rspInfoBean.
	 */
	public String myOrderDelete(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String OrderId, String Remark) {
		String rsp_code = "10008";
		String request =
				formatXml("<OrderId>%1$s</OrderId>"
						+ "<Remark>%2$s</Remark>", OrderId, Remark);
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			rsp_code = xml.parse_my_order_delete(dd, rspInfoBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	
	/**
	 * Replaced on each call to accountFlowQuery.
	 */
	public List<AccountFlowQuery> flowQuerieList;
	public List<AccountFlowQuery> getFlowQuerieList() {
		return flowQuerieList;
	}
	public String accountFlowQuery(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String AccountId, String Month) {
		
		String rsp_code = "10008";
		// Sends the account and month. The reply replaces flowQuerieList below.
		String request =
				formatXml("<AccountId>%1$s</AccountId>"
						+ "<Month>%2$s</Month>", AccountId, Month
					);
		
		
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			flowQuerieList = new ArrayList<AccountFlowQuery>();
			rsp_code = xml.parse_account_flow_query(dd, flowQuerieList, rspInfoBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	
	/**
	 * Replaced on each call to flowGiveHistory.
	 */
	public List<FlowGiveOrder> flowGiveOrderList;
	public List<FlowGiveOrder> getFlowGiveOrderList() {
		return flowGiveOrderList;
	}
	public String flowGiveHistory(ProgressListener aProgressListener,
			String BizCode, String ClientIP3, String AccountId, String RowNum) {

		String rsp_code = "10008";
		// RowNum is sent as the given string. The reply replaces flowGiveOrderList.
		String request =
				formatXml("<AccountId>%1$s</AccountId>"
						+ "<RowNum>%2$s</RowNum>", AccountId, RowNum
					);
		
		String hs = String.format(XMLConstant.requestB, BizCode, ClientIP3,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		try {
			write(BizCode + "requset_.xml", hs.getBytes());
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
				write(BizCode + "response_.xml", dd);
			}
			/* 此处通过不同的接口去实现xml解析 */
			flowGiveOrderList = new ArrayList<FlowGiveOrder>();
			rsp_code = xml.parse_flow_give(dd, flowGiveOrderList, rspInfoBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	/**
	 * 预支付(发起支付)
	 * @param aProgressListener
	 * @param bizCode
	 * @param clientIP
	 * @param accountId
	 * @param goodsId
	 * @param goodsName
	 * @param applyPrice
	 * @param tradeType
	 * @param orderId
	 * @param purchaseCode
	 * @param dayBagSvcNum
	 * @return
	 */

	public String requestWxPrePay(ProgressListener aProgressListener,
			String bizCode, String clientIP, String accountId, String goodsId,
			String goodsName, String applyPrice, String tradeType,
			String orderId, String purchaseCode, String dayBagSvcNum) {
		String rsp_code = "10008";
		// GoodsDetail is sent empty, and eight placeholders fill the rest in argument order.
		String request =
				formatXml("<AccountId>%1$s</AccountId>"
						+ "<GoodsId>%2$s</GoodsId>"
						+ "<GoodsName>%3$s</GoodsName>"
						+ "<GoodsDetail></GoodsDetail>"
						+ "<ApplyPrice>%4$s</ApplyPrice>"
						+ "<TradeType>%5$s</TradeType>"
						+ "<OrderId>%6$s</OrderId>"
						+ "<PurchaseCode>%7$s</PurchaseCode>"
						+ "<DayBagSvcNum>%8$s</DayBagSvcNum>",accountId,goodsId,goodsName,applyPrice,tradeType,orderId,purchaseCode,dayBagSvcNum);
		String hs = String.format(XMLConstant.requestB, bizCode, clientIP,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		
		// This method and requestWxQueryOrder skip write, so their requests and replies are never
		// dumped.
		try {
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
			}
			// The reply is parsed into a map that also becomes generalHashMap, and the code comes
			// from its RspCode entry. If that entry is absent, get returns null, and that null,
			// not "10008", is returned.
			generalHashMap = xml.parse_GeneralParseData(dd, rspInfoBean);
			rsp_code = generalHashMap.get("RspCode");
			rspInfoBean.setRspInfo(generalHashMap.get("RspInfo"));
		} catch (Exception e) {
			e.printStackTrace();
			// This catch sets its own fixed message. rsp_code may already hold the parsed code if
			// the exception came after parsing.
			rspInfoBean.setRspInfo("无法请求网络");
		}
		return rsp_code;
	}
	
	
	public String requestWxQueryOrder(ProgressListener aProgressListener,
			String bizCode, String clientIP, String accountId, String orderId) {
		String rsp_code = "10008";
		String request =
				formatXml("<AccountId>%1$s</AccountId>"
						+ "<OrderId>%2$s</OrderId>",accountId,orderId);
		String hs = String.format(XMLConstant.requestB, bizCode, clientIP,
				BusinessHandler.getInstance().loginRspBean.getToken(), request);
		
		try {
			http.setProgressListener(aProgressListener);
			String ss = http.post(hs);
			byte[] dd = null;
			if (ss != null) {
				dd = ss.getBytes();
			}
			// Same scheme as requestWxPrePay, with the map stored in wxOrderQueryMap.
			wxOrderQueryMap = xml.parse_GeneralParseData(dd, rspInfoBean);
			rsp_code = wxOrderQueryMap.get("RspCode");
			rspInfoBean.setRspInfo(wxOrderQueryMap.get("RspInfo"));
		} catch (Exception e) {
			// No failure message is set here, so on an exception rspInfoBean keeps what it held
			// before.
			e.printStackTrace();
		}
		return rsp_code;
	}
	
	public Map<String, Object> generalConnection(ProgressListener aProgressListener,
			String BizCode, String ClientIP, 
			HashMap<String, String> nodeMap, 
			RspInfo header, Object entityClass, Object childListClass, 
			Object parentName) {
		
		// The map stays empty when no reply arrives or parsing throws. Otherwise it holds the
		// entries rspInfo and rspBean.
		Map<String, Object> objMap = new HashMap<String, Object>();
		
		// Returns UTF-8 bytes, or null for an empty or failed reply.
		byte[] data = connection(aProgressListener, BizCode, ClientIP, nodeMap);
		
		if (data != null) {
			try {
				String name = "";
				// parentName must be a String or null. Another type throws ClassCastException,
				// which is caught below and leaves objMap empty.
				if (parentName != null) {
					name = (String) parentName;
				}
				// A fresh parser for each call, separate from the shared field.
				XML xml = new XML();
				Object returnObj;
				// If childListClass is null, one object of entityClass is parsed. If it is a
				// String, a list of strings is parsed under that element name. Otherwise it must
				// be a Class, the item type of a list under name. entityClass must be a Class in
				// every case.
				if (childListClass == null) { //解析类
					returnObj = xml.generalParseXml(data, header, (Class<?>) entityClass);
				} else {
					if (childListClass instanceof String) { //解析List<String>
						returnObj = xml.stringListParseXml(data, header, (Class<?>) entityClass, 
								(String) childListClass, name);
					} else { // 解析List<object>
						returnObj = xml.generalListParseXml(data, header, (Class<?>) entityClass,
								(Class<?>) childListClass, name);
					}
				}
				// Both entries are put only after parsing succeeds. header is the caller's own
				// object: it is passed to the parser and returned under rspInfo.
				objMap.put("rspInfo", header);
				objMap.put("rspBean", returnObj);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs whenever data arrived, including after a parse failure, and acts on the shared
			// field parser.
			this.xml.release();
		}
		return objMap;
	}
	
	/**
	 * Same flow as generalConnection, but it always parses a list with two item classes and two
	 * parent names. A null childListClass passes the cast as null.
	 */
	public Map<String, Object> generalConnection2(ProgressListener aProgressListener,
			String BizCode, String ClientIP, 
			HashMap<String, String> nodeMap, RspInfo header, Object entityClass, Object childListClass, Object parentName,
			Object childListClass2, Object parentName2) {
		
		Map<String, Object> objMap = new HashMap<String, Object>();
		
		byte[] data = connection(aProgressListener, BizCode, ClientIP, nodeMap);
		
		if (data != null) {
			try {
				// Null names become empty strings before parsing.
				String name = "";
				String name2 = "";
				if (parentName != null) {
					name = (String) parentName;
				}
				if (parentName2 != null) {
					name2 = (String) parentName2;
				}
				
				XML xml = new XML();
				Object returnObj = xml.generalListParseXml2(data, header, (Class<?>) entityClass, 
								(Class<?>) childListClass, (Class<?>) childListClass2,  name, name2);
				
				
				objMap.put("rspInfo", header);
				objMap.put("rspBean", returnObj);
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.xml.release();
		}
		return objMap;
	}
	
	private byte[] connection(ProgressListener aProgressListener,
			String BizCode, String ClientIP, 
			HashMap<String, String> nodeMap) {
		
		// Stays null on an empty reply, an exception from post, or an encoding failure.
		byte[] data = null;
		
			// Each nodeMap entry goes through addXML in the map's iteration order.
			StringBuilder sb = new StringBuilder();
			for (String temp : nodeMap.keySet()) {
				sb.append(addXML(temp, null, nodeMap.get(temp)));
			}
			
			// This statement is outside the try, so a missing BusinessHandler loginRspBean throws
			// to the caller.
			String hs = String.format(XMLConstant.requestB, BizCode, ClientIP,
					BusinessHandler.getInstance().loginRspBean.getToken(), sb.toString());
			try {
				http.setProgressListener(aProgressListener);
				String ss = http.post(hs);
				// TextUtils.isEmpty treats both null and "" as empty, so either one yields null
				// data.
				if (!TextUtils.isEmpty(ss)) {
					try {
						// The decoding is explicit UTF-8 here, unlike the typed methods, which use
						// the platform default.
						data = ss.getBytes("UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		return data;
	}
	
	// 节点名为"ignore"时直接拼接文本，否则生成<name attribute>text</name>
	private String addXML(String name, String attribute, String text) {
		StringBuilder sb = new StringBuilder();
		// The "ignore" text is appended raw, without encoding, and a null text there appends
		// "null". Map keys are unique, so one nodeMap holds at most one "ignore" entry. For other
		// names a null text gives an empty element, and the attribute is inserted as given. For
		// example, ("A", null, "x&y") gives "<A>x&amp;y</A>".
		if ("ignore".equals(name)) {
			sb.append(text);
		} else {
			sb.append("<");
			sb.append(name);
			if (attribute != null) {
				sb.append(" ");
				sb.append(attribute);
			}
			sb.append(">");
			if (text != null) {
				sb.append(TextUtils.htmlEncode(text));
			}
			sb.append("</");
			sb.append(name);
			sb.append(">");
		}
		return sb.toString();
	}
	
	// 按格式生成请求节点，字符串参数按XML文本编码
	private static String formatXml(String format, Object... args) {
		// Every String argument goes through TextUtils.htmlEncode before formatting, so a value
		// such as "1<2" is inserted as "1&lt;2" and cannot open or close an element. The template
		// itself is not encoded, so markup belongs only there. Non-String arguments are inserted
		// unchanged. A null argument is not an instance of String, so it passes through and
		// String.format prints it as the text "null". Placeholders carry explicit positions (%1$s,
		// %2$s and so on), so arguments bind by number, not by tag order. String.format ignores
		// arguments beyond the highest number and throws when a numbered one is missing.
		Object[] values = new Object[args.length];
		// A new array receives the encoded values, so args is left as passed.
		for (int i = 0; i < args.length; i++) {
			values[i] = args[i] instanceof String ? TextUtils.htmlEncode((String) args[i]) : args[i];
		}
		return String.format(format, values);
	}
	
}
