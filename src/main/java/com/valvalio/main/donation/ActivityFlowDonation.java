/*
 * Hosts two tabs for giving data allowance from a flow book, either to phone numbers or to other
 * accounts, and sends each batch to the server as a TaskCommon request. Each tab fragment reports
 * a batch through a FlowDonationListener whose type value picks the request: 1 builds an FA10383
 * account transfer and 2 an FA10382 phone transfer. The matching result listener lists each
 * recipient's outcome in a dialog and records in the shared donationResult field whether any line
 * succeeded. Tapping that dialog after a success clears a fragment's input and reloads the account
 * book; a successful reload makes both fragments rerun initFlowType. On entry the friend list is
 * fetched if businessHandler does not already hold one.
 */
package com.valvalio.main.donation;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.beans.donation.Tran;
import com.valvalio.beans.redBags.Recharge;
import com.valvalio.data.flowplatform.RspInfo;
import com.valvalio.data.rsp.F10382Response;
import com.valvalio.data.rsp.F10383Response;
import com.valvalio.listener.FlowDonationListener;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.R;
import com.valvalio.main.fragment.FlowDonationAccountFragment;
import com.valvalio.main.fragment.FlowDonationFriendFragment;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskCommonListener;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskCommon;
import com.valvalio.task.flowplatform.TaskGetAccountBook;
import com.valvalio.task.flowplatform.TaskGetRelevanceFriend;
import com.valvalio.tools.utils.ToolsUtils;
import com.valvalio.view.EasySlidingTabs;
import com.valvalio.view.dialog.FamilyUsedFlowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityFlowDonation extends SwipeBackBaseActivity implements View.OnClickListener {
    private EasySlidingTabs easySlidingTabs;
    private ViewPager mViewPager;
    private TabsFragmentAdapter adapter;
    private TranToAccountListener tranToAccountListener;
    private TranToPhoneListener tranToPhoneListener;
    private FlowDonationAccountFragment accountDonationFragment;
    private FlowDonationFriendFragment friendDonationFragment;
    /**
     * Tab labels, looked up by position in getPageTitle; their order has to stay aligned with the
     * position switch in getItem.
     */
    public static final String[] titles = new String[]{"转给好友手机", "转给友人账户"};
    /**
     * Set by the two batch result listeners: reset to false before each parse and raised to true
     * once any recharge line carries code "00". The result dialog's click handler reads it later,
     * so whichever result was parsed last decides whether a refresh happens.
     */
    private boolean donationResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_donation);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_title_flow_donation);
        easySlidingTabs = (EasySlidingTabs) findViewById(R.id.tab_flow_donation);
        mViewPager = (ViewPager) findViewById(R.id.vp_flow_donation);
        findViewById(R.id.rl_back).setOnClickListener(this);
        // Both fragments and their listeners are created before the adapter so that getItem hands
        // back these same instances rather than building new ones.
        tranToPhoneListener = new TranToPhoneListener();
        friendDonationFragment = FlowDonationFriendFragment.getInstance();
        friendDonationFragment.setDonationListener(tranToPhoneListener);
        tranToAccountListener = new TranToAccountListener();
        accountDonationFragment = FlowDonationAccountFragment.getInstance();
        accountDonationFragment.setDonationListener(tranToAccountListener);
        adapter = new TabsFragmentAdapter(getSupportFragmentManager(), titles);
        mViewPager.setAdapter(adapter);
        easySlidingTabs.setViewPager(mViewPager);
        // Runs the relevance-friend request only when no list is cached; null and empty both count
        // as missing, so an empty cached list is fetched again on each visit.
        if (businessHandler.relevanceFriendList == null || businessHandler.relevanceFriendList.size() < 1) {
            doTaskGetRelevanceFriend();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back area is wired to this listener, so any other id falls through with no
        // action.
        switch (v.getId()) {
            case R.id.rl_back:
                this.onBackPressed();
                break;
        }
    }

    /**
     * Serves the two pre-built fragments and gives EasySlidingTabs its tab labels; it reads the
     * activity's fragment fields, so it must not be created before onCreate sets them.
     */
    private class TabsFragmentAdapter extends FragmentPagerAdapter implements EasySlidingTabs.TabsTitleInterface {
        private String[] titles;

        public TabsFragmentAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 leave fragment null and return null; getCount keeps the
            // pager from asking for them.
            Fragment fragment = null;
            // A new empty Bundle is attached on each call, so any arguments the fragment held are
            // replaced with an empty set.
            Bundle arg = new Bundle();
            switch (position) {
                case 0:
                    fragment = accountDonationFragment;
                    fragment.setArguments(arg);
                    break;
                case 1:
                    fragment = friendDonationFragment;
                    fragment.setArguments(arg);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Hard-coded to match the two switch cases in getItem; adding a tab means changing
            // both and adding a title.
            return 2;
        }


        @Override
        public SpannableString getTabTitle(int position) {
            CharSequence title = getPageTitle(position);
            // A null or empty title becomes an empty SpannableString, so callers never get null.
            return TextUtils.isEmpty(title) ? new SpannableString("") : new SpannableString(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions past the end of titles yield an empty title instead of throwing; with two
            // titles, position 2 gives an empty title.
            return position < titles.length ? titles[position] : "";
        }

        /**
         * This and the three other drawable getters return 0 for every position, so no drawable
         * resource id is supplied for any tab side.
         */
        @Override
        public int getTabDrawableTop(int position) {
            return 0;
        }

        @Override
        public int getTabDrawableLeft(int position) {
            return 0;
        }

        @Override
        public int getTabDrawableRight(int position) {
            return 0;
        }

        @Override
        public int getTabDrawableBottom(int position) {
            return 0;
        }


    }

    /**
     * 友人账户流量池监听器.
     */
    private class TranToAccountListener implements FlowDonationListener {
        @Override
        public void onRequest(String flowBookId, List<Tran> trans, int type) {
            // Type 1 sends an account batch (FA10383) and type 2 a phone batch (FA10382); any
            // other value is ignored without feedback. Both listener classes route the same way,
            // so the request depends on type, not on which fragment calls.
            if (type == 1) {
                doTaskDonationToAccountBantch(flowBookId,trans);
            } else if (type == 2) {
                doTaskDonationToPhoneBantch(flowBookId,trans);
            }
        }
    }

    /**
     * 友人手机流量监听器.
     */
    private class TranToPhoneListener implements FlowDonationListener {
        @Override
        public void onRequest(String flowBookId, List<Tran> trans, int type) {
            // Same routing as TranToAccountListener: the type value, not the calling fragment,
            // picks the request.
            if (type == 1) {
                doTaskDonationToAccountBantch(flowBookId,trans);
            } else if (type == 2) {
                doTaskDonationToPhoneBantch(flowBookId,trans);
            }
        }
    }

    /**
     * Result handler for FA10382 phone batches. It shows a spinner before the request and turns
     * the parsed Recharge list into one dialog line per phone number.
     */
    TaskCommonListener iTaskListenerDonationToPhoneBantch = new TaskCommonListener() {

        @Override
        public String getName() {
            return "";
        }

        @Override
        public void onPreExecute(AsyncTask<Object, Integer, Object> task) {
            // Any open dialog is closed first so only one spinner shows; the cancel callback
            // passed here does nothing.
            dismissAllDialogs();
            showProgressDialogSpinner(getString(R.string.connecting), true, false, new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                }
            }, R.style.dialog);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onPostExecute(AsyncTask<Object, Integer, Object> task, Object result) {
            dismissAllDialogs();
            // Cleared before parsing so that a result from an earlier batch cannot carry over into
            // this dialog's click.
            donationResult = false;
            try {
                // The task has finished when this runs, so get() returns at once with the map
                // holding "rspInfo" and "rspBean". A missing rspInfo or a wrong type throws and
                // lands in the catch below.
                Map<String, Object> returnMap = (Map<String, Object>) task.get();
                RspInfo rspInfo = (RspInfo) returnMap.get("rspInfo");
                // Any code other than "0000" means the whole request failed: the server message is
                // toasted, or a fixed text if it is empty, and no dialog is shown.
                if (!"0000".equals(rspInfo.getRspCode())) {
                    if (!TextUtils.isEmpty(rspInfo.getRspInfo())) {
                        showToast(rspInfo.getRspInfo());
                    } else {
                        showToast("无法加载信息");
                    }
                } else {
                    F10382Response response = (F10382Response) returnMap.get("rspBean");
                    StringBuilder strBuilder = new StringBuilder();
                    // Each Recharge adds one line with the phone number and its outcome; code "00"
                    // marks success and also raises donationResult. For example, lines with codes
                    // "00" and "01" give one success line and one failure line with its reason,
                    // and donationResult ends true.
                    if (response != null && response.getRechargeList() != null && response.getRechargeList().size() > 0) {
                        for (Recharge recharge : response.getRechargeList()) {
                            strBuilder.append(recharge.getSvcNum());
                            strBuilder.append("转赠");
                            if ("00".equals(recharge.getRecCode())) {
                                donationResult = true;
                                strBuilder.append("成功。\n");
                            } else {
                                strBuilder.append("失败，原因：");
                                strBuilder.append(recharge.getRecInfo());
                                strBuilder.append("\n");
                            }
                        }
                    } else {
                        // A null or empty list still reports success, but donationResult stays
                        // false, so the dialog click neither resets input nor reloads the book.
                        strBuilder.append("转赠成功");
                    }
                    SpannableStringBuilder builder = new SpannableStringBuilder(
                            strBuilder.toString());
                    FamilyUsedFlowDialog dialog = new FamilyUsedFlowDialog(ActivityFlowDonation.this,
                            "转赠结果", builder);
                    dialog.setClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Reads donationResult when the click happens, not when the dialog is
                            // built. On any success it clears accountDonationFragment's input and
                            // reloads the account book.
                            if (donationResult) {
                                accountDonationFragment.resetInput();
                                doTaskFlowBook();
                            }
                        }
                    });
                    dialog.show();
                }
            } catch (Throwable e) {
                // Any cast or parse failure, including a missing response map, falls back to a
                // generic toast.
                e.printStackTrace();
                showToast("无法加载信息");
            }
        }

        @Override
        public void onProgressUpdate(AsyncTask<Object, Integer, Object> task,
                                     Integer... values) {
            // values[0] is the total and values[1] the progress. For example, total 4 and current
            // 2 show the loading text; total 4 and current 4 set loading and then parsing, so
            // parsing is what remains shown.
            int total = values[0];// total
            int current = values[1];
            if (current > 0) {
                setProgressDialogSpinnerMessage(getString(R.string.data_loading));
            }
            if (total > 0 && total == current) {
                setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
            }
        }

        @Override
        public void onCancelled(AsyncTask<Object, Integer, Object> task) {
        }

    };

    /**
     * Result handler for FA10383 account batches. It mirrors the phone handler but reads
     * F10383Response and labels each line by the target account.
     */
    TaskCommonListener iTaskListenerDonationToAccountBantch = new TaskCommonListener() {

        @Override
        public String getName() {
            return "";
        }

        @Override
        public void onPreExecute(AsyncTask<Object, Integer, Object> task) {
            dismissAllDialogs();
            showProgressDialogSpinner(getString(R.string.connecting), true, false, new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                }
            }, R.style.dialog);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onPostExecute(AsyncTask<Object, Integer, Object> task, Object result) {
            dismissAllDialogs();
            donationResult = false;
            try {
                Map<String, Object> returnMap = (Map<String, Object>) task.get();
                RspInfo rspInfo = (RspInfo) returnMap.get("rspInfo");
                if (!"0000".equals(rspInfo.getRspCode())) {
                    if (!TextUtils.isEmpty(rspInfo.getRspInfo())) {
                        showToast(rspInfo.getRspInfo());
                    } else {
                        showToast("无法加载信息");
                    }
                } else {
                    F10383Response response = (F10383Response) returnMap.get("rspBean");
                    StringBuilder strBuilder = new StringBuilder();
                    if (response != null && response.getRechargeList() != null && response.getRechargeList().size() > 0) {
                        // This loop uses com.valvalio.beans.donation.Recharge, not the imported
                        // redBags Recharge, matching the item class passed in
                        // doTaskDonationToAccountBantch.
                        for (com.valvalio.beans.donation.Recharge recharge : response.getRechargeList()) {
                            strBuilder.append(recharge.getToAcc());
                            strBuilder.append("转赠");
                            if ("00".equals(recharge.getRecCode())) {
                                donationResult = true;
                                strBuilder.append("成功。\n");
                            } else {
                                strBuilder.append("失败，原因：");
                                strBuilder.append(recharge.getRecInfo());
                                strBuilder.append("\n");
                            }
                        }
                    } else {
                        strBuilder.append("转赠成功");
                    }
                    SpannableStringBuilder builder = new SpannableStringBuilder(
                            strBuilder.toString());
                    FamilyUsedFlowDialog dialog = new FamilyUsedFlowDialog(ActivityFlowDonation.this,
                            "转赠结果", builder);
                    dialog.setClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // On any success this path clears friendDonationFragment's input, then
                            // reloads the account book as the phone path does.
                            if (donationResult) {
                                friendDonationFragment.resetInput();
                                doTaskFlowBook();
                            }
                        }
                    });
                    dialog.show();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                showToast("无法加载信息");
            }
        }

        @Override
        public void onProgressUpdate(AsyncTask<Object, Integer, Object> task,
                                     Integer... values) {
            // Same progress rule as the phone handler: loading text once current is positive,
            // parsing text once current reaches a positive total.
            int total = values[0];// total
            int current = values[1];
            if (current > 0) {
                setProgressDialogSpinnerMessage(getString(R.string.data_loading));
            }
            if (total > 0 && total == current) {
                setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
            }
        }

        @Override
        public void onCancelled(AsyncTask<Object, Integer, Object> task) {
        }

    };

    /**
     * 流量批量转赠手机.
     *
     * @param trans 转赠流量记录.
     */
    private void doTaskDonationToPhoneBantch(String flowBookId, List<Tran> trans) {
        // Element 2 of getPhoneInfo is used as the client version sent with the request.
        String[] dstr = ToolsUtils.getPhoneInfo(getApplicationContext());
        String mClientVersion = dstr[2];
        TaskCommon task = new TaskCommon(this);
        task.setListener(iTaskListenerDonationToPhoneBantch);
        HashMap<String, String> nodeMap = new HashMap<String, String>();
        // These three fields are sent empty. Only the account id, the book id and the transfer
        // list carry values.
        nodeMap.put("OperatorID", "");
        nodeMap.put("ChannelType", "");
        nodeMap.put("SrcSvcNum", "");
        nodeMap.put("AccountId", businessHandler.netData.getLoginRspBean().getAccountId());
        nodeMap.put("FlowBookId", flowBookId);
        // A null or empty list sends nothing and gives the user no message, because execute is
        // called only inside this branch.
        if (trans != null && trans.size() > 0) {
            StringBuilder builder = new StringBuilder();
            // Builds one Tran element per entry, with the target in SvcNum and the amount in
            // ResNum; ResUnit, NewRelaFlag and IsSendMsg are left empty. For example, one entry
            // with amount 100 yields a Tran whose ResNum holds 100, followed by the three empty
            // tags.
            for (Tran tran : trans) {
                builder.append("<Tran>");
                builder.append("<SvcNum>");
                builder.append(tran.getToAcc());
                builder.append("</SvcNum>");

                builder.append("<ResNum>");
                builder.append(tran.getFlow());
                builder.append("</ResNum>");

                builder.append("<ResUnit>");
                builder.append("</ResUnit>");

                builder.append("<NewRelaFlag>");
                builder.append("</NewRelaFlag>");

                builder.append("<IsSendMsg>");
                builder.append("</IsSendMsg>");

                builder.append("</Tran>");
            }
            nodeMap.put("Trans", builder.toString());
            // Passes the service code, client version, fields, response class, item class and the
            // "Recharges" list name to TaskCommon; the result goes to
            // iTaskListenerDonationToPhoneBantch.
            task.execute("FA10382", mClientVersion, nodeMap,
                    F10382Response.class, Recharge.class, "Recharges");
        }
    }

    /**
     * 流量批量转赠友人.
     *
     * @param trans 转赠流量记录.
     */
    private void doTaskDonationToAccountBantch(String flowBookId, List<Tran> trans) {
        String[] dstr = ToolsUtils.getPhoneInfo(getApplicationContext());
        String mClientVersion = dstr[2];
        TaskCommon task = new TaskCommon(this);
        task.setListener(iTaskListenerDonationToAccountBantch);
        HashMap<String, String> nodeMap = new HashMap<String, String>();
        // The login account id goes under AccId here, unlike the AccountId key in the phone batch.
        nodeMap.put("AccId", businessHandler.netData.getLoginRspBean().getAccountId());
        nodeMap.put("FlowBookId", flowBookId);
        if (trans != null && trans.size() > 0) {
            StringBuilder builder = new StringBuilder();
            // Each entry becomes a Tran with ToAcc and Flow filled and an empty Fee.
            for (Tran tran : trans) {
                builder.append("<Tran>");
                builder.append("<ToAcc>");
                builder.append(tran.getToAcc());
                builder.append("</ToAcc>");
                builder.append("<Flow>");
                builder.append(tran.getFlow());
                builder.append("</Flow>");
                builder.append("<Fee>");
                builder.append("</Fee>");
                builder.append("</Tran>");
            }
            nodeMap.put("Trans", builder.toString());
            // Items are parsed into com.valvalio.beans.donation.Recharge, which the account result
            // listener expects.
            task.execute("FA10383", mClientVersion, nodeMap,
                    F10383Response.class, com.valvalio.beans.donation.Recharge.class, "Recharges");
        }
    }

    //查询数据
    private void doTaskGetRelevanceFriend() {
        // The same client version string is also stored in userConfig and sent under the ClientIP
        // key.
        String[] dstr = ToolsUtils.getPhoneInfo(getApplicationContext());
        String mClientVersion = dstr[2];
        TaskGetRelevanceFriend task = new TaskGetRelevanceFriend(this);
        task.setListener(iTaskListenerTaskGetRelevanceFriend);
        TaskParams params = new TaskParams();
        businessHandler.userConfig.mClientVersion = mClientVersion;
        params.put("AccountId", businessHandler.loginRspBean.getAccountId());
        params.put("ClientIP", mClientVersion);
        params.put("Intimacy", "1");
        task.execute(params);
    }

    /**
     * Listener for the friend-list request started from onCreate.
     */
    TaskListener iTaskListenerTaskGetRelevanceFriend = new TaskAdapter() {
        @Override
        public String getName() {
            return " ";
        }

        @Override
        public void onPreExecute(GenericTask task) {
            dismissAllDialogs();
            showProgressDialogSpinner(getString(R.string.connecting), true, false, cancelListener, R.style.dialog);
        }

        @Override
        public void onPostExecute(GenericTask task, String result) {
            dismissAllDialogs();
            // Failure is judged only by businessHandler.relevanceFriendList still being null, and
            // the result string is not read, so an empty list counts as success here.
            if (businessHandler.relevanceFriendList == null) {
                Toast.makeText(ActivityFlowDonation.this, "获取数据失败，请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onProgressUpdate(GenericTask task, Object... values) {
            int total = (int) values[0];// total
            int current = (int) values[1];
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
     * Shared by the friend-list and account-book spinners; cancelling runs no extra action.
     */
    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
        }
    };

    //刷新账本数据
    private void doTaskFlowBook() {
        // Called only from a result dialog click after at least one transfer succeeded. It reloads
        // the account book for the login account id.
        String[] dstr = ToolsUtils.getPhoneInfo(getApplicationContext());
        String mClientVersion = dstr[2];
        TaskGetAccountBook task = new TaskGetAccountBook(this);
        task.setListener(accountFlowListener);
        TaskParams params = new TaskParams();
        businessHandler.userConfig.mClientVersion = mClientVersion;
        params.put("AccountId", businessHandler.loginRspBean.getAccountId());
        params.put("ClientIP", mClientVersion);
        task.execute(params);
    }

    /**
     * Listener for the book reload. Unlike the friend-list listener, it implements TaskListener
     * directly rather than extending TaskAdapter.
     */
    TaskListener accountFlowListener = new TaskListener() {

        @Override
        public void onProgressUpdate(GenericTask task, Object... values) {
            int total = (int) values[0];// total
            int current = (int) values[1];
            if (current > 0) {
                setProgressDialogSpinnerMessage(getString(R.string.data_loading));
            }
            if (total > 0 && total == current) {
                setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
            }
        }

        @Override
        public void onPreExecute(GenericTask task) {
            dismissAllDialogs();
            showProgressDialogSpinner(getString(R.string.connecting), true, false, cancelListener, R.style.dialog);
        }

        @Override
        public void onPostExecute(GenericTask task, String result) {
            dismissAllDialogs();
            // Only "0000" counts as success, after which both fragments rerun initFlowType; any
            // other result toasts the message held in businessHandler.rspInfoBean.
            if ("0000".equals(result)) {
                friendDonationFragment.initFlowType();
                accountDonationFragment.initFlowType();
            } else {
                showToast(businessHandler.rspInfoBean.getRspInfo());
            }
        }

        @Override
        public void onCancelled(GenericTask task) {

        }

        @Override
        public String getName() {
            return "";
        }
    };
}
