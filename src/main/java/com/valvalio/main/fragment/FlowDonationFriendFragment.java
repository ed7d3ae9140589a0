/*
 * Works like FlowDonationAccountFragment but takes targets only from the close-friend picker: the
 * contact row is hidden, the header text is replaced, and the request goes to the
 * FlowDonationListener with type 1. The package list is a filtered copy of
 * BusinessHandler.flowBookList, and selectedPosition indexes into it for the list click handler,
 * checkInput and the confirm path. setDonationListener must be called before confirming, and
 * resetInput needs the view to exist.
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
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.adapter.FlowTypeAdapter;
import com.valvalio.beans.donation.Tran;
import com.valvalio.data.flowplatform.FlowBookBean;
import com.valvalio.data.flowplatform.RelevanceFriendBean;
import com.valvalio.listener.FlowDonationListener;
import com.valvalio.main.BusinessHandler;
import com.valvalio.main.flowassistant.ActivityAddACloseFriend;
import com.valvalio.main.flowassistant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 好友流量转赠
 */
@SuppressLint("ValidFragment")
public class FlowDonationFriendFragment extends Fragment implements View.OnClickListener {

	/**
	 * Lazily creates one shared instance; onDestroy drops it, so the next screen gets a new one.
	 */
	private static FlowDonationFriendFragment instance = null;// 懒汉 单例模式
	

	/**
	 * The only request code matched in onActivityResult; any other code goes to the base Fragment.
	 */
	private static final int REQUEST_CODE_CHOOSE_FRIEND = 1;// 请求从亲情网添加好友的请求码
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
	 * -1 means no package is available, which checkInput rejects.
	 */
	private int selectedPosition;// 选中的流量包位置

	public FlowDonationFriendFragment() {
		super();
	}

	public static FlowDonationFriendFragment getInstance() {
		if (instance == null) {
			synchronized (FlowDonationFriendFragment.class) {// 解决线程安全问题，放在类对象上面
				if (instance == null) {
					instance = new FlowDonationFriendFragment();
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
		if (instance == this) {
			instance = null;
		}
	}

	@Nullable
	@Override
	public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
								   @Nullable Bundle savedInstanceState) {
		View view = onChildCreateView(inflater, container, savedInstanceState);
		initView(view);
		return view;
	}

	/**
	 * 加载布局
	 */
	private View onChildCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
								   @Nullable Bundle savedInstanceState) {
		// Reuses the account fragment's layout; initView then adjusts it for this screen.
		return inflater.inflate(R.layout.fragment_flow_donation_friend, container, false);
	}

	private void initView(View view) {
		targetEt = (EditText) view.findViewById(R.id.et_flow_donation_target);
		flowNumEt = (EditText) view.findViewById(R.id.et_flow_donation_giveflownum);
		mFlowListView = (ListView) view.findViewById(R.id.lv_flow_donation_flowtype);
		view.findViewById(R.id.ll_flow_donation_addfromfriend).setOnClickListener(this);
		// INVISIBLE hides the contact row but keeps its space, and it gets no click listener.
		view.findViewById(R.id.ll_flow_donation_addfromcontact).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.btn_flow_donation_confrim).setOnClickListener(this);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_flow_donation_top_tip);
		// Replaces the layout's header text for this screen.
		tv_title.setText("转赠给V网账户");

		filterFlowType();// 将 流量包  从流量包列表中过滤为单独的数据源

		// With packages the first is preselected (0); with none, -1.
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
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
			break;
		case R.id.btn_flow_donation_confrim:
			if (checkInput()) {
				String targetText = targetEt.getText().toString();
				try {
					// Java's split drops trailing empty pieces, so "111," gives one number and ","
					// gives an empty array, which the next check skips.
					String[] phones = targetText.split(",");
					if (phones != null && phones.length > 0) {
						List<Tran> trans = new ArrayList<Tran>();
						Tran tran;
						for (String strTemp : phones) {
							tran = new Tran();
							tran.setToAcc(strTemp);
							// Every target gets the same amount text.
							tran.setFlow(flowNumEt.getText().toString());
							trans.add(tran);
						}
						// Sends the selected package's id with request type 1.
						donationListener.onRequest(mFlowBookList.get(selectedPosition).getFlowBookId(), trans, 1);
					}
				} catch (Throwable e) {
					// Any failure while building or sending is only printed, and the user sees no
					// message.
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
		// Checks run in order (target, amount, package), and only the first failure shows a toast.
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
		// Cancelled or failed picker results are ignored.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_CHOOSE_FRIEND:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					HashMap<Integer, Boolean> map = (HashMap<Integer, Boolean>) bundle
							.getSerializable("HashMap");
					// An empty friend list returns no map, and nothing ticked adds no target.
					if (map != null && map.containsValue(true) && BusinessHandler.getInstance().relevanceFriendList != null) {
						List<RelevanceFriendBean> relevancefriendList = BusinessHandler
								.getInstance().relevanceFriendList;
						StringBuilder builder = new StringBuilder();
						// Uses keys 0 to size-1 as list indexes: {0:false,1:true} appends only
						// friend 1's number.
						for (int i = 0; i < map.size(); i++) {
							if (map.get(i)) {
								String telnum = relevancefriendList.get(i).getSvcNum();
								builder.append(telnum).append(",");
							}
						}

						String builderStr = builder.toString();
						// containsValue(true) ensures at least one number plus a trailing comma,
						// which is removed here.
						if (builder.substring(builderStr.length() - 1, builderStr.length()).equals(",")) {
							builderStr = builderStr.substring(0, builderStr.length() - 1);
						}

						String phones = builderStr;
						// Existing text is kept: "111" plus "222" gives "111,222", and a trailing
						// comma is not doubled.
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
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	public void setDonationListener(FlowDonationListener donationListener) {
		this.donationListener = donationListener;
	}

	public void resetInput() {
		targetEt.setText("");
		flowNumEt.setText("");
	}

	/**
	 * 重新初始化流量类型
	 */
	public void initFlowType() {
		// Re-filters from BusinessHandler. The adapter is refreshed only once the view exists, and
		// selectedPosition is reset when it no longer fits the list.
		filterFlowType();
		// A selection past the new list's end, or -1 when packages now exist, moves to 0, or to -1
		// if the list is empty.
		if (selectedPosition < 0 || selectedPosition >= mFlowBookList.size()) {
			selectedPosition = mFlowBookList.size() > 0 ? 0 : -1;
		}
		if (mAdapter != null) {
			mAdapter.setFlowBookList(mFlowBookList);
			mAdapter.setSelectedPosition(selectedPosition);
			mAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * 过滤掉资源类型为 612 的流量包
	 */
	private void filterFlowType() {
		// Always a new list, so mFlowBookList is never null after this; a null resType is kept.
		mFlowBookList = new ArrayList<FlowBookBean>();
		if (BusinessHandler.getInstance().flowBookList != null && BusinessHandler.getInstance().flowBookList.size() > 0) {
			for (FlowBookBean bean : BusinessHandler.getInstance().flowBookList) {
				if (!"612".equals(bean.getResType())) {
					mFlowBookList.add(bean);
				}
			}

		}
	}

}
