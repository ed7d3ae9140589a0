/*
 * Builds a share group from a name and a grid of member phone numbers, then either saves it or
 * passes it on for immediate sharing. Members come from three sources: the typed number field, the
 * contact picker (request code 1) and the friend picker (request code 2). Typed and contact
 * numbers pass a local length and duplicate check, then a GeneralTask query. They are added only
 * when the reply's NumType is "1" or "2". Picked friends skip the query and are added after the
 * local check alone. All paths write to mAddShareGroupMembeList, which the grid adapter displays
 * after updateGv.
 */
package com.valvalio.main.flowassistant;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.data.flowplatform.RelevanceFriendBean;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.adapter.AddShareGroupMemberAdapter;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.tools.utils.ContactUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityAddShareGroup extends SwipeBackBaseActivity implements View.OnClickListener
{
	@InjectView(R.id.gv_flow_add_share_group_member)
	GridView gv_flow_add_share_group_member;
	@InjectView(R.id.actv_input_share_group_member_telnum)
	AutoCompleteTextView actv_input_share_group_member_telnum;
	@InjectView(R.id.et_input_share_group_name)
	EditText et_input_share_group_name;
	private String input_share_group_member_telnum;
	private String mInput_share_group_name;
	/**
	 * Each entry holds the keys "username" and "telnum", which addMember, isExistTelnum and
	 * doTaskNewShareGroup must agree on. The adapter shares this same list instance.
	 */
	private List<HashMap<String, String>> mAddShareGroupMembeList;
	private AddShareGroupMemberAdapter mAddShareGroupMemberAdapter;
	private String hint = "";
	/**
	 * Set to 1 before every single add. While it is 1, the query callback shows its message at
	 * once. Any other value makes the callback collect rejected numbers in hint until mAddTelCount
	 * reaches this total.
	 */
	private int mTotalAddTelCount = 1;
	private int mAddTelCount = 0;
	/**
	 * Collects duplicate numbers, each followed by a comma, so the friend import can report them
	 * in one toast. It is reset to "" before that loop.
	 */
	private String existingTel;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_share_add_share_group);
		// Must run before initView, which dereferences the injected fields.
		ButterKnife.inject(this);
		initView();
		fillData();
	}
	
	private void initView()
	{
		TextView textView=(TextView) findViewById(R.id.tv_title);
		textView.setText("流量共享");
		gv_flow_add_share_group_member.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		// The Done key here only hides the keyboard; returning true consumes the action.
		et_input_share_group_name.setOnEditorActionListener(new EditText.OnEditorActionListener() 
		{
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
	        {
	            boolean handled = false;
	            if (actionId == EditorInfo.IME_ACTION_DONE) 
	            {
	                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	                imm.hideSoftInputFromWindow(v.getWindowToken(),0);
	                handled = true;
	            }
	            return handled;
	        }
		});
		
		// The Done key in the number field hides the keyboard and also submits the number, just
		// like tapping the add button.
		actv_input_share_group_member_telnum.setOnEditorActionListener(new EditText.OnEditorActionListener() 
		{
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
	        {
	            boolean handled = false;
	            if (actionId == EditorInfo.IME_ACTION_DONE) 
	            {
	            	InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	                imm.hideSoftInputFromWindow(v.getWindowToken(),0);
	            	InputAddShareGroupMember();
	                handled = true;
	            }
	            return handled;
	        }
		});
	}
	
	private void fillData()
	{
		mAddShareGroupMembeList=new ArrayList<HashMap<String,String>>();
		mAddShareGroupMemberAdapter=new AddShareGroupMemberAdapter(this, mAddShareGroupMembeList);
		gv_flow_add_share_group_member.setAdapter(mAddShareGroupMemberAdapter);
		mAddShareGroupMemberAdapter.notifyDataSetChanged();
		
	}
	
	@OnClick( {R.id.rl_back,R.id.tv_add_share_group_member,R.id.ll_from_friends_add,R.id.ll_from_contact_add,R.id.btn_save_share_group,R.id.btn_immediately_share} )	
	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
			case R.id.rl_back:
				this.onBackPressed();
				break;
			case R.id.tv_add_share_group_member://添加共享群成员
				InputAddShareGroupMember();
				break;
			case R.id.ll_from_friends_add://直接从好友中添加
				Intent intent2 = new Intent(this,ActivityAddACloseFriend.class);
				// Request code 2 is matched in onActivityResult to read the checked friends.
				startActivityForResult(intent2, 2);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
				break;
			case R.id.ll_from_contact_add://从通讯录中添加
				// Request code 1 makes onActivityResult query the picked contact's URI for a name
				// and number.
				Intent intent1 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent1, 1);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
				break;
			case R.id.btn_save_share_group:
				// Saving checks only the group name. An empty member list is still sent, and it
				// produces an empty Content.
				if(CheckoutInputGroupName())
					doTaskNewShareGroup(mInput_share_group_name,
								mAddShareGroupMembeList);
				break;
			case R.id.btn_immediately_share://提交并立即共享
				if(CheckoutAddShareGroup())
				{
					// The next screen receives the group name under "mShareGroupMame" and the
					// member maps under "list".
					Intent mImmediatelyShareIntent=new Intent().putExtra("mShareGroupMame", mInput_share_group_name).putParcelableArrayListExtra("list", (ArrayList) mAddShareGroupMembeList);
					go(ActivityFlowShareInputShareGroupFlowNum.class, mImmediatelyShareIntent);
				}
				break;
			default:
				break;
		}
		
	}
	
	/**  
	 * trim()用来去掉字符串两边的空白字符，可以空格、回车、换行符、制表符 
	 */
	private void InputAddShareGroupMember()//从输入框中添加共享成员
	{
		// The field is cleared whatever the outcome, so a rejected number has to be typed again.
		input_share_group_member_telnum=actv_input_share_group_member_telnum.getText().toString().trim();
		mTotalAddTelCount=1;
		if(CheckoutInputTelNum(input_share_group_member_telnum,true,0))
			doTaskGetisUnicomTelnum("", input_share_group_member_telnum,0);//入参：1，姓名；2，手机号；3，提示方式
		actv_input_share_group_member_telnum.setText("");	
	}
	
	/**
	 * Returns false and shows a toast when no member has been added yet.
	 */
	private Boolean CheckoutAddShareGroupMembeCount()
	{
		Boolean ret=true;
		if(mAddShareGroupMembeList.size()==0)
		{
			Toast.makeText(this, "请至少添加一个手机号码", Toast.LENGTH_SHORT).show();	
			ret=false;
		}
		return ret;
	}
	
	private Boolean CheckoutInputGroupName()
	{
		// Stores the trimmed name as a side effect for the save and share paths. For example, "
		// team " becomes "team", while "   " trims to empty and is rejected.
		mInput_share_group_name=et_input_share_group_name.getText().toString().trim();
		Boolean ret=true;
		if(TextUtils.isEmpty(mInput_share_group_name))
		{
			Toast.makeText(this, "请输入群共享名", Toast.LENGTH_SHORT).show();	
			ret=false;
		}
		return ret;
	}
	
	private Boolean CheckoutAddShareGroup()//提交前的总验证
	{
		Boolean ret=true;
		// The name is checked first and the member count only if the name passes, so at most one
		// toast appears.
		if(!CheckoutInputGroupName())
			ret=false;
		else		
		{
			if(!CheckoutAddShareGroupMembeCount())
				ret=false;
		}
		return ret;
	}
	
	/**  
	 * 检测手机号码输入是否正确
	 */	
	private Boolean CheckoutInputTelNum(String tel,Boolean isShow,int HintMode)//HintMode：0，原始加入；1，从通讯录；2，从好友
	{
		// A null tel passes as valid. Only the length is checked, so "1380013800" (10 characters)
		// fails, while any 11-character string goes on to the duplicate test. HintMode 0, 1 or 2
		// picks the toast text; other values show none.
		Boolean ret=true;
		if(tel!=null)	
			if(tel.length()!=11) 
			{
				if(HintMode==0)
					Toast.makeText(this, "请输入一个正确的手机号码", Toast.LENGTH_SHORT).show();
				else if(HintMode==1)
					Toast.makeText(this, "所选择的手机号码不正确", Toast.LENGTH_SHORT).show();
				// Written as a separate if rather than else-if, but the modes exclude each other,
				// so only one toast shows.
				if(HintMode==2)
					Toast.makeText(this, "所选好友的手机号码不正确，请确认", Toast.LENGTH_SHORT).show();
				ret=false;
			}
			else
			{
				if(isExistTelnum(tel))
				{
					// Duplicates are recorded even when isShow is false, which lets the caller
					// report them all together.
					existingTel+=tel+",";	
					if(isShow)//是否显示提示信息
					{
						Toast.makeText(this, tel+"已存在，请确认", Toast.LENGTH_SHORT)
						.show();
					}
					ret=false;
				}
			}
		return ret;
	}
	
	private void addMember(String name,String tel)//添加成员
	{
		HashMap<String,String> map=new HashMap<String,String>();
		map.put("username", name);
		map.put("telnum", tel);
		mAddShareGroupMembeList.add(map);
	}
	
	private void updateGv()
	{
		// Selecting position size() scrolls the grid to its end, so the newest member is visible.
		mAddShareGroupMemberAdapter.notifyDataSetChanged();
		gv_flow_add_share_group_member.setAdapter(mAddShareGroupMemberAdapter);	
		gv_flow_add_share_group_member.setSelection(mAddShareGroupMembeList.size());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick is ignored.
		if (resultCode == RESULT_OK) 
		{   
			if(requestCode==1)
			{			
				Uri contactData = data.getData();
				@SuppressWarnings("deprecation")
				Cursor cursor = managedQuery(contactData, null, null, null, null);
				cursor.moveToFirst();
				// Judging by its use, ContactUtil returns the name at index 0 and the phone number
				// at index 1 for the cursor's current row.
				String[] tmp = ContactUtil.getContactPhone(this, cursor);
				String username = tmp[0];			
				String tel = tmp[1];
				if (tel != null && tel.length() > 0) 
				{
					if(tel.length()!=11)		
						Toast.makeText(this, "该联系人无手机号码", Toast.LENGTH_SHORT).show();
					else
					{		
						// Forces single-add mode so the query callback shows its message
						// immediately.
						mTotalAddTelCount=1;//防当按多次连续添加时，导致mAddTelCount的先增和mTotalAddTelCount增多
						if(CheckoutInputTelNum(tel, true,1))	
							doTaskGetisUnicomTelnum(username, tel,1);						
					}
				} 
				else 
					Toast.makeText(this, "该联系人无手机号码", Toast.LENGTH_SHORT).show();
			}
			else if(requestCode==2)
			{
				Bundle bunde = data.getExtras();
				if(bunde != null)		
				{
					@SuppressWarnings("unchecked")
					HashMap<Integer,Boolean> map = (HashMap<Integer,Boolean>) bunde.getSerializable("HashMap");						
					if(businessHandler.relevanceFriendList!= null)
					{
						List<RelevanceFriendBean> relevancefriendList=businessHandler.relevanceFriendList;
						existingTel="";//每次预先初始化
						for(int i=0;i<map.size();i++)
						{
							if(map.get(i))
							{
								String name=relevancefriendList.get(i).getName();
								String tel=relevancefriendList.get(i).getSvcNum();
								// isShow is false so duplicates are not toasted one by one; they
								// collect in existingTel instead.
								if(CheckoutInputTelNum(tel, false, 2))//已存在的号码不单独提示
									addMember(name, tel);
							}
						}
						if(!existingTel.equals(""))//已存在该手机号码提示
							Toast.makeText(this, existingTel.substring(0,(existingTel.length()-1))+"已存在，无法添加", Toast.LENGTH_SHORT).show();
						updateGv();
					}
				}
			}
		}
	}
	
	/**
	 * Linear scan over the member list comparing "telnum" values. It is only reached with a
	 * non-null 11-character number.
	 */
	private Boolean isExistTelnum(String inputTelnum)
	{
		Boolean ret=false;
		for (Map<String, String> map : mAddShareGroupMembeList) 
		{
			if(inputTelnum.equals(map.get("telnum")))
			{
				ret=true;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * These lifecycle overrides only delegate to the superclass.
	 */
	@Override
	protected void onRestart() 
	{
		super.onRestart();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}
	
	/**
	 * 新建共享群
	 */
	public void doTaskNewShareGroup(String GroupName,List<HashMap<String,String>> mMembeList)
	{
		GeneralTask task = new GeneralTask(this);
		task.setListener(new SimpleTaskListener("新建共享组") {
			
			@Override
			public void onPostExecute(GenericTask task, String rspType) {
				dismissAllDialogs();

					// A "0000" reply with a non-null list opens ActivityFlowShare. Any other reply
					// shows the server's message in a dialog whose two button handlers do nothing.
					if("0000".equals(rspType)){
						List<HashMap<String,String>> bodyData = businessHandler.netData.getGeneralList();
						if(bodyData != null){						
							go(ActivityFlowShare.class, null);
						} 
					} else {
							showYesNoAlertDialog(businessHandler.rspInfoBean.getRspInfo(),
									getString(R.string.confirm),
									getString(R.string.button_cancel), 
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {											
										}
									}, new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
										}
									});
					}
			}
			
		});
		TaskParams params = new TaskParams();		
		params.put("ClientIP",businessHandler.userConfig.mClientVersion);
		params.put("BizCode","FA10066");
		params.put("XmlKey","");//密钥
		params.put("ParseMode","1");
		params.put("GroupName",GroupName);//群名
		params.put("AccountId",businessHandler.loginRspBean.getAccountId());//用户主账号id
		String str="";
		// Each member adds one block. For example, telnum "13800000000" with username "A" gives
		// <Members><SvcNum>13800000000</SvcNum><MemberName>A</MemberName></Members>, and an empty
		// list gives "".
		for(HashMap<String, String> map: mMembeList)
		{
			
			str+= "<Members>";
			str+= "<SvcNum>"+map.get("telnum")+"</"+"SvcNum"+">";
			str+= "<MemberName>"+map.get("username")+"</"+"MemberName"+">";
			str+= "</Members>";
			
		}
		params.put("Content",str);//成员列表
		params.put("NewFlag","1");//新建标志
		task.execute(params);
	}
	/**
	 * 查询号码类型，符合条件的号码加入共享成员
	 */
	public void doTaskGetisUnicomTelnum(String Name,String SvcNum,int HintMode)
	{
	  	{
			// In single mode, messages left from an earlier query are cleared first.
			if(mTotalAddTelCount==1)//如果是单个,防止出现mAddTelCount未检尚先验证的情况
				hint="";
			GeneralTask task = new GeneralTask(this);
			task.setListener(new SimpleTaskListener("判断号码类型") {
				
				@Override
				public void onPostExecute(GenericTask task, String rspType) {
					dismissAllDialogs();						
					// The member is added in this asynchronous callback, not when the query is
					// sent, so the grid changes only after the reply arrives.
					List<HashMap<String,String>> bodyData = businessHandler.netData.getGeneralList();
					if(bodyData != null)
					{
						// Only the first row's NumType decides; "1" or "2" admits the number.
						String NumType=bodyData.get(0).get("NumType");	
						if(NumType.equals("1")||NumType.equals("2"))//可加入的号码类型
						{
							addMember(Name, SvcNum);	
							updateGv();
						}
						else	//mTotalAddTelCount为批量加入的总数，所以这里mAddTelCount是加完+1	
						{
							if(mTotalAddTelCount==1)//如果是单个这里数字相等
							{
								// HintMode 0 (typed) asks the user to enter a number, and other
								// modes ask the user to select one.
								if(HintMode==0)
									hint="请输入一个福建联通手机号码";
								else
									hint="请选择一个福建联通手机号码";
							}
							else
								hint+=SvcNum+",";//前面添加,提示处好处理
						}
						if(!hint.equals(""))
						{
							if(mTotalAddTelCount==1)//如果是单个,防止出现mAddTelCount未检尚先验证的情况
								Toast.makeText(ActivityAddShareGroup.this, hint, Toast.LENGTH_SHORT).show();
							else if(mTotalAddTelCount==mAddTelCount)
							{
								Toast.makeText(ActivityAddShareGroup.this, hint+"不是福建联通手机号码，无法添加", Toast.LENGTH_SHORT).show();			
							}
						}
						// Only batch replies are counted, so single adds never move mAddTelCount.
						if(mTotalAddTelCount!=1)//如果是单个,防止出现mAddTelCount未检尚先验证的情况
							mAddTelCount+=1;
					} else {
						// A null list is treated as a failed fetch and shows a network message.
						Toast.makeText(ActivityAddShareGroup.this, "取数据失败，请检查网络连接", Toast.LENGTH_SHORT)
						.show();
					}
									
				}
				
			});
			TaskParams params = new TaskParams();		
			params.put("ClientIP",businessHandler.userConfig.mClientVersion);
			params.put("BizCode","W10047");
			params.put("XmlKey","");//密钥
			params.put("ParseMode","1");
			params.put("SvcNum",SvcNum);
			task.execute(params);
	  	}
	}
}
