/*
 * Lets the user pay for a goods item described by the launching intent, using Alipay, WeChat, or a
 * phone-bill option that forwards the item's extras to ActivityTelFarePay. The Alipay path runs
 * TaskBuyFlow, Base64-decodes the order string the server returns, and passes it to the Alipay SDK
 * on a background thread. The SDK result comes back through mHandler on the main thread. The
 * WeChat path runs TaskWxPrePay, builds a PayReq from the response map, sends it through msgApi
 * and finishes. Both task listeners read their results from businessHandler rather than from the
 * task, and both requests send the price in hundredths.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valvalio.data.flowplatform.BuyFlowBean;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskBuyFlow;
import com.valvalio.task.flowplatform.TaskWxPrePay;
import com.valvalio.tools.utils.ToolsUtils;
import com.alipay.pay.PayResult;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

// 选择支付方式界面
public class ActivityChoosePayMode extends SwipeBackBaseActivity {
    private RelativeLayout mAliPayBtn, wxPayLayout, tel_fare_pay;
    private Button mCancleBtn;
    /**
     * WeChat API handle, created and registered in onCreate; the prepay listener uses it later to
     * send the PayReq.
     */
    private IWXAPI msgApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_mode);

        msgApi = WXAPIFactory.createWXAPI(this, null);
        // Registers with the WeChat SDK before any PayReq can be sent through msgApi.
        msgApi.registerApp("YOUR_WX_APP_ID");

        // Without extras every field keeps its default: from, paymode and mIndex are 0 and the
        // strings stay null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            from = getIntent().getIntExtra("from", 0);
            paymode = getIntent().getIntExtra("paymode", 0);
            mIndex = getIntent().getIntExtra("mIndex", 0);
            goodsId = getIntent().getStringExtra("goodsId");
            goodsName = getIntent().getStringExtra("goodsName");
            flowSize = getIntent().getStringExtra("flowSize");
            goodsPrice = getIntent().getStringExtra("orderPrice");
            goodsSrcPrice = getIntent().getStringExtra("orderSrcPrice");
            areaType = getIntent().getStringExtra("areaType");
            goodsDescUrl = getIntent().getStringExtra("goodsDescUrl");
            purchaseCode = getIntent().getStringExtra("purchaseCode");
            rechargeSvcNum = getIntent().getStringExtra("svcNum");

            // purchaseCode and rechargeSvcNum become empty strings, so both task requests always
            // carry a non-null PurchaseCode and DayBagSvcNum.
            if (TextUtils.isEmpty(purchaseCode)) {
                purchaseCode = "";
            }

            if (TextUtils.isEmpty(rechargeSvcNum)) {
                rechargeSvcNum = "";
            }

            // paymode 1 pays an existing order. Only then is orderId read, and both tasks then add
            // it as OrderId.
            if (paymode == 1) {
                OrderId = getIntent().getStringExtra("orderId");
            }
        }
        initView();
    }

    private void initView() {
        mAliPayBtn = (RelativeLayout) findViewById(R.id.ali_pay);
        mAliPayBtn.setOnTouchListener(onTouchListener);
        wxPayLayout = (RelativeLayout) findViewById(R.id.ll_wx_pay);
        wxPayLayout.setOnTouchListener(onTouchListener);

        tel_fare_pay = (RelativeLayout) findViewById(R.id.tel_fare_pay);
        tel_fare_pay.setOnTouchListener(onTouchListener);
        mCancleBtn = (Button) findViewById(R.id.cancle_pay);
        // When from is 1 the phone-bill row is hidden, leaving only Alipay and WeChat.
        if (from == 1) {
            tel_fare_pay.setVisibility(View.GONE);
        }

        mAliPayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                doTaskBuyFlow();
            }
        });

        wxPayLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                wxPayPrePay(goodsId, goodsName, goodsPrice);
            }
        });

        // Forwards the item extras to the phone-bill screen. goodsName and svcNum are not passed
        // on, and this activity stays open.
        tel_fare_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("mIndex", mIndex);
                intent.putExtra("goodsId", goodsId);
                intent.putExtra("flowSize", flowSize);
                intent.putExtra("orderPrice", goodsPrice);
                intent.putExtra("orderSrcPrice", goodsSrcPrice);
                intent.putExtra("areaType", areaType);
                intent.putExtra("goodsDescUrl", goodsDescUrl);
                intent.putExtra("purchaseCode", purchaseCode);
                go(ActivityTelFarePay.class, intent);
            }
        });

        mCancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * Listener for the Alipay order task. On code "0000" it starts the SDK payment; on any other
     * code it shows the server message.
     */
    TaskListener iTaskListenerBuyFlow = new TaskAdapter() {
        @Override
        public String getName() {
            return "普通用户购买流量";
        }

        @Override
        public void onPreExecute(GenericTask task) {
            dismissAllDialogs();
            showProgressDialogSpinner(getString(R.string.connecting), true,
                    false, cancelListener, R.style.dialog);
        }

        @Override
        public void onPostExecute(GenericTask task, String taskResultCode) {
            dismissAllDialogs();
            if ("0000".equals(taskResultCode)) {
                // The BuyFlowBean is read from businessHandler.netData, where the task left it,
                // not from the task object.
                BuyFlowBean buyFlowInformation = businessHandler.netData
                        .getbuyFlowInformation();
                // The pay string arrives Base64-encoded. It is decoded into bytes and turned into
                // a String with the platform default charset before going to pay() with the order
                // id.
                pay(new String(Base64.decode(
                        buyFlowInformation.getPayString().getBytes(),
                        Base64.DEFAULT)), buyFlowInformation.getOrderId());
            } else {
                // Failure shows the RspInfo from the same BuyFlowBean.
                new AlertDialog.Builder(ActivityChoosePayMode.this)
                        .setTitle("提示")
                        .setMessage(
                                businessHandler.netData.getbuyFlowInformation()
                                        .getRspInfo())
                        .setPositiveButton("确定", null).show();
            }

        }

        @Override
        public void onProgressUpdate(GenericTask task, Object... values) {
            // values[0] is the total and values[1] the current progress. With total 500, the
            // message switches to "loading" once current is above 0 and to "parsing" when current
            // reaches 500.
            int total = (Integer) values[0];
            int current = (Integer) values[1];
            if (current > 0) {
                setProgressDialogSpinnerMessage(getString(R.string.data_loading));
            }
            if (total > 0 && total == current) {
                setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
            }
        }

        @Override
        public void onCancelled(GenericTask task) {

        }
    };

    /**
     * Empty handler passed as the cancel listener of both progress dialogs, so cancelling a dialog
     * runs no code here.
     */
    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {

        }
    };

    /**
     * goodsPrice must parse as a number, because nothing here catches the exception. The price is
     * sent in hundredths, rounded to the nearest one; for example "12.5" becomes 1250.
     */
    public void doTaskBuyFlow() {
        // Float arithmetic, rounded with Math.round. For example, "0.1" gives 10.
        Float TotalFee = Float.parseFloat(goodsPrice);
        TotalFee *= 100;

        TaskBuyFlow task = new TaskBuyFlow(this);
        task.setListener(iTaskListenerBuyFlow);
        TaskParams params = new TaskParams();
        // ClientIP carries userConfig.mClientVersion here, while the WeChat path fills it from
        // ToolsUtils.getPhoneInfo.
        params.put("ClientIP",
                businessHandler.userConfig.mClientVersion);
        params.put("AccountId",
                businessHandler.loginRspBean.getAccountId());
        // Always buys a count of 1, with AlipayStringFlay set to "1".
        params.put("Count", "1");
        params.put("GoodsId", goodsId);
        params.put("TotalFee",
                Math.round(TotalFee) + "");
        params.put("AlipayStringFlay", "1");
        params.put("PurchaseCode", purchaseCode);
        params.put("DayBagSvcNum", rechargeSvcNum);
        if (paymode == 1) {
            params.put("OrderId", OrderId);
        }
        task.execute(params);
    }

    private int mIndex = 0;
    private String flowSize, goodsName, goodsId, goodsPrice, goodsSrcPrice,
            OrderId, areaType;
    private String goodsDescUrl, purchaseCode, rechargeSvcNum;
    private int from, paymode;
    /**
     * Values for Message.what that tell mHandler which kind of result it has received.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    // 支付宝支付结果处理
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // orderId falls back to "" when the bundle lacks it or holds an empty value.
                    String orderId = "";
                    if (msg.getData() != null
                            && !TextUtils.isEmpty(msg.getData().getString(
                            "orderId"))) {
                        orderId = msg.getData().getString("orderId");
                    }
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ActivityChoosePayMode.this, "支付成功",
                                Toast.LENGTH_SHORT).show();
                        go(ActivityBuyFlowSuccess.class, null);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(ActivityChoosePayMode.this, "支付结果确认中",
                                Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Toast.makeText(ActivityChoosePayMode.this, "支付已取消",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityChoosePayMode.this, "支付失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case SDK_CHECK_FLAG:
                    // Shows msg.obj appended to a fixed prefix. Nothing in this class posts this
                    // message itself.
                    Toast.makeText(ActivityChoosePayMode.this,
                            "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs PayTask.pay on a new thread so the main thread is not held while the SDK payment flow
     * runs. The raw result string and orderId are then posted to mHandler as one SDK_PAY_FLAG
     * message.
     */
    public void pay(String infos, final String orderId) {
        final String orderInfo = infos;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(ActivityChoosePayMode.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                Bundle bundle = new Bundle();
                // orderId travels in the message's data Bundle because msg.obj already holds the
                // SDK result.
                bundle.putString("orderId", orderId);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Shows the version of the Alipay SDK.
     */
    public void getSDKVersion() {
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }

    /**
     * get the out_trade_no for an order.
     */
    public String getOutTradeNo() {
        // Builds a 15-character key: 10 characters of MMddHHmmss, then the first characters of a
        // random int. For example, "0315142530" plus "-123456789" is cut to "0315142530-1234".
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
                Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }

    public String getSignType() {
        // Returns the signing-type clause in the quoted key="value" form.
        return "sign_type=\"RSA\"";
    }

    /**
     * 微信支付预下单
     */
    TaskListener iTaskListenerWxPrePay = new TaskAdapter() {
        @Override
        public String getName() {
            return "微信支付统一下单";
        }

        @Override
        public void onPreExecute(GenericTask task) {
            dismissAllDialogs();
            showProgressDialogSpinner(getString(R.string.connecting), true,
                    false, cancelListener, R.style.dialog);
        }

        @Override
        public void onPostExecute(GenericTask task, String taskResultCode) {
            dismissAllDialogs();
            if ("0000".equals(taskResultCode)) {

                HashMap<String, String> resultMap = businessHandler.netData
                        .getGeneralHashMap();

                // Each PayReq field is copied from a fixed key in the response map; a missing key
                // leaves that field null.
                PayReq request = new PayReq();
                request.appId = resultMap.get("AppId");
                request.partnerId = resultMap.get("PartnerId");
                request.prepayId = resultMap.get("PrepayId");
                request.packageValue = resultMap.get("PackageValue");
                request.nonceStr = resultMap.get("Noncestr");
                request.timeStamp = resultMap.get("TimeStamp");
                request.sign = resultMap.get("Sign");
                msgApi.sendReq(request);
                // The activity closes right after sendReq, so this screen does not see the WeChat
                // payment result.
                finish();
            } else {
                // WeChat failures read their message from rspInfoBean, not from the netData bean
                // the Alipay path uses.
                new AlertDialog.Builder(ActivityChoosePayMode.this).setTitle("提示").setMessage(businessHandler.rspInfoBean.getRspInfo()).setPositiveButton("确定", null).show();
            }
        }

        @Override
        public void onProgressUpdate(GenericTask task, Object... values) {
            int total = (Integer) values[0];
            int current = (Integer) values[1];
            if (current > 0) {
                setProgressDialogSpinnerMessage(getString(R.string.data_loading));
            }
            if (total > 0 && total == current) {
                setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
            }
        }

        @Override
        public void onCancelled(GenericTask task) {
        }
    };

    /**
     * Splits str on the regex split, then takes each piece's key as the text before its first "="
     * and the value as everything after it. "a=1&b=x=y" with "&" gives {"a":"1","b":"x=y"}. A
     * piece without "=" throws inside the try, and the pairs added so far are returned.
     */
    public static JSONObject string2JSON(String str, String split) {
        JSONObject json = new JSONObject();
        try {
            String[] arrStr = str.split(split);
            for (int i = 0; i < arrStr.length; i++) {
                String[] arrKeyValue = arrStr[i].split("=");
                json.put(arrKeyValue[0], arrStr[i].substring(arrKeyValue[0].length() + 1));
            }
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    private void wxPayPrePay(String goodsId, String goodsName, String goodsPrice) {
        try {
            // Index 2 of the phone-info array is sent as ClientIP.
            String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
            TaskWxPrePay task = new TaskWxPrePay(this);
            task.setListener(iTaskListenerWxPrePay);
            TaskParams params = new TaskParams();
            params.put("ClientIP",
                    mClientVersion);
            params.put("AccountId",
                    businessHandler.loginRspBean.getAccountId());
            params.put("GoodsId", goodsId);
            params.put("GoodsName", goodsName);
            // The price goes to hundredths, rounded to the nearest one. Any exception in this method,
            // including an unparseable price, is printed and no request is sent.
            double goodsPri = Double.parseDouble(goodsPrice);
            // The double price is scaled to hundredths and rounded. For example, "9.99" gives 999.
            params.put("ApplyPrice", (int) Math.round(goodsPri * 100) + "");
            params.put("TradeType", "APP");
            params.put("PurchaseCode", purchaseCode);
            params.put("DayBagSvcNum", rechargeSvcNum);
            if (paymode == 1) {
                params.put("OrderId", OrderId);
            }
            task.execute(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
