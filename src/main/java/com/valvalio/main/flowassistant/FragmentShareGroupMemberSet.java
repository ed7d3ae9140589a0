/*
 * Lets the user split a share group's pool of flow among its members and add new members. initView
 * pulls the group, member list, fee and free-slot figures from the host ActivityShareGroupSet, and
 * fillData then uses them. In mode 0 initFlow splits the pool evenly and charges a fee for members
 * beyond the free slots; in other modes it leaves each flow blank. Each member is a HashMap of
 * strings ("addFlow", "Cnt", "hint", "isNewAdd", "SvcNum") that is edited in place.
 * InputNewFlowNum recomputes the totals after each edit and rolls back any value that overdraws
 * the pool. The confirm button hands a submit Runnable to the activity's password dialog.
 */
package com.valvalio.main.flowassistant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.main.flowassistant.adapter.AllocatedShareGroupMemberTrafficAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentShareGroupMemberSet extends Fragment {
	@InjectView(R.id.ll_overstep_share_member_fee)
	LinearLayout ll_overstep_share_member_fee;
	@InjectView(R.id.tv_add_member)
	TextView tv_add_member;
	@InjectView(R.id.lv_distribution_member_flow)
	ListView lv_distribution_member_flow;
	@InjectView(R.id.tv_overstep_share_member_fee)
	TextView tv_overstep_share_member_fee;
	@InjectView(R.id.btn_confirm_allocation)
	Button btn_confirm_allocation;
	@InjectView(R.id.lin)
	View lin;
	@InjectView(R.id.tv_unabsorbed_share_flow_num) TextView tv_unabsorbed_share_flow_num;
	View view;
	/**
	 * Public flag: when it is true and mode is 1, onResume reloads from the activity and redraws,
	 * then clears the flag so this happens once per setting.
	 */
	public Boolean isAddFlow = false;
	/**
	 * In mode 0, initFlow splits the flow evenly and charges over-quota fees; any other value
	 * leaves addFlow blank. Only mode 1 reacts to isAddFlow.
	 */
	int mode;
	public FragmentShareGroupMemberSet() {
	}
	public FragmentShareGroupMemberSet(int _mode) {
		mode = _mode;
	}
	@Override
	public void onResume(){
		if(isAddFlow && mode ==1){
			initView();
			fillData();
			isAddFlow = false;
		}
		super.onResume();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached and reused. It must be detached from its old parent first,
		// because a view can have only one parent. Injection is redone because onDestroyView reset
		// the fields, but the data is not reloaded.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
			ButterKnife.inject(this, view);
		} else {
			view = inflater.inflate(
					R.layout.fragment_flow_share_allocated_group_member_set,
					container, false);
			ButterKnife.inject(this, view);
			initView();
			fillData();
		}
		return view;
	}

	public void fillData() {
		// A null or empty list is replaced by a new empty one, so the adapter never receives null.
		// The whole pool then shows as unallocated and the fee row is hidden.
		if (mMembeAddFlowList != null && mMembeAddFlowList.size() > 0) {
			initFlow();
		} else {
			mMembeAddFlowList = new ArrayList<HashMap<String, String>>();
			tv_unabsorbed_share_flow_num.setText(mTotalShareFlow + "");
			ll_overstep_share_member_fee.setVisibility(View.GONE);
			lin.setVisibility(View.GONE);
		}
		mAddShareGroupMemberAdapter = new AllocatedShareGroupMemberTrafficAdapter(
				getActivity(), mMembeAddFlowList, mBeyondFee,mode);
		lv_distribution_member_flow.setAdapter(mAddShareGroupMemberAdapter);
		mAddShareGroupMemberAdapter.notifyDataSetChanged();
	}

	private void initFlow() {
		// Over-quota members are those left after the free slots and the already-allocated ones
		// (Cnt not "0"). Example: 5 members, 2 free slots and 1 allocated give 2; with mBeyondFee
		// 10 the fee is 20, set only in mode 0.
		int mTotalCount = mMembeAddFlowList.size();
		int mAllocatedTelNumCount = getAllocatedTelNumCount();
		int mOverstepMemberCount = mTotalCount - mSurplusSvcNum
				- mAllocatedTelNumCount;
		if (mOverstepMemberCount > 0 && mode == 0) {
			mOverstepMemberFee = mBeyondFee * mOverstepMemberCount;
		}
		// Mode 0 gives each member an equal share of what remains after the fee, and the integer
		// division truncates. Example: pool 100, fee 20, 3 members gives 26 each. fillData
		// guarantees that the size is non-zero.
		int mMemberFlow = 0;
		if(mode == 0){
			// 流量分配
			mMemberFlow =(mTotalShareFlow-mOverstepMemberFee) /mMembeAddFlowList.size() ;
		}

		// Walks from the end and marks hint "1" on up to the over-quota count of members whose Cnt
		// is "0". Once the count is used up, or no share was given, members get "0". A member with
		// Cnt other than "0" keeps its old hint while marking is still in progress.
		int mOverstepMemberCountFlag = mOverstepMemberCount;
		for (int i = mMembeAddFlowList.size() - 1; i >= 0; i--) {
			if(mode == 0){
				mMembeAddFlowList.get(i).put("addFlow", mMemberFlow + "");
			}else{
				mMembeAddFlowList.get(i).put("addFlow", "");
			}
			

			if (mOverstepMemberCount > 0) {
				if (mOverstepMemberCountFlag == 0) {
					mMembeAddFlowList.get(i).put("hint", "0");
				} else {
					if (mMemberFlow != 0) {
						if (mMembeAddFlowList.get(i).get("Cnt").equals("0")) {
							mMembeAddFlowList.get(i).put("hint", "1");
							mOverstepMemberCountFlag--;
						}
					} else {
						mMembeAddFlowList.get(i).put("hint", "0");
					}
				}
			} else {
				mMembeAddFlowList.get(i).put("hint", "0");
			}
		}
		// Derives the remainder from the same truncated share, so the label agrees with the split.
		// Example: 100 - 20 - 78 leaves 2 unallocated.
		mMemberDistributionTotalFlow = mTotalCount * mMemberFlow;
		mUnabsorbedShareFlowNum = mTotalShareFlow - mOverstepMemberFee
				- mMemberDistributionTotalFlow;
		tv_unabsorbed_share_flow_num.setText(mUnabsorbedShareFlowNum + "");
		tv_overstep_share_member_fee.setText(mOverstepMemberFee + "");
		// The fee row and its divider line are shown only while a fee is owed.
		if(mOverstepMemberFee>0){
			ll_overstep_share_member_fee.setVisibility(View.VISIBLE);
			lin.setVisibility(View.VISIBLE);
		}
		else{
			ll_overstep_share_member_fee.setVisibility(View.GONE);
			lin.setVisibility(View.GONE);	
		}
		
	}

	// 成员已分配的流量总和
	int mMemberDistributionTotalFlow;
	// 未分配流量 = 共享流量 - 超出成员费用 - 成员已分配流量
	int mUnabsorbedShareFlowNum;
	/**
	 * Pool size taken from the group's "ResNum"; it is 0 when that value is missing, empty or "0".
	 */
	int mTotalShareFlow;
	public List<HashMap<String, String>> mMyShareGroupList;
	public List<HashMap<String, String>> mAllocatedTelNumListList;
	/**
	 * Count cached by getOverstepMemberFee; SetOverstepMemberFeeHint reads it, so it is current
	 * only after that call.
	 */
	int mNeedPayOverstepMemberFee;
	int mCancelFLowCount;
	public AllocatedShareGroupMemberTrafficAdapter mAddShareGroupMemberAdapter;
	public List<HashMap<String, String>> mMembeAddFlowList;
	int mShareGroupIndex = 0;
	/**
	 * Fee charged per member beyond the free slots.
	 */
	int mBeyondFee = 0;
	/**
	 * Number of members who can receive flow without a fee.
	 */
	int mSurplusSvcNum = 0;
	int mOverstepMemberFee = 0;
	String mGroupId;
	public void initView() {

		// Every value here comes from the host; the casts throw ClassCastException under any other
		// activity. mShareGroupIndex selects the group in mMyShareGroupList.
		mShareGroupIndex = ((ActivityShareGroupSet) getActivity()).getmShareGroupIndex();
		
		mMyShareGroupList = ((ActivityShareGroupSet) getActivity())
				.getmMyShareGroupList();
		mAllocatedTelNumListList = ((ActivityShareGroupSet) getActivity())
				.getmAllocatedTelNumListList();
		mBeyondFee = ((ActivityShareGroupSet) getActivity()).getBeyondFee();
		mSurplusSvcNum = ((ActivityShareGroupSet) getActivity())
				.getmSurplusSvcNum();
		mMembeAddFlowList = ((ActivityShareGroupSet) getActivity())
				.getMhareGroupMemberList();
		mGroupId = ((ActivityShareGroupSet) getActivity()).getGroupId();
		
		String ResNum = mMyShareGroupList.get(mShareGroupIndex).get("ResNum");
		// A ResNum that is not numeric would make parseInt throw NumberFormatException.
		if (ResNum == null || ResNum.equals("0") || ResNum.equals("")) {
			mTotalShareFlow = 0;
		} else {
			mTotalShareFlow = Integer.parseInt(ResNum);
		}
		tv_add_member.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The raw cast requires the list to be an ArrayList at runtime. onActivityResult
				// reads the result for request code 1 from the "list" key.
				startActivityForResult(new Intent(getActivity(),
						ActivityAddShareGroupMember.class)
						.putParcelableArrayListExtra(
								"list",
								(ArrayList) mMembeAddFlowList),
						1);
			}
		});
		btn_confirm_allocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 // New members win: if any entry has isNewAdd "1", the whole list goes through the
				 // add-member task, even when flows have changed too. Otherwise a distribution is
				 // submitted only if some addFlow is non-empty and not "0".
				 addMemberCount = GetKeyCount(mMembeAddFlowList,"isNewAdd","1");
				// 有新增的成员号码
				if (addMemberCount > 0) {
					((ActivityShareGroupSet) getActivity())
							.showPasswordDialog(mProcedure1);
				}
				// 更改流量
				else {
					if (GetAddFlowCount(mMembeAddFlowList) > 0) {
						((ActivityShareGroupSet) getActivity())
								.showPasswordDialog(mProcedure2);
					} else {
						Toast.makeText(getActivity(), "没有需分配的流量",
								Toast.LENGTH_SHORT).show();

					}
				}
			}
		});
	}

	int addMemberCount;
	/**
	 * getActivity(), mGroupId and the list are read only when the Runnable runs, so it submits
	 * whatever values are current at that moment.
	 */
	Runnable mProcedure1 = new Runnable() {
		public void run() {			
			((ActivityShareGroupSet) getActivity()).doTaskAddShareGroupMember(
					mGroupId, mMembeAddFlowList);
		}
	};
	Runnable mProcedure2 = new Runnable() {
		public void run() {			
			((ActivityShareGroupSet) getActivity()).doTaskShareGroupMemberDistributionFlow( mGroupId,
						mMembeAddFlowList);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list is replaced only when its size changed, so a returned list of the same length
		// is ignored. fillData is not rerun, so the fee and unallocated labels stay as they were
		// until the next edit.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {

			Bundle bundle = data.getExtras();
			if (bundle != null) {
				List<HashMap<String, String>> mNewMembeAddFlowList = (List<HashMap<String, String>>) bundle
						.getSerializable("list");
				if (mNewMembeAddFlowList.size() != mMembeAddFlowList.size()) {
					mMembeAddFlowList = null;
					mMembeAddFlowList = mNewMembeAddFlowList;
					setNewAddMemberCnt(mMembeAddFlowList);
					mAddShareGroupMemberAdapter.updateList(mMembeAddFlowList);
					lv_distribution_member_flow
							.setSelection(mMembeAddFlowList.size());
				}
			}
		}
	}

	/**
	 * 新增成员的Cnt字段：已分配的号码为1，否则为0
	 * 
	 * @param list
	 */
	private void setNewAddMemberCnt(List<HashMap<String, String>> list) {

		// Only entries that have an isNewAdd key, of any value, are touched. Cnt becomes "1" when
		// their SvcNum is in mAllocatedTelNumListList, so fee counting treats them as already
		// allocated. SvcNum must be non-null.
		for (HashMap<String, String> map_newAdd : list) {
			if (map_newAdd.get("isNewAdd") != null) {
				Boolean isExist = false;
				for (HashMap<String, String> allocatrTelnum : mAllocatedTelNumListList) {
					if (map_newAdd.get("SvcNum").equals(
							allocatrTelnum.get("SvcNum"))) {
						isExist = true;
						break;
					}
				}
				if (isExist) {
					map_newAdd.put("Cnt", "1");
				} else {
					map_newAdd.put("Cnt", "0");
				}
			}
		}
	}

	/**
	 * Counts entries whose Cnt is not "0"; every entry must carry Cnt, or equals throws
	 * NullPointerException.
	 */
	private int getAllocatedTelNumCount() {
		int mAllocatedTelNumCount = 0;
		for (HashMap<String, String> map_CancelAllocation : mMembeAddFlowList) {
			if (!(map_CancelAllocation.get("Cnt").equals("0"))) {
				mAllocatedTelNumCount++;
			}
		}
		return mAllocatedTelNumCount;
	}

	private void SetOverstepMemberFeeHint() {
		// Members still to mark are the payers minus the free slots. Example: 4 payers and 2 slots
		// mark the last two unallocated members that have a flow. Entries with Cnt "1" and a flow
		// keep their old hint, and every addFlow must be non-null.
		int mOverstepMemberCountFlag = mNeedPayOverstepMemberFee
				- mSurplusSvcNum;
		for (int i = mMembeAddFlowList.size() - 1; i >= 0; i--) {
			String flow = mMembeAddFlowList.get(i).get("addFlow");

			if (mOverstepMemberCountFlag <= 0) {
				mMembeAddFlowList.get(i).put("hint", "0");
			} else
			{
				if ((flow.equals("0") || flow.equals(""))) {
					mMembeAddFlowList.get(i).put("hint", "0");
				} else {
					if (!mMembeAddFlowList.get(i).get("Cnt").equals("1")) {
						mMembeAddFlowList.get(i).put("hint", "1");
						mOverstepMemberCountFlag--;
					}
				}
			}
		}
		mAddShareGroupMemberAdapter.notifyDataSetChanged();
	}

	public void InputNewFlowNum(int pos, String sInputNumber) {
		// parseInt normalises the input, so "007" is stored as "7". Empty input is stored as "",
		// meaning no flow, and text that is not numeric throws NumberFormatException.
		if (!sInputNumber.equals("") && sInputNumber.length() > 0) {
			sInputNumber = String.valueOf(Integer.parseInt(sInputNumber));
		}

		String currentFlow = mMembeAddFlowList.get(pos).get("addFlow");
		mMembeAddFlowList.get(pos).put("addFlow", sInputNumber);
		// The new value is written first so the totals cover the whole list as it would be after
		// the edit.
		mOverstepMemberFee = getOverstepMemberFee();
		mMemberDistributionTotalFlow = getMemberTotalFlow();
		mUnabsorbedShareFlowNum = mTotalShareFlow - mOverstepMemberFee
				- mMemberDistributionTotalFlow;

		if (mUnabsorbedShareFlowNum >= 0) {
			// Hints are redone only when a member moves between zero and non-zero flow, because
			// only that changes who pays.
			if (sInputNumber.equals("") || sInputNumber.equals("0")
					|| currentFlow.equals("0") || currentFlow.equals("")) {
				SetOverstepMemberFeeHint();
			}
			if(mOverstepMemberFee>0){
				ll_overstep_share_member_fee.setVisibility(View.VISIBLE);
				lin.setVisibility(View.VISIBLE);
			}
			else{
				ll_overstep_share_member_fee.setVisibility(View.GONE);
				lin.setVisibility(View.GONE);	
			}			
			tv_overstep_share_member_fee.setText(mOverstepMemberFee + "");
			tv_unabsorbed_share_flow_num.setText(mUnabsorbedShareFlowNum + "");
		} else {
			// 未分配的流量不足，重新指定流量
			mMembeAddFlowList.get(pos).put("addFlow", currentFlow);
			// Restores consistent totals after the rollback; the labels still show the pre-edit
			// numbers, so they are left alone. Example: pool 100 with 80 already given, entering
			// 30 makes -10, which is rejected.
			mOverstepMemberFee = getOverstepMemberFee();
			mMemberDistributionTotalFlow = getMemberTotalFlow();
			mUnabsorbedShareFlowNum = mTotalShareFlow - mOverstepMemberFee
					- mMemberDistributionTotalFlow;

			new AlertDialog.Builder(getActivity())
					.setTitle("提示")
					.setMessage("已超出可分配流量， 请重新分配！")
					.setCancelable(false)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Redraws the list from the restored value.
									mAddShareGroupMemberAdapter
											.notifyDataSetChanged();
								}
							}).show();
		}

	}

	/**
	 * Counts members that need a slot: Cnt "0" and an addFlow that is non-empty and not "0".
	 */
	private int getNeedPayOverstepMemberFee() {
		int mNeedPayOverstepMemberFee = 0;
		for (HashMap<String, String> map : mMembeAddFlowList) {
			String mFlow = map.get("addFlow");
			if (map.get("Cnt").equals("0") && mFlow != null && !mFlow.equals("0") && !mFlow.equals("")) {
				mNeedPayOverstepMemberFee++;
			}

		}

		return mNeedPayOverstepMemberFee;
	}

	private int getOverstepMemberFee() {
		mNeedPayOverstepMemberFee = getNeedPayOverstepMemberFee();
		int mOverstepMemberFee = 0;
		// The fee is never negative. Example: 5 payers, 3 free slots and mBeyondFee 10 give
		// (5-3)*10 = 20.
		if (mNeedPayOverstepMemberFee > mSurplusSvcNum) {
			mOverstepMemberFee = (mNeedPayOverstepMemberFee - mSurplusSvcNum)
					* mBeyondFee;
		}
		return mOverstepMemberFee;
	}

	private int getMemberTotalFlow() {

		int mMemberTotalFlow = 0;
		for (HashMap<String, String> map : mMembeAddFlowList) {
			String mFlow = map.get("addFlow");
			// Missing, empty and "0" values add nothing.
			if (map.get("addFlow") != null && !map.get("addFlow").equals("0") && !map.get("addFlow").equals("")) {
				mMemberTotalFlow += Integer.parseInt(mFlow);
			}

		}
		return mMemberTotalFlow;
	}
	
	/**
	 * Maps that lack Key are skipped instead of being compared.
	 */
	public int GetKeyCount(List<HashMap<String, String>> mList,String Key, String Value){
		int mCount = 0;
		for (HashMap<String, String> map : mList) {
			if(map.get(Key)!=null && map.get(Key).equals(Value)){
				mCount++;
			}
		}
		return mCount;
	}
	
	private int GetAddFlowCount(List<HashMap<String, String>> mList){
		int mCount = 0;
		for (HashMap<String, String> map : mList) {
			if(map.get("addFlow")!=null && !map.get("addFlow").equals("") && !map.get("addFlow").equals("0")){
				mCount++;
			}
		}
		return mCount;
	}
	@Override
	public void onDestroyView() {
		// Only the view fields are cleared; the cached view field remains, and onCreateView reuses
		// it.
		ButterKnife.reset(this);
		super.onDestroyView();
	}
}
