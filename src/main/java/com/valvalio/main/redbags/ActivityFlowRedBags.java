/*
 * Runs the screen for sending a flow red bag to one phone number. The recipient comes from typed
 * text, a system contact pick (request 1) or an associated-friend picker (request 2). The flow
 * type comes from a filtered copy of businessHandler.flowBookList, and a server template list
 * fetched per type fills the amount and blessing. A valid form goes out as an FA10378 request, and
 * success opens a share sheet. Sharing decodes the Base64 red packet URL kept in response and
 * hands it to OnekeyShare. State shared across these steps is selectedPosition, templateList,
 * selectedTemplate and response.
 */
package com.valvalio.main.redbags;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.valvalio.adapter.FlowTemplateAdapter;
import com.valvalio.adapter.FlowTypeAdapter;
import com.valvalio.beans.redBags.Template;
import com.valvalio.data.flowplatform.FlowBookBean;
import com.valvalio.data.flowplatform.RspInfo;
import com.valvalio.data.rsp.F10377Response;
import com.valvalio.data.rsp.F10378Response;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.ActivityFriendSelect;
import com.valvalio.main.flowassistant.R;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskCommonListener;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskCommon;
import com.valvalio.task.flowplatform.TaskGetRelevanceFriend;
import com.valvalio.tools.security.Base64;
import com.valvalio.tools.utils.ContactUtil;
import com.valvalio.tools.utils.ToolsUtils;
import com.valvalio.view.dialogplus.DialogPlus;
import com.valvalio.view.dialogplus.GridHolder;
import com.valvalio.view.dialogplus.Holder;
import com.valvalio.view.dialogplus.ListHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads account data and the flow book from businessHandler, and uses dialog and toast helpers,
 * go() and BtnOnTouchListener, all from the base class.
 */
