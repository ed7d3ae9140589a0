/*
 * Shows the help screen: a horizontal strip of six category tabs above a list of question titles
 * for the selected category. fillData builds the tab maps and both adapters, loads category 0, and
 * switches to another category when the launching intent carries a positive gv_index.
 * updatePeoblemInfo is the single path for switching: it flags the chosen tab through
 * setProblemSelectList, rebuilds mProblemDetailList with getProblemList and hands that list to the
 * list adapter. Tapping a question sends its title and detail text on to ActivityHelpDetail.
 */
package com.valvalio.main.flowassistant;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.adapter.ProblemListAdapter;
import com.valvalio.main.flowassistant.adapter.ProblemTitleAdapter;
import com.meetme.android.horizontallistview.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityHelp extends SwipeBackBaseActivity {
	/**
	 * Filled by ButterKnife.inject in onCreate and null before that call.
	 */
	@InjectView(R.id.lv_detail_list) ListView lv_detail_list;
	@InjectView(R.id.hlv_problem_title_list) HorizontalListView gv_problem_list;
	
	ProblemListAdapter mProblemListAdapter;
	ProblemTitleAdapter mProblemTitleAdapter;
	
	/**
	 * One map per tab, with problemText, problemIcon and isSelect keys; selection edits these maps
	 * in place and then notifies the tab adapter.
	 */
	List<HashMap<String, Object> > mProblemTitleList;
	/**
	 * Replaced by a new list on every getProblemList call; the row click listener reads this
	 * field, so it sees the list last handed to the adapter.
	 */
	List<HashMap<String, Object> > mProblemDetailList;
	
	/**
	 * Parallel to mProblemTitleIcon: index i is the tab at position i and also case i in
	 * getProblemList.
	 */
	String[] mProblemTitleText = {"需要关注","流量购买","流量转赠","流量存取","流量共享","账户相关"};
	int[] mProblemTitleIcon = {
										R.drawable.problem_icon_01,R.drawable.problem_icon_02,
										R.drawable.problem_icon_03,R.drawable.problem_icon_04,
										R.drawable.problem_icon_05,R.drawable.problem_icon_06
									 };
	
	/**
	 * Parallel arrays for the current category, filled by the switch in getProblemList and read by
	 * its final loop.
	 */
	String[] mProblemTitleTextList;
	String[] mProblemDetailTextList;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_list);
		// Must run after setContentView and before fillData, which uses both injected lists.
		ButterKnife.inject(this);
		((TextView)findViewById(R.id.tv_title)).setText("常见问题");				// 设置界面标题
		
		fillData();
	}
	
    /** 回退*/
    @OnClick(R.id.rl_back) public void back() {
    	onBackPressed();
    }
    
    
    @OnClick(R.id.ll_left) public void leftMove(){
    	gv_problem_list.setSelection(0);
	    updatePeoblemInfo(0);
    }
    
    @OnClick({R.id.ll_right, R.id.ib_right}) public void rightMove(){
    	gv_problem_list.setSelection(6);
    	updatePeoblemInfo(3);
    }

    /**
     * // 填充控件
     */
    private void fillData(){
		mProblemTitleList = new ArrayList<HashMap<String,Object> >();
		
		for(int i = 0; i < mProblemTitleText.length; i++){
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("problemText", mProblemTitleText[i]);
			item.put("problemIcon", mProblemTitleIcon[i]);
			
			// Only tab 0 starts selected, which matches the category that getProblemList(0) loads
			// below.
			if(i == 0)
				item.put("isSelect", true);
			else
				item.put("isSelect", false);
			
			mProblemTitleList.add(item);
		}
		
		// Build.VERSION.SDK is a string, hence the parse; setOverScrollMode exists from API level
		// 9.
		if(Integer.parseInt(Build.VERSION.SDK) >= 9)
			gv_problem_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		mProblemTitleAdapter = new ProblemTitleAdapter(this, mProblemTitleList);
		gv_problem_list.setAdapter(mProblemTitleAdapter);
		
		gv_problem_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// arg2 is the tapped tab position, from 0 to 5.
					updatePeoblemInfo(arg2);
				}
			});

		// Loads category 0 before the list adapter is created, so the adapter starts with a filled
		// list.
		getProblemList(0);
		
		mProblemListAdapter = new ProblemListAdapter(this, mProblemDetailList);
		lv_detail_list.setAdapter(mProblemListAdapter);
		
		lv_detail_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent mIntent = new Intent();
				// arg2 indexes mProblemDetailList, which matches the shown rows because
				// updatePeoblemInfo replaces the field and the adapter's list together.
				mIntent.putExtra("problemTitle", mProblemDetailList.get(arg2).get("problemTitle").toString());
				mIntent.putExtra("problemDetail", mProblemDetailList.get(arg2).get("problemDetail").toString());
				go(ActivityHelpDetail.class, mIntent);
			}
		});
		
		// A positive gv_index opens that category directly; 0 or a missing extra keeps the first.
		// Example: gv_index 2 selects the third tab and its four questions.
		int gv_index = getIntent().getIntExtra("gv_index", 0);
		if(gv_index > 0) updatePeoblemInfo(gv_index);
    }

    /** 获取问题列表*/
	private void getProblemList(int position){
    	mProblemDetailList = null;
    	mProblemDetailList = new ArrayList<HashMap<String,Object> >();
    	
    	// Positions 0 to 5 each pick one category's title and detail strings, with 5, 4, 4, 3, 3
    	// and 5 entries; any other value leaves the previous arrays in place.
    	switch(position){
    	case 0:
    		mProblemTitleTextList = new String[]{
    				getResources().getString(R.string.problem_1_1_title),
    				getResources().getString(R.string.problem_1_2_title),
    				getResources().getString(R.string.problem_1_3_title),
    				getResources().getString(R.string.problem_1_4_title),
    				getResources().getString(R.string.problem_1_5_title)
    				};
    		mProblemDetailTextList = new String[]{
    				getResources().getString(R.string.problem_1_1_detail),
    				getResources().getString(R.string.problem_1_2_detail),
    				getResources().getString(R.string.problem_1_3_detail),
    				getResources().getString(R.string.problem_1_4_detail),
    				getResources().getString(R.string.problem_1_5_detail)
    				};
    		break;
    	case 1:
    		mProblemTitleTextList = new String[]{
    				getResources().getString(R.string.problem_2_1_title),
    				getResources().getString(R.string.problem_2_2_title),
    				getResources().getString(R.string.problem_2_3_title),
    				getResources().getString(R.string.problem_2_4_title)
    				};
    		mProblemDetailTextList = new String[]{
    				getResources().getString(R.string.problem_2_1_detail),
    				getResources().getString(R.string.problem_2_2_detail),
    				getResources().getString(R.string.problem_2_3_detail),
    				getResources().getString(R.string.problem_2_4_detail)
    				};
    		break;
    	case 2:
    		mProblemTitleTextList = new String[]{
    				getResources().getString(R.string.problem_3_1_title),
    				getResources().getString(R.string.problem_3_2_title),
    				getResources().getString(R.string.problem_3_3_title),
    				getResources().getString(R.string.problem_3_4_title)
    				};
    		mProblemDetailTextList = new String[]{
    				getResources().getString(R.string.problem_3_1_detail),
    				getResources().getString(R.string.problem_3_2_detail),
    				getResources().getString(R.string.problem_3_3_detail),
    				getResources().getString(R.string.problem_3_4_detail)
    				};
    		break;
    	case 3:
    		mProblemTitleTextList = new String[]{
    				getResources().getString(R.string.problem_4_1_title),
    				getResources().getString(R.string.problem_4_2_title),
    				getResources().getString(R.string.problem_4_3_title)
    				};
    		mProblemDetailTextList = new String[]{
    				getResources().getString(R.string.problem_4_1_detail),
    				getResources().getString(R.string.problem_4_2_detail),
    				getResources().getString(R.string.problem_4_3_detail)
    				};
    		break;
    	case 4:
    		mProblemTitleTextList = new String[]{
    				getResources().getString(R.string.problem_5_1_title),
    				getResources().getString(R.string.problem_5_2_title),
    				getResources().getString(R.string.problem_5_3_title)
    				};
    		mProblemDetailTextList = new String[]{
    				getResources().getString(R.string.problem_5_1_detail),
    				getResources().getString(R.string.problem_5_2_detail),
    				getResources().getString(R.string.problem_5_3_detail)
    				};
    		break;
    	case 5:
    		mProblemTitleTextList = new String[]{
    				getResources().getString(R.string.problem_6_1_title),
    				getResources().getString(R.string.problem_6_2_title),
    				getResources().getString(R.string.problem_6_3_title),
    				getResources().getString(R.string.problem_6_4_title),
    				getResources().getString(R.string.problem_6_5_title)
    				};
    		mProblemDetailTextList = new String[]{
    				getResources().getString(R.string.problem_6_1_detail),
    				getResources().getString(R.string.problem_6_2_detail),
    				getResources().getString(R.string.problem_6_3_detail),
    				getResources().getString(R.string.problem_6_4_detail),
    				getResources().getString(R.string.problem_6_5_detail)
    				};
    		break;
    	}

		// Pairs title i with detail i; every case gives both arrays the same length, so the
		// indexes line up.
		for(int i = 0; i < mProblemTitleTextList.length; i++){
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("problemTitle", mProblemTitleTextList[i]);
			item.put("problemDetail", mProblemDetailTextList[i]);
			
			mProblemDetailList.add(item);
		}
    }
    
    /** 设置选中*/
    @SuppressWarnings("unchecked")
	private void setProblemSelectList(int position){
    	// Clears every other tab so only the tab at position is flagged; a position outside the
    	// list clears them all.
    	for(int i = 0; i < this.mProblemTitleList.size(); i++){
    		if(i == position){
    			mProblemTitleList.get(i).put("isSelect", true);	
    		}
    		else{
    			mProblemTitleList.get(i).put("isSelect", false);	
    		}
    	}
    }

    /** 更新页面信息*/
    private void updatePeoblemInfo(int position){
		// The tab flags change first and the tab adapter is notified, then the question list is
		// rebuilt and pushed to its adapter.
		setProblemSelectList(position);
		this.mProblemTitleAdapter.notifyDataSetChanged();
		
		getProblemList(position);
		mProblemListAdapter.updateList(mProblemDetailList);
	}
    
	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
