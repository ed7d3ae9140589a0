/*
 * Runs a three-step sign-in chain behind a full-screen loading background: a login request built
 * from the intent's credentials, then an account-book query, then an advertisement query, each
 * started from the previous step's success callback. The steps share state through the inherited
 * businessHandler: login success writes the platform user config, and the book query reads the
 * account id from loginRspBean. A failed login offers a route to a check-login screen, and a
 * failed book query offers retry or a return to the tabs. The ad handler ends every path by
 * reopening the tab host at tab 0, and it may cache the ad image and its metadata.
 */
package com.valvalio.main.flowassistant;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvalio.data.flowplatform.RspInfo;
import com.valvalio.data.rsp.F10394Response;
import com.valvalio.main.AppManager;
import com.valvalio.main.BusinessHandler;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.net.NetUtil;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskCommonListener;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskCommon;
import com.valvalio.task.flowplatform.TaskGetAccountBook;
import com.valvalio.task.flowplatform.TaskLoginFlowPlatForm;
import com.valvalio.tools.utils.SharedPreUtil;
import com.valvalio.tools.utils.TextHelper;
import com.valvalio.tools.utils.ToolsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：上网大厅登录加载弹出框
 */
public class ActivityLoginFlowPlatform extends SwipeBackBaseActivity {
    private Drawable backgrounddrawable;
    private String user_name;
    private String pass_wd;
    private boolean mRememberPwd = false;
    /**
     * Both option flags come from the intent and reach platFormUserConfig only after a login
     * returns 0000.
     */
    private boolean mAutoLoginFlag = false;
    /**
     * Set true when the account-book query returns 0000, and reset to false before a retry.
     */
    private Boolean doTaskFlowBook = false;
    private RelativeLayout flow_loading_realative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flow_platform_loading);
        flow_loading_realative = (RelativeLayout) findViewById(R.id.flow_loading_realative);
        // The loading drawable covers the whole layout for as long as the chain runs.
        backgrounddrawable = getResources().getDrawable(R.drawable.loading);
        flow_loading_realative.setBackgroundDrawable(backgrounddrawable);
        // Reads the user name, password and two option flags that the caller passes; a missing
        // boolean key reads as false. The login starts immediately with these values.
        Bundle myBundelForGetName = getIntent().getExtras();
        user_name = myBundelForGetName.getString("user_name");
        pass_wd = myBundelForGetName.getString("pass_wd");
        mAutoLoginFlag = myBundelForGetName.getBoolean("mAutoLoginFlag");
        mRememberPwd = myBundelForGetName.getBoolean("mRememberPwd");
        doLogin();
    }

    public void doLogin() {
        TaskLoginFlowPlatForm taskLoginFlowPlatForm = new TaskLoginFlowPlatForm(this);
        taskLoginFlowPlatForm.setListener(iTaskListenerLoginFlowPlatform);
        // The task is created and given its listener before the checks, but execute runs only when
        // both checks pass; otherwise an OK dialog appears and the screen stays on the loading
        // background.
        if (!NetUtil.checkNet(this)) {
            showOkAlertDialog(getString(R.string.info_title),
                    getString(R.string.alert_error_net), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            return;
        }
        String[] mPhoneInfo = ToolsUtils.getPhoneInfo(getApplicationContext());
        // Index 2 of the phone info array is used as the client version, and an empty value stops
        // the login here.
        String mClientVersion = mPhoneInfo[2];
        if (TextHelper.isEmpty(mClientVersion)) {
            showOkAlertDialog(getString(R.string.info_title),
                    getString(R.string.alert_set_version), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            return;
        }
        // The version is stored on the shared user config before the request is built.
        businessHandler.userConfig.mClientVersion=mClientVersion;
        //添加参数
        TaskParams params = new TaskParams();
        // LogType is always sent as 3; the remaining fields carry the entered credentials, the
        // client version and device identifiers read from the context.
        params.put("LogType", "3");
        params.put("LoginName", user_name);
        params.put("Code", pass_wd);
        params.put("ClientIP", ToolsUtils.getLocalIpAddress(getApplicationContext()));
        params.put("DeviceId", ToolsUtils.getIMEI(getApplicationContext()));
        params.put("DeviceMac", ToolsUtils.getMac(getApplicationContext()));
        params.put("AppVersion", mClientVersion);
        taskLoginFlowPlatForm.execute(params);
    }

    /**
     * No-op cancel listener shared by all three progress spinners, so cancelling a spinner
     * triggers no extra action in this class.
     */
    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface arg0) {
        }
    };
    /**
     * Login listener: it shows a spinner before the request, updates the spinner's message from
     * progress, and on completion branches on the response code.
     */
    private TaskListener iTaskListenerLoginFlowPlatform = new TaskAdapter() {

        @Override
        public String getName() {
            return "login";
        }

        @Override
        public void onPreExecute(GenericTask task) {
            dismissAllDialogs();
            // The login spinner passes true for the third flag, where the book and ad spinners
            // pass false.
            showProgressDialogSpinner(getString(R.string.connecting), true, true,
                    cancelListener, R.style.dialog);
        }

        @Override
        public void onProgressUpdate(GenericTask task, Object... param) {
            // param[0] is the total and param[1] the progress so far. Any progress switches the
            // message to loading, and progress equal to a positive total switches it to parsing.
            // For example, total 500 with progress 500 ends on parsing, while a total of 0 never
            // reaches parsing.
            int total = ((Integer) param[0]).intValue();
            int progress = ((Integer) param[1]).intValue();
            if (progress > 0)
                setProgressDialogSpinnerMessage(getString(R.string.data_loading));
            if ((total > 0) && (total == progress))
                setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
        }

        @Override
        public void onPostExecute(GenericTask task, String rspCode) {
            dismissAllDialogs();
            // 0000 is the success code for every step in this chain.
            if (rspCode.equals("0000")) {
                // On success, the user name, password and flags go into the platform config both
                // in memory and through setLastInputUserName and saveAccount, and then the book
                // query starts; the return skips the failure dialog.
                businessHandler.platFormUserConfig.mLastInputUserName = user_name;
                businessHandler.platFormUserConfig.setLastInputUserName(ActivityLoginFlowPlatform.this, user_name);
                businessHandler.platFormUserConfig.isLogin = true;
                businessHandler.platFormUserConfig.mUserNameLogin = user_name;
                businessHandler.platFormUserConfig.mPassWdLogin = pass_wd;
                businessHandler.platFormUserConfig.mAutoLoginFlag = mAutoLoginFlag;
                businessHandler.platFormUserConfig.mRememberPwd = mRememberPwd;
                businessHandler.platFormUserConfig.saveAccount(ActivityLoginFlowPlatform.this);
                doTaskFlowBook();
                return;
            }

            // 自定义登陆框
            DialogInterface.OnClickListener onNoClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    businessHandler.platFormUserConfig.clear(ActivityLoginFlowPlatform.this);
                    Intent myIntent = new Intent(ActivityLoginFlowPlatform.this, ActivityCheckLoginFlowPlatfrom.class);
                    myIntent.putExtra("username", user_name);
                    startActivity(myIntent);
                    finish();
                }
            };
            // The message text comes from businessHandler.rspInfoBean. The reconnect button is
            // given a null listener, so nothing in this class starts another login from it.
            showYesNoAlertDialog(businessHandler.rspInfoBean.getRspInfo(), "",
                    getString(R.string.re_connect),
                    null,
                    onNoClickListener);
        }

        @Override
        public void onCancelled(GenericTask task) {
        }

    };

    /**
     * 登录成功后查询流量账本
     */
    public void doTaskFlowBook() {
        //获取应用客户端的版本号
        String[] mPhoneInfo = ToolsUtils.getPhoneInfo(getApplicationContext());
        // Re-reads the client version and stores it on the shared config. The request carries the
        // account id from businessHandler.loginRspBean and puts this version under the ClientIP
        // key.
        String mClientVersion = mPhoneInfo[2];
        TaskGetAccountBook task = new TaskGetAccountBook(ActivityLoginFlowPlatform.this);
        task.setListener(iTaskListenerFlowBook);
        TaskParams params = new TaskParams();
        businessHandler.userConfig.mClientVersion=mClientVersion;
        params.put("AccountId", businessHandler.loginRspBean.getAccountId());
        params.put("ClientIP", mClientVersion);
        task.execute(params);
    }

    /**
     * Account-book listener: success moves on to the ad query, while failure offers either a retry
     * or a return to the main tabs with login marked off.
     */
    TaskListener iTaskListenerFlowBook = new TaskAdapter() {
        @Override
        public String getName() {
            return "流量账本";
        }

        @Override
        public void onPreExecute(GenericTask task) {
            dismissAllDialogs();
            showProgressDialogSpinner(getString(R.string.connecting), true, false,
                    cancelListener, R.style.dialog);
        }

        @Override
        public void onPostExecute(GenericTask task, String rspCode) {
            if ("0000".equals(rspCode)) {
                // The flag is set just before it is tested, so the ad query always follows a 0000
                // result.
                doTaskFlowBook = true;
                // 请求广告
                if (doTaskFlowBook) {// 数据加载成功后，查找广告数据
                    dismissAllDialogs();
                    doTaskAdvertisement();
                }
            } else {
                // Retry resets the flag and reruns the book query. Cancel clears isLogin, selects
                // tab 0 both in the intent and in the static BusinessHandler.mMainTabIndex, opens
                // the tab host, and closes this screen.
                showYesNoAlertDialog(businessHandler.rspInfoBean.getRspInfo(), getString(R.string.cmd_retry),
                        getString(R.string.button_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                doTaskFlowBook = false;
                                ActivityLoginFlowPlatform.this.doTaskFlowBook();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                businessHandler.platFormUserConfig.isLogin = false;
                                // 跳转前，设置页签选中状态
                                Intent mIntent = new Intent();
                                mIntent.putExtra("mMainTabIndex", 0);
                                BusinessHandler.mMainTabIndex = 0;
                                go(TabHostActivity.class, mIntent);
                                finish();
                            }
                        });
            }
        }

        @Override
        public void onProgressUpdate(GenericTask task, Object... param) {
            // Uses the same loading/parsing message rule as the login listener.
            int total = ((Integer) param[0]).intValue();
            int progress = ((Integer) param[1]).intValue();
            if (progress > 0)
                setProgressDialogSpinnerMessage(getString(R.string.data_loading));
            if ((total > 0) && (total == progress))
                setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
        }

        @Override
        public void onCancelled(GenericTask task) {
        }
    };

    /**
     * 查询广告
     */
    private void doTaskAdvertisement() {
        // Requests the FA10394 service with an empty request map and expects an F10394Response;
        // the listener reads the parsed result from the task.
        String[] phoneInfo = ToolsUtils.getPhoneInfo(getApplicationContext());
        String mClientVersion = phoneInfo[2];
        TaskCommon taskCommon = new TaskCommon(this);
        taskCommon.setListener(iTaskListenerAdvertisement);
        HashMap<String, String> reqBean = new HashMap<String, String>();
        taskCommon.execute("FA10394", mClientVersion, reqBean, F10394Response.class, null, "");
    }

    /**
     * Ad listener: on a 0000 response with an image URL, it records the ad time window and, if the
     * image is not cached yet, downloads it and saves it. In every case it then closes the home
     * page and returns to the tab host.
     */
    TaskCommonListener iTaskListenerAdvertisement = new TaskCommonListener() {

        @Override
        public String getName() {
            return "";
        }

        @Override
        public void onPreExecute(AsyncTask<Object, Integer, Object> task) {
            dismissAllDialogs();
            showProgressDialogSpinner(getString(R.string.connecting), true, false,
                    cancelListener, R.style.dialog);
        }

        @Override
        public void onProgressUpdate(AsyncTask<Object, Integer, Object> task, Integer... param) {
            int total = ((Integer) param[0]).intValue();
            int progress = ((Integer) param[1]).intValue();
            if (progress > 0)
                setProgressDialogSpinnerMessage(getString(R.string.data_loading));
            if ((total > 0) && (total == progress))
                setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
        }

        @Override
        public void onPostExecute(AsyncTask<Object, Integer, Object> task, Object result) {
            dismissAllDialogs();
            try {
                // The result is read through task.get() as a map holding rspInfo and rspBean. Any
                // exception or cast failure is caught by the Throwable handler below, so the
                // navigation at the end still runs.
                Map<String, Object> returnMap = (Map<String, Object>) task.get();
                if ("0000".equals(((RspInfo) returnMap.get("rspInfo")).getRspCode())) {
                    final F10394Response rspBean = (F10394Response) returnMap.get("rspBean");
                    String imageUrl = rspBean.getBigImgUrl();
                    if (!TextUtils.isEmpty(imageUrl)) {
                        // 创建文件夹flowVNet
                        File sdCardDir = Environment.getExternalStorageDirectory();// 获取SDCard根目录
                        // The cache folder is flowVNet under the external storage root; mkdir
                        // creates only this single level.
                        final String sdCardRootPath = sdCardDir.getPath() + File.separator + "flowVNet";
                        File picDir = new File(sdCardRootPath);
                        if (!picDir.exists()) {
                            picDir.mkdir();
                        }

                        //开始结束时间与保存的不相同时更新保存的时间
                        String saveActiveTime = SharedPreUtil.query(ActivityLoginFlowPlatform.this, "adactime");
                        String saveInActiveTime = SharedPreUtil.query(ActivityLoginFlowPlatform.this, "adinvtime");
                        if (!TextUtils.isEmpty(rspBean.getActiveTime()) && !rspBean.getActiveTime().equals(saveActiveTime)) {
                            SharedPreUtil.save(ActivityLoginFlowPlatform.this, "adactime", rspBean.getActiveTime());
                        }
                        if (!TextUtils.isEmpty(rspBean.getInactiveTime()) && !rspBean.getInactiveTime().equals(saveInActiveTime)) {
                            SharedPreUtil.save(ActivityLoginFlowPlatform.this, "adinvtime", rspBean.getInactiveTime());
                        }

                        // The cache file is named after the URL's last path segment, so a URL
                        // ending in /ads/banner.png maps to flowVNet/banner.png. A URL with no
                        // slash keeps its whole text, because lastIndexOf returns -1 and substring
                        // then starts at 0.
                        final String bitmapUrl = sdCardRootPath + File.separator
                                + imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
                        final File bitmapFile = new File(bitmapUrl);
                        // An existing file with that name counts as already cached, so no download
                        // happens and the stored ad metadata is not rewritten. Otherwise an empty
                        // file is created first to reserve the name.
                        if (!bitmapFile.exists()) {
                            try {
                                bitmapFile.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            //先请求图片数据，切换到子线程异步保存图片
                            ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                    // Deleting the placeholder lets a later login try the download
                                    // again, since an existing file would skip it.
                                    bitmapFile.delete();
                                }

                                @Override
                                public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
                                    //图片下载完成
                                    new Thread() {
                                        // The PNG is written on a new thread, which keeps the file
                                        // I/O off the loader's callback.
                                        public void run() {
                                            // 删除老图片
                                            try {
                                                // The image path previously stored under picurl is
                                                // deleted first, so only the newest ad image stays
                                                // in the folder.
                                                String oldPicUrl = SharedPreUtil.query(ActivityLoginFlowPlatform.this, "picurl");
                                                if (!TextUtils.isEmpty(oldPicUrl)) {
                                                    File oldPicFile = new File(oldPicUrl);
                                                    if (oldPicFile.exists()) {
                                                        oldPicFile.delete();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // Compresses the bitmap as PNG (the quality value
                                                // 100 has no effect for this lossless format). It
                                                // then saves picurl, adname, adtime, adclickable and
                                                // adurl before flushing and closing the stream; an
                                                // I/O failure is only printed.
                                                FileOutputStream fos = new FileOutputStream(bitmapFile);
                                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                                SharedPreUtil.save(ActivityLoginFlowPlatform.this, "picurl", bitmapUrl);
                                                SharedPreUtil.save(ActivityLoginFlowPlatform.this, "adname", rspBean.getAdName());
                                                // An empty or missing ad time is stored as an empty
                                                // string, so any older value is overwritten.
                                                if (!TextUtils.isEmpty(rspBean.getAdTimes())) {
                                                    SharedPreUtil.save(ActivityLoginFlowPlatform.this, "adtime", rspBean.getAdTimes());
                                                } else {
                                                    SharedPreUtil.save(ActivityLoginFlowPlatform.this, "adtime", "");
                                                }
                                                // 是否可点击文件存储
                                                SharedPreUtil.save(ActivityLoginFlowPlatform.this, "adclickable", rspBean.getIsClickable());
                                                SharedPreUtil.save(ActivityLoginFlowPlatform.this, "adurl", rspBean.getAdUrl());

                                                fos.flush();
                                                fos.close();
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }.start();
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {
                                    // Cancellation also removes the placeholder, so the next login
                                    // fetches the image again.
                                    bitmapFile.delete();

                                }
                            });
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // 关闭首页，重新显示tab页
            AppManager.getAppManager().finishActivity(ActivityHomePage.class);
            Intent mIntent = new Intent();
            mIntent.putExtra("mMainTabIndex", 0);
            BusinessHandler.mMainTabIndex = 0;
            go(TabHostActivity.class, mIntent);
            finish();
        }

        @Override
        public void onCancelled(AsyncTask<Object, Integer, Object> task) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