public class ActivityFlowRedBags extends SwipeBackBaseActivity implements View.OnClickListener {
	private EditText                   phoneEt;                               //电话号码输入框
	private EditText                   flowNumEt;                             //流量
	private EditText                   contentEt;                             //祝福语
	private LinearLayout               phoneLayout;
	/**
	 * Holds only the sendable entries of businessHandler.flowBookList, in their original order;
	 * selectedPosition indexes into it.
	 */
	private List<FlowBookBean>         mFlowBookList;
	private TextView                   flowTypeTv;                            //流量类型
	private ImageView                  choosePhoneIv;                         //选择联系人
	/**
	 * Stays null until a template fetch succeeds, and is set back to null when another flow type
	 * is picked, so each type gets its own list.
	 */
	private List<Template>			   templateList;                          //模板
	/**
	 * Keeps its default 0 until the picker changes it, so it is 0 even when mFlowBookList is
	 * empty; every use checks the list size first.
	 */
	private int                        selectedPosition;                      //当前选择的流量类型
	/**
	 * A value of -1 means no template chosen; in doTaskSendRedBags the lookup for -1 throws, and
	 * the catch sends an empty TemplateId.
	 */
	private int                        selectedTemplate = -1;                          //当前选择的模板
	/**
	 * Set only by the send listener on success, and read by startShare for the encoded red packet
	 * URL.
	 */
	private F10378Response             response;
	/**
	 * 生命周期
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_redbags);
		init();
	}

	/**
	 * Binds views and click targets, then builds mFlowBookList and preselects its first entry, so
	 * a type is already chosen when the screen opens.
	 */
	private void init(){
		((TextView)findViewById(R.id.tv_title)).setText(R.string.str_red_bags);
		findViewById(R.id.rl_back).setOnClickListener(this);
		
		findViewById(R.id.ll_right).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.tv_right)).setText(R.string.str_history_record);
		findViewById(R.id.tv_right).setOnClickListener(this);
		
		phoneEt = (EditText) findViewById(R.id.et_flow_redbags_account);
		phoneLayout = (LinearLayout) findViewById(R.id.ll_flow_redbags_choose_phone);
		choosePhoneIv = (ImageView) findViewById(R.id.iv_flow_redbags_account);
		choosePhoneIv.setOnClickListener(this);
		findViewById(R.id.ll_flow_redbags_phone_friends).setOnClickListener(this);
		findViewById(R.id.ll_flow_redbags_phone_contact).setOnClickListener(this);
		

		flowNumEt = (EditText) findViewById(R.id.et_flow_redbags_flownum);
		findViewById(R.id.iv_red_bags_choose_flow).setOnClickListener(this);
		
		findViewById(R.id.rl_flow_redbags_flowtype).setOnClickListener(this);
		//发送
		findViewById(R.id.btn_flow_redbags_send).setOnClickListener(this);
		
		contentEt = (EditText) findViewById(R.id.et_flow_redbags_content);
		
		//筛选可发红包的流量类型
		mFlowBookList = new ArrayList<FlowBookBean>();
		// Only the four ResType codes tested below are kept; a null or empty source list leaves
		// mFlowBookList empty, and the flow type label keeps its layout text.
		if (businessHandler.flowBookList != null && businessHandler.flowBookList.size() > 0)
			for (FlowBookBean bean : businessHandler.flowBookList) {
				if ("112".equals(bean.getResType())) {
					mFlowBookList.add(bean);
				} else if ("114".equals(bean.getResType())) {
					mFlowBookList.add(bean);
				} else if ("312".equals(bean.getResType())) {
					mFlowBookList.add(bean);
				} else if ("314".equals(bean.getResType())) {
					mFlowBookList.add(bean);
				}
			}
		
		flowTypeTv = (TextView) findViewById(R.id.tv_flow_redbags_flowtype);
		// The label joins the type name with its transferable amount; for example, ResNum "500"
		// appends "(可转额度500MB)".
		if (mFlowBookList != null && mFlowBookList.size() > 0) {
			selectedPosition = 0;
			flowTypeTv.setText(mFlowBookList.get(selectedPosition).getResTypeName() + "(" + String.format("可转额度%sMB", mFlowBookList.get(selectedPosition).getResNum()) + ")");
		}
		
	}

	@Override
	public void onClick(View v) {
		// A single listener handles every clickable view on the screen, switching on the view id.
		switch (v.getId()) {
		case R.id.tv_right:
			go(ActivityRedBagsHistory.class, null);
			break;
		case R.id.rl_back:
			onBackPressed();
			break;
		case R.id.iv_flow_redbags_account:
			// Toggles the recipient source panel, swapping the icon and playing the in or out
			// animation to match the new state.
			if (View.GONE == phoneLayout.getVisibility()) {
				choosePhoneIv.setImageResource(R.drawable.icon_redbags_add_friends_focus);
				phoneLayout.setVisibility(View.VISIBLE);
				phoneLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dd_menu_in));
			} else {
				choosePhoneIv.setImageResource(R.drawable.icon_redbags_add_friends_normal);
				phoneLayout.setVisibility(View.GONE);
				phoneLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dd_menu_out));
			}
			break;
		case R.id.ll_flow_redbags_phone_friends:
			// The friend list loads lazily. When it is null, the task fetches it first and its
			// listener opens the picker. Otherwise the picker opens at once in mode 3, and its
			// result comes back under request code 2.
			if (businessHandler.relevanceFriendList == null) {
				// 相关联好友
				doTaskGetRelevanceFriend();
			}else{
    			Intent it = new Intent(ActivityFlowRedBags.this, ActivityFriendSelect.class);
    			it.putExtra("mode", 3);
    			startActivityForResult(it,2);
    			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
			}
			break;
		case R.id.ll_flow_redbags_phone_contact:
			// Request code 1 routes the system contact picker's result to the contact branch of
			// onActivityResult.
			startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
			break;
		case R.id.rl_flow_redbags_flowtype:
			if (mFlowBookList == null || mFlowBookList.size() <= 0) {
				showToast("无可选流量");
				return;
			}
			
			// A bottom list dialog with a header; the adapter receives selectedPosition so the
			// current type can be shown as chosen.
			Holder holder = new ListHolder();
			DialogPlus dialog = DialogPlus.newDialog(ActivityFlowRedBags.this)
			        .setContentHolder(holder)
			        .setHeader(R.layout.activity_flow_redbags_header)
			        .setCancelable(true)
			        .setGravity(Gravity.BOTTOM)
			        .setAdapter(new FlowTypeAdapter(this, mFlowBookList, selectedPosition))
			        .setOnClickListener(new com.valvalio.view.dialogplus.OnClickListener() {
			            @Override
			            public void onClick(DialogPlus dialog, View view) {
			            }
			        })
			        .setOnItemClickListener(new com.valvalio.view.dialogplus.OnItemClickListener() {
			            @Override
			            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
			            	try {
			            		// Another flow type drops the templates loaded for the earlier one, so
			            		// the picker loads this type's templates and no old TemplateId is sent.
			            		if (selectedPosition != position) {
			            			templateList = null;
			            			selectedTemplate = -1;
			            		}
			            		selectedPosition = position;
								// Uses the same label format as init so the text matches the
								// chosen entry.
								flowTypeTv.setText(mFlowBookList.get(selectedPosition).getResTypeName() + "(" + String.format("可转额度%sMB", mFlowBookList.get(selectedPosition).getResNum()) + ")");
							} catch (Exception e) {
								e.printStackTrace();
							}
			            	// The dismiss sits outside the try, so the dialog closes even if
			            	// updating the label throws.
			            	dialog.dismiss();
			            }
			        })
			        .setOnDismissListener(new com.valvalio.view.dialogplus.OnDismissListener() {
			            @Override
			            public void onDismiss(DialogPlus dialog) {
			            }
			        })
			        .setOnCancelListener(new com.valvalio.view.dialogplus.OnCancelListener() {
			            @Override
			            public void onCancel(DialogPlus dialog) {
			            }
			        })
			        .setExpanded(true)
			        .create();
			dialog.show();
			break;
		case R.id.iv_red_bags_choose_flow:
			// Templates are fetched once per flow type. After that, later taps reuse the cached
			// list without asking the server again.
			if (templateList != null && templateList.size() > 0) {
				showFlowNumDialog();
			} else {
				if (mFlowBookList != null && mFlowBookList.size() > 0) {
					// Fetches templates for the current type's ResType; the listener opens the
					// amount dialog once the list arrives.
					doTaskGetTemplete(mFlowBookList.get(selectedPosition).getResType());
				} else {
					showToast("亲，您的账户没有可发红包的流量类型");
				}
			}
			break;
		case R.id.btn_flow_redbags_send:
			// Checks run in order: phone, then a sendable type, then amount, then blessing. The
			// first failure shows a message and returns without sending.
			if (TextUtils.isEmpty(phoneEt.getText())) {
				Toast.makeText(this, R.string.str_please_input_or_choose_phonenum, Toast.LENGTH_SHORT).show();
				phoneEt.requestFocus();
				return;
			}
			if (mFlowBookList == null || mFlowBookList.size() == 0) {
				showToast("亲，您的账户没有可发红包的流量类型");
				return;
			}
			try {
				// The chosen entry's ResType is sent as the request's ResType, so an empty one
				// blocks the send.
				if (TextUtils.isEmpty(mFlowBookList.get(selectedPosition).getResType())) {
					showToast("亲，您的账户没有可发红包的流量类型。");
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(flowNumEt.getText())) {
				Toast.makeText(this, R.string.str_please_choose_flow_num, Toast.LENGTH_SHORT).show();
				flowNumEt.requestFocus();
				return;
			}
			if (TextUtils.isEmpty(contentEt.getText())) {
				Toast.makeText(this, R.string.str_please_input_blessing, Toast.LENGTH_SHORT).show();
				contentEt.requestFocus();
				return;
			}
			// A template is optional here; an amount and blessing typed by hand pass the checks,
			// and the template field goes out empty.
			doTaskSendRedBags();
			
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; for unknown request codes only those reach super.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				Uri contactData = data.getData();
				@SuppressWarnings("deprecation")
				Cursor cursor = managedQuery(contactData, null, null, null, null);
				cursor.moveToFirst();
				// ContactUtil gives back a pair read by index: index 0 is the name and index 1 is
				// the phone number.
				String[] contactInfo = ContactUtil.getContactPhone(this,cursor);
				String name = contactInfo[0];
				String telnum = contactInfo[1];
				if (telnum != null && telnum.length() > 0) {
					// Only a number exactly 11 characters long is accepted; any other length gets
					// the same "no mobile number" message as an empty one.
					if(telnum.length()!=11){
						Toast.makeText(this, "该联系人无手机号码", Toast.LENGTH_SHORT).show();
					}else{
			            // The self-send check applies only when the bind flag is "1" and a service
			            // number exists that equals the picked number.
			            if (businessHandler.loginRspBean.getBindSvcnumFlag().equals("1") && !TextUtils.isEmpty(businessHandler.loginRspBean.getSvcNum()) && businessHandler.loginRspBean.getSvcNum().equals(telnum)) {
			            	showToast("亲，红包不能发给自己哦");
			            } else {
							phoneEt.setText(telnum);
						}
					}
				} else {
					Toast.makeText(this, "该联系人无手机号码", Toast.LENGTH_SHORT).show();
				}

				break;
			case 2:// 关联好友活动界面
	            // The friend picker returns the number under the extra "giveToTelnum", and it
	            // passes the same self-send check as a contact.
	            if (data != null) {
	                String teleNum = data.getStringExtra("giveToTelnum");
	                if (!TextUtils.isEmpty(teleNum)) {
	                	if (businessHandler.loginRspBean.getBindSvcnumFlag().equals("1") && !TextUtils.isEmpty(businessHandler.loginRspBean.getSvcNum()) && businessHandler.loginRspBean.getSvcNum().equals(teleNum)) {
			            	showToast("亲，红包不能发给自己哦");
			            } else {
	                		phoneEt.setText(teleNum);
			            }
	                }
	            }
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
		}
	}
	/**
	 * 选择流量弹窗
	 * */
	private void showFlowNumDialog(){
		// Lays out templateList in a three-column grid. Tapping a cell records its index and fills
		// the amount and blessing from that template. Both fields stay editable afterward. Callers
		// open this only with a non-empty list.
		Holder holder = new GridHolder(3);
		DialogPlus dialog = DialogPlus.newDialog(ActivityFlowRedBags.this)
		        .setContentHolder(holder)
		        .setCancelable(true)
		        .setGravity(Gravity.BOTTOM)
		        .setAdapter(new FlowTemplateAdapter(this, templateList))
		        .setOnClickListener(new com.valvalio.view.dialogplus.OnClickListener() {
		            @Override
		            public void onClick(DialogPlus dialog, View view) {
		            }
		        })
		        .setOnItemClickListener(new com.valvalio.view.dialogplus.OnItemClickListener() {
		            @Override
		            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
		            	try {
		            		selectedTemplate = position;
		            		flowNumEt.setText(templateList.get(position).getResNum());
		            		contentEt.setText(templateList.get(position).getTemplateMsg());
						} catch (Exception e) {
							e.printStackTrace();
						}
		            	dialog.dismiss();
		            }
		        })
		        .setOnDismissListener(new com.valvalio.view.dialogplus.OnDismissListener() {
		            @Override
		            public void onDismiss(DialogPlus dialog) {
		            }
		        })
		        .setOnCancelListener(new com.valvalio.view.dialogplus.OnCancelListener() {
		            @Override
		            public void onCancel(DialogPlus dialog) {
		            }
		        })
		        .setContentHeight(LayoutParams.WRAP_CONTENT)
		        .create();
		dialog.show();
	}
	
    /**
     * Passed to every progress spinner here; its body is empty, so a cancel triggers nothing on
     * this screen.
     */
    DialogInterface.OnCancelListener cc = new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface paramDialogInterface) {
		}
    };
	/**
	 * 获取模版列表
	 * */
	TaskCommonListener iTaskListenerGetTemplates = new TaskCommonListener() {
		@Override
		public String getName() {
			return "";
		}
		@Override
		public void onPreExecute(AsyncTask<Object, Integer, Object> paramAnonymousaAsyncTask) {
	        dismissAllDialogs();
	        showProgressDialogSpinner(getString(R.string.connecting), true, false,cc,R.style.dialog);
	    }
		@SuppressWarnings("unchecked")
		@Override
		public void onPostExecute(AsyncTask<Object, Integer, Object> paramAnonymousaAsyncTask, Object paramAnonymousObject) {
	        dismissAllDialogs();
	        try {
	            // The finished task's result is a map holding "rspInfo" and "rspBean", and code
	            // "0000" means success. Any exception in this block, such as a bad cast, is caught
	            // and only printed.
	            Map<String, Object> returnMap = (Map<String, Object>) paramAnonymousaAsyncTask.get();
	            RspInfo rspInfo = (RspInfo) returnMap.get("rspInfo");
	            if ("0000".equals(rspInfo.getRspCode())) {
	            	F10377Response response = (F10377Response) returnMap.get("rspBean");
	            	templateList = response.getTemplateList();
	            	// An empty list is still stored, but the size check in onClick treats it as
	            	// missing, so the next tap fetches again.
	            	if (templateList == null || templateList.size() <=0) {
						showToast("暂无可用红包模板");
					} else {
						showFlowNumDialog();
					}
	            } else {
	                if (rspInfo != null && !TextUtils.isEmpty(rspInfo.getRspInfo())) {
	                    showToast(rspInfo.getRspInfo());
	                } else {
	                	showToast("无法获取红包模板");
	                }
	            }
	        } catch (Throwable e) {
	            e.printStackTrace();
	        }
	    }
		@Override
		public void onProgressUpdate(AsyncTask<Object, Integer, Object> paramAnonymousaAsyncTask, Integer... paramAnonymousVarArgs) {
	        // Progress arrives as two counts. Any positive second count shows the loading text,
	        // and equal positive counts then switch it to parsing. For example, (0,5) shows
	        // loading, and (5,5) ends on parsing.
	        int i = paramAnonymousVarArgs[0].intValue();
	        int j = paramAnonymousVarArgs[1].intValue();
	        if (j > 0) {
	        	setProgressDialogSpinnerMessage(getString(R.string.data_loading));
	        }
	        if ((i > 0) && (i == j)) {
	            setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
	        }
	    }
		@Override
		public void onCancelled(AsyncTask<Object, Integer, Object> paramAnonymousaAsyncTask) {
		}
	};

    /**
     * 获取好友列表
     * */
	TaskListener iTaskListenerTaskGetRelevanceFriend = new TaskAdapter() {
		@Override
		public void onProgressUpdate(GenericTask paramTask, Object... paramVarArgs) {
			int i = ((Integer) paramVarArgs[0]).intValue();
			int j = ((Integer) paramVarArgs[1]).intValue();
			if (j > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if ((i > 0) && (i == j)) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}
		@Override
		public void onPreExecute(GenericTask paramTask) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false, cc, R.style.dialog);
		}

		@Override
		public void onCancelled(GenericTask paramTask) {

		}

		@Override
		public void onPostExecute(GenericTask paramTask, String paramString) {
			dismissAllDialogs();
			if (businessHandler.relevanceFriendList != null) {
    			Intent it = new Intent(ActivityFlowRedBags.this, ActivityFriendSelect.class);
    			it.putExtra("mode", 3);
    			startActivityForResult(it, 2);
    			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
			}
		}

		@Override
		public String getName() {
			return " 查询好友列表";
		}
	};
	
	//访问服务器,获取流量模板列表
	private void doTaskGetTemplete(String flowTypeId) {
		// Element 2 of the phone info array serves as the client version for the request.
		String[] dstr = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = dstr[2];
		
		TaskCommon task = new TaskCommon(this);
		task.setListener(iTaskListenerGetTemplates);
		
        HashMap<String, String> nodeMap = new HashMap<String, String>();
        //查询所有TemplateId为空。
        nodeMap.put("TemplateId", "");
        nodeMap.put("FlowType", flowTypeId);
        nodeMap.put("OrderOrien", "1");
        // Arguments are the request code, client version, request fields, response class, list
        // item class and list key, passed as given to TaskCommon.
        task.execute("FA10377", mClientVersion, nodeMap, F10377Response.class, Template.class, "Templates");
	}
	
	//访问关联好友的接口
    private void doTaskGetRelevanceFriend() {
        String[] phoneInfo = ToolsUtils.getPhoneInfo(getApplicationContext());
        String mClientVersion = phoneInfo[2];
        TaskGetRelevanceFriend task = new TaskGetRelevanceFriend(this);
        task.setListener(iTaskListenerTaskGetRelevanceFriend);
        TaskParams params = new TaskParams();
        // The same version string is stored in userConfig and also sent in the ClientIP field.
        businessHandler.userConfig.mClientVersion = mClientVersion;
        params.put("AccountId", businessHandler.loginRspBean.getAccountId());
        params.put("ClientIP", mClientVersion);
        params.put("Intimacy", "1");
        task.execute(params);
    }
    
	/**
	 * 发送流量红包
	 */
	TaskCommonListener iTaskListenerSendRedbags = new TaskCommonListener() {
		@Override
		public String getName() {
			return "";
		}
		@Override
		public void onPreExecute(AsyncTask<Object, Integer, Object> paramAnonymousaAsyncTask) {
	        dismissAllDialogs();
	        showProgressDialogSpinner(getString(R.string.connecting), true, false,cc,R.style.dialog);
	    }
		@SuppressWarnings("unchecked")
		@Override
		public void onPostExecute(AsyncTask<Object, Integer, Object> paramAnonymousaAsyncTask, Object paramAnonymousObject) {
	        dismissAllDialogs();
	        try {
	            Map<String, Object> returnMap = (Map<String, Object>) paramAnonymousaAsyncTask.get();
	            RspInfo rspInfo = (RspInfo) returnMap.get("rspInfo");
	            if ("0000".equals(rspInfo.getRspCode())) {
	            	showToast("红包发送成功，赶紧通知给好友领取吧。");
	            	response = (F10378Response) returnMap.get("rspBean");
	            	showShareDialog();
	            } else {
	                if (!TextUtils.isEmpty(rspInfo.getRspInfo())) {
	                    showToast(rspInfo.getRspInfo());
	                } else {
	                	showToast("无法发送红包");
	                }
	            }
	        } catch (Throwable e) {
	            e.printStackTrace();
	        }
	    }
		@Override
		public void onProgressUpdate(AsyncTask<Object, Integer, Object> paramAnonymousaAsyncTask, Integer... paramAnonymousVarArgs) {
	        int i = paramAnonymousVarArgs[0].intValue();
	        int j = paramAnonymousVarArgs[1].intValue();
	        if (j > 0) {
	        	setProgressDialogSpinnerMessage(getString(R.string.data_loading));
	        }
	        if ((i > 0) && (i == j)) {
	            setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
	        }
	    }
		@Override
		public void onCancelled(AsyncTask<Object, Integer, Object> paramAnonymousaAsyncTask) {
		}
	};
	
	//发送红包
	private void doTaskSendRedBags() {
		String[] dstr = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = dstr[2];
		
		TaskCommon task = new TaskCommon(this);
		task.setListener(iTaskListenerSendRedbags);
		
        HashMap<String, String> nodeMap = new HashMap<String, String>();
        // The account id comes from netData's login bean, while the self-send checks read
        // businessHandler.loginRspBean.
        nodeMap.put("AccountId", businessHandler.netData.getLoginRspBean().getAccountId());
        nodeMap.put("ReceiveSvcNum", phoneEt.getText().toString());
        
        try { 
            // Fails when templateList is null or selectedTemplate is -1; either way the catch
            // below sends an empty id instead of stopping the send.
            nodeMap.put("TemplateId", templateList.get(selectedTemplate).getTemplateId());
		} catch (Exception e) {
			nodeMap.put("TemplateId", "");
			e.printStackTrace();
		}
        
        nodeMap.put("RedBagMsg", contentEt.getText().toString());
        // ResType comes from the chosen flow book entry, and ResNum is the amount field's raw
        // text, whether it came from a template or was typed.
        nodeMap.put("ResType", mFlowBookList.get(selectedPosition).getResType());
        nodeMap.put("ResNum", flowNumEt.getText().toString());
        task.execute("FA10378", mClientVersion, nodeMap, F10378Response.class, null, null);
	}
	
	AlertDialog shareDialog;
	
	private void showShareDialog() {
		// Shows a bottom sheet with three share tiles and a cancel button. show() runs before
		// setContentView because AlertDialog installs its own content when shown; setting the
		// layout afterward replaces it with the custom one.
		shareDialog = new AlertDialog.Builder(ActivityFlowRedBags.this).create();
		Window window = shareDialog.getWindow();
		shareDialog.show();
		shareDialog.setCanceledOnTouchOutside(true);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.AnimBottom);
		window.setContentView(R.layout.activity_flow_redbags_sharedialog);
		Button cancelButton = (Button) window.findViewById(R.id.btn_cancel); 
		cancelButton.setOnTouchListener(BtnOnTouchListener);
		cancelButton.setOnClickListener(shareDialogOnClickListener);
		window.findViewById(R.id.ll_share1).setOnClickListener(shareDialogOnClickListener);
		window.findViewById(R.id.ll_share2).setOnClickListener(shareDialogOnClickListener);
		window.findViewById(R.id.ll_share3).setOnClickListener(shareDialogOnClickListener);
	}
	
	View.OnClickListener shareDialogOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Only the three share tiles set a platform name; cancel and any other id leave it
			// empty, so no share starts.
			String shareMode = "";
			switch(v.getId()) {
			case R.id.ll_share1:
				shareMode = ShareSDK.getPlatform(Wechat.NAME).getName();
				break;
			case R.id.ll_share2:
				shareMode = ShareSDK.getPlatform(QQ.NAME).getName();
				break;
			case R.id.ll_share3:
				shareMode = ShareSDK.getPlatform(SinaWeibo.NAME).getName();
				break;
				
			case R.id.btn_cancel:
				shareDialog.cancel();
				break;
				
			default:
				break;
			}
			if (!shareMode.equals("")) {
				startShare(shareMode);
			}
		}
	};
	
	//分享红包地址（服务端返回的地址为Base64编码）
	private void startShare(String shareMode) {
		// Nothing can be shared before a successful send has stored a response with a URL.
		if (response == null || TextUtils.isEmpty(response.getRedPacketUrl())) {
			showToast("无法获取红包地址");
			return;
		}
		String url = "";
		try {
			// The URL arrives Base64-encoded and is turned back into text with the default
			// charset; if decoding throws, url stays empty and sharing goes on with it.
			url = new String(Base64.decode(response.getRedPacketUrl()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		OnekeyShare oks = new OnekeyShare();
		
		oks.disableSSOWhenAuthorize(); 

		oks.setTitle("【流量V网】流量红包");
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText("您收到一个好友赠送的"+flowNumEt.getText().toString()+"M流量红包。居然有小伙伴给你送流量，还不快快来领！"+url);
		oks.setUrl(url);
		oks.setComment("");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);

		// The click listener always passes a non-empty platform name, so this branch runs on every
		// share started there.
		if (shareMode != null) {
			oks.setPlatform(shareMode);
			// The share image is written once to this path and reused while the file exists. After
			// a failed write the share goes without an image.
			String mDiskCacheDirImagePath = getDiskCacheDirPath(this, "loading.jpg");
			File mDiskCacheDirImage = new File(mDiskCacheDirImagePath);
			if (!mDiskCacheDirImage.exists()) {
				// The bundled drawable is decoded and written as a JPEG at quality 100 to the
				// cache path.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading);
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(mDiskCacheDirImagePath);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					// Flush and close run in finally whenever the stream opened, and a failure
					// while closing is ignored.
					if (fos != null) {
						try {
							fos.flush();
							fos.close();
						} catch (IOException e1) {
						}
					}
				}
			}

			// Existence is checked again, so the image is attached only if it was already there or
			// the write above created it.
			if (mDiskCacheDirImage.exists()) {
				oks.setImagePath(mDiskCacheDirImagePath);
			}
		}

		// 启动分享GUI
		oks.show(this);
	}
	//获取缓存目录
	private String getDiskCacheDirPath(Context context, String uniqueName) {
		// Uses the external storage root when it is mounted, otherwise the app's internal cache
		// directory. For example, a mounted card gives "<external root>/loading.jpg".
		String cachePath;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cachePath = Environment.getExternalStorageDirectory().getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		return cachePath + File.separator + uniqueName;
	}
}
