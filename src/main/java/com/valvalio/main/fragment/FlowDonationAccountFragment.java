/*
 * Collects one or more target numbers and an amount, lets the user pick a flow package, and passes
 * the donation to a FlowDonationListener with request type 2. Targets can be typed, appended from
 * the close-friend picker (ticked positions mapped onto BusinessHandler's relevanceFriendList), or
 * appended from the contact picker (ContactInfo phones). The package list is a filtered copy of
 * BusinessHandler.flowBookList, rebuilt by initView and initFlowType. selectedPosition indexes
 * into that copy and is shared by the list click handler, checkInput and the confirm path.
 * setDonationListener must be called before confirming, and resetInput needs the view to exist.
 */
package com.valvalio.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.valvalio.adapter.FlowTypeAdapter;
import com.valvalio.beans.donation.Tran;
import com.valvalio.data.flowplatform.ContactInfo;
import com.valvalio.data.flowplatform.FlowBookBean;
import com.valvalio.data.flowplatform.RelevanceFriendBean;
import com.valvalio.listener.FlowDonationListener;
import com.valvalio.main.BusinessHandler;
import com.valvalio.main.donation.ActivityChooseContact;
import com.valvalio.main.flowassistant.ActivityAddACloseFriend;
import com.valvalio.main.flowassistant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FlowDonationAccountFragment extends Fragment implements View.OnClickListener {

    /**
     * Cleared in onDestroy only when it still points at the destroyed fragment.
     */
    private static FlowDonationAccountFragment instance = null;// 懒汉 单例模式

    /**
     * Both codes are matched in onActivityResult, so they must stay distinct.
     */
    private static final int REQUEST_CODE_CHOOSE_FRIEND = 1;// 请求从亲情网添加好友的请求码
    private static final int REQUEST_CODE_CHOOSE_CONTACT = 2;// 请求添加联系人的请求码
    /**
     * Stays null until setDonationListener; a confirm without it throws inside the try and is only
     * printed.
     */
    private FlowDonationListener donationListener;
    private EditText targetEt, flowNumEt;
    private ListView mFlowListView;
    private List<FlowBookBean> mFlowBookList;// 流量包列表
    private FlowTypeAdapter mAdapter;// 流量包适配器
    /**
     * -1 means there is no package to pick, which checkInput rejects.
     */
    private int selectedPosition;// 选中的流量包位置

    @SuppressLint("ValidFragment")
    public FlowDonationAccountFragment() {
        super();
    }

    /**
     * Lazily creates one shared instance; onDestroy drops it, so the next screen gets a new one.
     */
    public static FlowDonationAccountFragment getInstance() {
        if (instance == null) {
            synchronized (FlowDonationAccountFragment.class) {// 解决线程安全问题，放在类对象上面
                if (instance == null) {
                    instance = new FlowDonationAccountFragment();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance from being cleared when an older one is
        // destroyed.
        synchronized (FlowDonationAccountFragment.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = onChildCreateView(inflater, container, savedInstanceState);
        initView(view);
        return view;
    }


    /**
     * 加载布局
     */
    private View onChildCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself;
        // FlowDonationFriendFragment inflates the same layout.
        return inflater.inflate(R.layout.fragment_flow_donation_friend, container, false);
    }

    private void initView(View view) {
        targetEt = (EditText) view.findViewById(R.id.et_flow_donation_target);
        flowNumEt = (EditText) view.findViewById(R.id.et_flow_donation_giveflownum);
        mFlowListView = (ListView) view.findViewById(R.id.lv_flow_donation_flowtype);
        // All three click targets go to onClick, which tells them apart by view id.
        view.findViewById(R.id.ll_flow_donation_addfromfriend).setOnClickListener(this);
        view.findViewById(R.id.ll_flow_donation_addfromcontact).setOnClickListener(this);
        view.findViewById(R.id.btn_flow_donation_confrim).setOnClickListener(this);

        // filterFlowType must run first so the adapter and selectedPosition see the fresh list.
        filterFlowType();
        // With three packages, the first one (0) is preselected; with none, -1 is set.
        if (mFlowBookList != null && mFlowBookList.size() > 0) {
            selectedPosition = 0;
        } else {
            selectedPosition = -1;
        }
        mAdapter = new FlowTypeAdapter(getActivity(), mFlowBookList);
        mAdapter.setSelectedPosition(selectedPosition);
        mFlowListView.setAdapter(mAdapter);
        mFlowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row index matches mFlowBookList because the adapter was built from that same
                // list.
                selectedPosition = position;
                mAdapter.setSelectedPosition(selectedPosition);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_flow_donation_addfromfriend:
                intent = new Intent(getActivity(), ActivityAddACloseFriend.class);
                intent.putExtra("title", getResources().getString(R.string.str_title_flow_donation));
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_FRIEND);
                // Called right after starting the picker so the slide animation applies to that
                // transition.
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;

            case R.id.ll_flow_donation_addfromcontact:
                intent = new Intent(getActivity(), ActivityChooseContact.class);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_CONTACT);
                break;

            case R.id.btn_flow_donation_confrim:
                if (checkInput()) {
                    String targetText = targetEt.getText().toString();
                    try {
                        // Java's split drops trailing empty pieces: "111,222," gives two numbers,
                        // "111,,222" gives three with an empty middle one, and "," gives an empty
                        // array.
                        String[] phones = targetText.split(",");
                        // Guards the "," case, where nothing is sent.
                        if (phones != null && phones.length > 0) {
                            List<Tran> trans = new ArrayList<Tran>();
                            Tran tran;
                            for (String strTemp : phones) {
                                tran = new Tran();
                                tran.setToAcc(strTemp);
                                // Every target gets the same amount text, so "111,222" with 100
                                // builds two Tran entries of 100 each.
                                tran.setFlow(flowNumEt.getText().toString());
                                trans.add(tran);
                            }
                            // Sends the selected package's id with request type 2;
                            // FlowDonationFriendFragment sends 1.
                            donationListener.onRequest(mFlowBookList.get(selectedPosition).getFlowBookId(), trans, 2);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                break;

        }

    }

    /**
     * 输入检查
     */
    private boolean checkInput() {
        // Checks run in order (target, amount, package), and only the first failure shows a toast;
        // true is returned only when all three pass.
        boolean isOk = false;
        if (TextUtils.isEmpty(targetEt.getText())) {
            Toast.makeText(getActivity(), R.string.str_please_input_phonenumber, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(flowNumEt.getText())) {
            Toast.makeText(getActivity(), R.string.str_please_input_give_flow_num, Toast.LENGTH_SHORT).show();
        } else if (selectedPosition == -1) {
            Toast.makeText(getActivity(), "您当前无可转赠流量", Toast.LENGTH_SHORT).show();
        } else {
            isOk = true;
        }
        return isOk;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed pickers change nothing, whatever the request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_FRIEND:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // Keys are positions in the friend list and values say whether that friend
                        // was ticked.
                        HashMap<Integer, Boolean> map = (HashMap<Integer, Boolean>) bundle.getSerializable("HashMap");
                        // An empty friend list returns no map, and nothing ticked adds no target.
                        if (map != null && map.containsValue(true) && BusinessHandler.getInstance().relevanceFriendList != null) {
                            List<RelevanceFriendBean> relevancefriendList = BusinessHandler.getInstance().relevanceFriendList;
                            StringBuilder builder = new StringBuilder();
                            // Reads keys 0 to size-1 and uses each as a list index, so
                            // {0:true,1:false,2:true} appends the numbers of friends 0 and 2,
                            // giving "a,c,".
                            for (int i = 0; i < map.size(); i++) {
                                if (map.get(i)) {
                                    String telnum = relevancefriendList.get(i).getSvcNum();
                                    builder.append(telnum).append(",");
                                }
                            }

                            String builderStr = builder.toString();
                            // containsValue(true) guarantees that at least one number was
                            // appended, so the builder is not empty and its trailing comma is
                            // stripped.
                            if (builder.substring(builderStr.length() - 1, builderStr.length()).equals(",")) {
                                builderStr = builderStr.substring(0, builderStr.length() - 1);
                            }

                            String phones = builderStr;
                            // Appends to existing text: "111" becomes "111,222,333", and "111," is
                            // joined without an extra comma.
                            if (!TextUtils.isEmpty(targetEt.getText())) {
                                if (targetEt.getText().toString().endsWith(",")) {
                                    phones = targetEt.getText().toString() + builderStr;
                                } else {
                                    phones = targetEt.getText().toString() + "," + builderStr;
                                }

                            }

                            targetEt.setText(phones);
                        }
                    }
                }
                break;
            case REQUEST_CODE_CHOOSE_CONTACT:// 从手机联系人添加
                if (data != null) {
                    // The contact picker returns its selection as ContactInfo parcelables under
                    // "data".
                    ArrayList<ContactInfo> returnDatas = data.getParcelableArrayListExtra("data");
                    if (returnDatas != null && returnDatas.size() > 0) {
                        StringBuilder builder = new StringBuilder();
                        ContactInfo contactInfo;
                        for (int i = 0; i < returnDatas.size(); i++) {
                            contactInfo = returnDatas.get(i);
                            builder.append(contactInfo.getPhone()).append(",");
                        }
                        String builderStr = builder.toString();
                        // size() > 0 guarantees a non-empty builder, so this substring cannot go
                        // below index 0.
                        if (builder.substring(builderStr.length() - 1, builderStr.length()).equals(",")) {
                            builderStr = builderStr.substring(0, builderStr.length() - 1);
                        }
                        String phones = builderStr;
                        if (!TextUtils.isEmpty(targetEt.getText())) {
                            if (targetEt.getText().toString().endsWith(",")) {
                                phones = targetEt.getText().toString() + builderStr;
                            } else {
                                phones = targetEt.getText().toString() + "," + builderStr;
                            }
                        }
                        targetEt.setText(phones);
                    }
                }
                break;
            default:
                // Request codes not handled here go to the base Fragment.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Must be set before the confirm button is used.
     */
    public void setDonationListener(FlowDonationListener donationListener) {
        this.donationListener = donationListener;
    }

    /**
     * Uses the EditTexts, so it works only after onCreateView has run.
     */
    public void resetInput() {
        targetEt.setText("");
        flowNumEt.setText("");
    }

    /**
     * 重新初始化流量类型
     */
    public void initFlowType() {
        // Re-reads the packages from BusinessHandler. Before the view exists mAdapter is null and
        // only the list is rebuilt. selectedPosition is kept if still valid, else reset.
        filterFlowType();
        // mFlowBookList is never null here because filterFlowType always assigns a new list; if a
        // selection of 4 meets a list of 2, it resets to 0.
        if (mFlowBookList.size() == 0) {
            selectedPosition = -1;
        } else if (selectedPosition < 0 || selectedPosition >= mFlowBookList.size()) {
            selectedPosition = 0;
        }
        if (mAdapter != null) {
            mAdapter.setSelectedPosition(selectedPosition);
            mAdapter.setFlowBookList(mFlowBookList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 过滤掉资源类型为 612 的流量包
     */
    private void filterFlowType() {
        // A fresh list each time, so the adapter keeps its old list until it gets setFlowBookList.
        mFlowBookList = new ArrayList<FlowBookBean>();
        if (BusinessHandler.getInstance().flowBookList != null && BusinessHandler.getInstance().flowBookList.size() > 0) {
            for (FlowBookBean bean : BusinessHandler.getInstance().flowBookList) {
                // The constant is on the left so a null resType is kept rather than throwing.
                if (!"612".equals(bean.getResType())) {
                    mFlowBookList.add(bean);
                }
            }

        }
    }
}
