/*
 * Process-wide holder for the app's network service and cached business data. A lazily created
 * singleton keeps the contexts, HttpService, NetInterfaceData and many public beans and lists that
 * screens read and overwrite directly. Callers must set applicationContext before the first init,
 * because init builds NetInterfaceData from it once and does not rebuild it. clearFlowFlatfromData
 * resets the platform data to fresh empty objects, while userConfig and platFormUserConfig are
 * created only in the constructor.
 */
package com.valvalio.main;

import android.content.Context;

import com.valvalio.data.flowassistant.PackageType;
import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.data.flowplatform.AccountFlow;
import com.valvalio.data.flowplatform.AccountFlowQuery;
import com.valvalio.data.flowplatform.FlowBookBean;
import com.valvalio.data.flowplatform.FlowGiveOrder;
import com.valvalio.data.flowplatform.FlowTypeBean;
import com.valvalio.data.flowplatform.GroupCanSelectNumBean;
import com.valvalio.data.flowplatform.GroupMemberUseFlowBean;
import com.valvalio.data.flowplatform.ItemListBean;
import com.valvalio.data.flowplatform.LoginRspBean;
import com.valvalio.data.flowplatform.MyOrderInfo;
import com.valvalio.data.flowplatform.PlatFormUserConfig;
import com.valvalio.data.flowplatform.RelevanceFriendBean;
import com.valvalio.data.flowplatform.ResTypeBean;
import com.valvalio.data.flowplatform.RspInfoBean;
import com.valvalio.data.flowplatform.ShareGroup;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.HttpService;
import com.valvalio.net.ProgressListener;
import com.valvalio.tools.utils.Debug;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 业务处理类 .
 * @ClassName BusinessHandler
 */
public class BusinessHandler implements ProgressListener {

    /**
     * Created on the first getInstance call and reused from then on for the life of the process.
     */
    private static BusinessHandler business;
    public Context applicationContext;
    public Context platFormContext;

    public void setApplicationContext(Context applicationContext){
        this.applicationContext = applicationContext;
    }

    public void setPlatFormContext(Context platFormContext){
        this.platFormContext = platFormContext;
    }

    /**
     * 单例，获得BusinessHandler
     */
    public static BusinessHandler getInstance(){
        // The first call runs the private constructor; later calls return the same object.
        if (business == null) {
            business = new BusinessHandler();
        }
        return business;
    }

    /**
     * Set by init and null until then.
     */
    public HttpService http;
    public NetInterfaceData netData;

    public boolean mTransferSwitch = false; // 转移套餐开关
    public int mBeyondFee = 5; // 超出多少就展示 话费不足的提示
    public int mSurplusSvcNum; // 剩余套餐个数
    public int toBuyFlowFinishGoto = 0; // 购买流量完成后的跳转 默认转移流量
    public int toMyOrderReturnWay = 0;

    public List<ShareGroup> shareGroupList;// 共享组群列表
    public List<GroupCanSelectNumBean> GCSNList; // 添加到群组的 资格号码列表

    public JSONArray jsonArray;

    public UserConfig userConfig;// 用户实体
    public LoginRspBean loginRspBean;
    public AccountFlow accountFlow;
    public ResTypeBean resTypeBean;
    public PackageType aPackageType;
    public GroupMemberUseFlowBean groupMemberUseFlow; // 群组成员转移流量后成员已使用的流量

    // 平台签名类 ----------------------------------------------------------------------//
    public PlatFormUserConfig platFormUserConfig;
    public List<RelevanceFriendBean> relevanceFriendList;
    public List<FlowBookBean> flowBookList;
    public List<FlowTypeBean> flowTypeList;
    public List<MyOrderInfo> myOrderInfoList;
    public List<ItemListBean> urlList;
    public List<ItemListBean> buyFlowList;
    public List<AccountFlowQuery> accountFlowQueriesList;
    public List<FlowGiveOrder> flowGiveOrdersList;
    public String mIsVNetwork = "1"; // 是否是虚拟网 1=是 ，0=否

    /**
     * Created eagerly so it is never null. Each row is a LinkedHashMap, so its string keys keep
     * their insertion order.
     */
    public ArrayList<LinkedHashMap<String, String>> celldata = new ArrayList<LinkedHashMap<String, String>>();
    public RspInfoBean rspInfoBean;

    public List<ItemListBean> mPeresonImgList;
    // 平台签名类 ------------------------------------------------------------------------//

    public static int mMainTabIndex = -1;

    /**
     * Guards the one-time logging setup in init.
     */
    private boolean isInit = false;

    // 设置服务器路径，初始化网络服务
    public void init(){
        // Each part is created only if absent, so calling init again keeps the existing objects.
        // The HttpService gets this handler as its ProgressListener.
        if (http == null) {
           http = new HttpService(this);
           http.setUrl("https://service.example/appzf");
        }
        if (netData == null) {
            // Uses whatever applicationContext holds at this moment. If init runs before
            // setApplicationContext, this NetInterfaceData gets a null context, and it is not
            // rebuilt later.
            netData = new NetInterfaceData(applicationContext, http);
        }
        if (!isInit) {
        	// Turns off Debug and HttpService logging on the first init only.
        	Debug.enableLog = false;
        	HttpService.setLog(false);
            isInit = true;
        }
    }

    /**
     * All three ProgressListener callbacks are empty, so progress, start and stop events from
     * HttpService are dropped here.
     */
    @Override
    public void onProgres(int current, int total){
    }

    @Override
    public void start(){
    }

    @Override
    public void stop(int reason, Exception e){
    }

    /**
     * Private, so getInstance is the only way to get an instance. It seeds the user, login and
     * platform config beans so they are non-null from the start.
     */
    private BusinessHandler(){
        userConfig = new UserConfig();
        loginRspBean = new LoginRspBean();
        platFormUserConfig = new PlatFormUserConfig();
    }

    // 清除 数据
    public void clearFlowFlatfromData(){
        // Replaces each bean and list with a new empty one rather than clearing the old objects,
        // so a screen still holding an old list keeps its old contents. Fields not set here, such
        // as userConfig, platFormUserConfig, aPackageType, urlList, buyFlowList, celldata,
        // rspInfoBean and the numeric settings, keep their values.
        loginRspBean = new LoginRspBean();
        accountFlow = new AccountFlow();
        resTypeBean = new ResTypeBean();
        GCSNList = new ArrayList<GroupCanSelectNumBean>();
        groupMemberUseFlow = new GroupMemberUseFlowBean();
        flowBookList = new ArrayList<FlowBookBean>();
        relevanceFriendList = new ArrayList<RelevanceFriendBean>();
        shareGroupList = new ArrayList<ShareGroup>();
        flowTypeList = new ArrayList<FlowTypeBean>();
        myOrderInfoList = new ArrayList<MyOrderInfo>();
        accountFlowQueriesList = new ArrayList<AccountFlowQuery>();
        flowGiveOrdersList = new ArrayList<FlowGiveOrder>();
    }
}
