/*
 * Shows the close-friend list and quota counts. onCreateView takes the shared BusinessHandler
 * singleton and its relevanceFriendList, wires the add button, then calls fillData. fillData reads
 * the quota table, keeps the entries whose intimacy is "1" as maps in friendList, and binds
 * FriendAdapter to the ListView. FriendAdapter and shareflowButtonListener both read friendList by
 * position, so fillData must run before any row is drawn or clicked. Row buttons start the share,
 * account-gift or mobile top-up screens with the friend's phone number.
 */
package com.valvalio.main.flowassistant;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.data.flowplatform.RelevanceFriendBean;
import com.valvalio.main.BusinessHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 亲密好友列表
 */
@SuppressLint("NewApi")
public class CloseFriendFragment extends Fragment
{
	public BusinessHandler	businessHandler;
	
	private ListView		lv_friendsinfo;							// 显示好友的数据
	
	private List<Map<String, Object>>	friendList;			// 存储亲密好友
	
	
	private List<RelevanceFriendBean>	relevanceFriendList;
	
	private View			view;
	
	private FriendAdapter		friendAdapter;
	
	/**
	 * Free quota and current relation count, kept as the strings from the quota table; both stay
	 * null when the table is null or empty, and accoutNum may be "无限制".
	 */
	private String			accoutNum	= null, relationNum = null;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.close_friend_fragment, container, false);
		
		
		businessHandler = BusinessHandler.getInstance();
		
		relevanceFriendList = businessHandler.relevanceFriendList;
		
		lv_friendsinfo = (ListView) view.findViewById(R.id.lv_close_friend);
		
		view.findViewById(R.id.btn_add_friend).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				final String hintInfo = "您已超出免费亲密好友数，新增不收取费用";
				
				/** 判断免费额度是否可以新增 */
				if (!"无限制".equals(accoutNum))
				{
					int flag = 0;
					try
					{
						// Free slots left, e.g. accoutNum "5" and relationNum "3" give 2 and open
						// the add screen directly, while "3" and "3" give 0 and ask for
						// confirmation first.
						flag = Integer.parseInt(accoutNum) - Integer.parseInt(relationNum);
					}
					catch (NumberFormatException e)
					{
						// A null or non-numeric value leaves flag at 0, so the confirmation dialog
						// is shown.
						e.printStackTrace();
					}
					
					// The null checks come after parsing; parseInt on null throws
					// NumberFormatException, which the catch above absorbs.
					if (accoutNum == null || relationNum == null || (flag <= 0))
					{
						new AlertDialog.Builder(getActivity()).setTitle("提示")
								.setMessage(hintInfo)
								.setPositiveButton(	"确认新增",
													new DialogInterface.OnClickListener()
													{
														public void onClick(DialogInterface dialog, int which)
														{
															startActivity(new Intent(	getActivity(),
																						ActivityAddACloseFriend.class));
														}
													})
								.setNegativeButton(	"取消",
													new DialogInterface.OnClickListener()
													{
														// Cancel only closes the dialog.
														public void onClick(DialogInterface arg0, int arg1)
														{
														}
													}).show();
					}
					else
					{
						startActivity(new Intent(getActivity(), ActivityAddACloseFriend.class));
					}
				}
				else
				{
					startActivity(new Intent(getActivity(), ActivityAddACloseFriend.class));
				}
				
				
			}
		});
		
		// Built before fillData because fillData attaches it to the ListView.
		friendAdapter = new FriendAdapter(getActivity());
		
		fillData();
		
		return view;
	}
	
	/**
	 * 填充数据
	 */
	private void fillData()
	{
		// When this table is null or empty, the count labels keep their layout text and both quota
		// fields stay null.
		Hashtable<String, String> ht = businessHandler.netData.getData15_hashTable_RelevanceNum();
		if (ht != null && ht.size() != 0)
		{
			accoutNum = ht.get("AccoutNum");
			relationNum = ht.get("RelationNum");
			
			((TextView) view.findViewById(R.id.tv_close_frined_relationNum)).setText(relationNum);
			((TextView) view.findViewById(R.id.tv_close_frined_accoutNum)).setText(accoutNum);
			
			
		}
		
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		
		// With no friends the method returns before friendList is set and before the adapter is
		// attached, so the ListView shows nothing.
		if (relevanceFriendList == null || relevanceFriendList.size() <= 0)
		{
			return;
		}
		
		
		for (int i = 0; i < relevanceFriendList.size(); i++)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			// A map is made for every entry but is added only when intimacy equals "1"; calling
			// equals throws if getIntimacy returns null.
			if (relevanceFriendList.get(i).getIntimacy().equals("1"))
			{
				// The keys reuse the row view id names; getView and the click listeners read
				// values back by these strings.
				map.put("tv_close_friend_name", relevanceFriendList.get(i).getName()); // 名称
				map.put("tv_close_acccountid", relevanceFriendList.get(i).getAccNo()); // 账户号码
				map.put("tv_close_telnum", relevanceFriendList.get(i).getSvcNum()); // 电话号码
				map.put("RelationId", relevanceFriendList.get(i).getRelationId());
				list.add(map);
				
			}
		}
		
		friendList = list;
		
		// Attached only here, after friendList is assigned, so getCount never reads it while it is
		// null.
		lv_friendsinfo.setAdapter(friendAdapter);
		friendAdapter.notifyDataSetChanged();
	}
	
	private class FriendAdapter extends BaseAdapter
	{
		
		private LayoutInflater	mInflater;
		
		
		public FriendAdapter(Context context)
		{
			this.mInflater = LayoutInflater.from(context);
			
		}
		
		@Override
		public int getCount()
		{
			
			// Reads the fragment's friendList directly, which is non-null once fillData has passed
			// its empty check.
			return friendList.size();
		}
		
		@Override
		public Object getItem(int arg0)
		{
			
			// Rows are looked up through friendList by position instead.
			return null;
		}
		
		@Override
		public long getItemId(int arg0)
		{
			
			return 0;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// A new row inflates the layout and caches its views in a ViewHolder on the tag; a
			// recycled row reuses that holder.
			ViewHolder viewholder = null;
			if (convertView == null)
			{
				
				viewholder = new ViewHolder();
				
				convertView = mInflater.inflate(R.layout.close_friend_item, null);
				
				viewholder.tv_close_friend_name = ((TextView) convertView.findViewById(R.id.tv_close_friend_name));
				
				viewholder.tv_close_acccountid = ((TextView) convertView.findViewById(R.id.tv_close_acccountid));
				
				viewholder.tv_close_telnum = ((TextView) convertView.findViewById(R.id.tv_close_telnum));
				
				viewholder.btn_share_flow = ((Button) convertView.findViewById(R.id.btn_share_flow_to_account));
				viewholder.btn_add_flow = ((Button) convertView.findViewById(R.id.btn_add_flow));
				
				// The tags let the one shared listener class tell the two buttons apart.
				viewholder.btn_add_flow.setTag("add");
				viewholder.btn_share_flow.setTag("share");
				
				convertView.setTag(viewholder);
			}
			else
			{
				viewholder = (ViewHolder) convertView.getTag();
			}
			
			viewholder.tv_close_friend_name.setText((String) friendList.get(position).get("tv_close_friend_name"));
			
			String sAccountId = (String) friendList.get(position).get("tv_close_acccountid");
			
			if (sAccountId != null)
			{
				// Long account numbers are cut to eight characters plus an ellipsis, e.g. a
				// 12-character number shows its first 8 then "...".
				if (sAccountId.length() > 8)
				{
					viewholder.tv_close_acccountid.setText(sAccountId.substring(0, 8) + "...");
				}
				else
				{
					viewholder.tv_close_acccountid.setText(sAccountId);
				}
			}
			else
			{
				viewholder.tv_close_acccountid.setText("");
			}
			
			viewholder.tv_close_telnum.setText((String) friendList.get(position).get("tv_close_telnum"));
			
			viewholder.RelationId = (String) friendList.get(position).get("RelationId");
			
			// New listeners are set on every bind so a recycled row acts on its current position.
			viewholder.btn_share_flow.setOnClickListener(new shareflowButtonListener(position));
			viewholder.btn_add_flow.setOnClickListener(new shareflowButtonListener(position));
			
			return convertView;
		}
		
		
	}
	
	
	private final class ViewHolder
	{
		TextView	tv_close_friend_name;
		
		TextView	tv_close_acccountid;
		
		TextView	tv_close_telnum;
		
		Button		btn_share_flow;
		
		Button		btn_add_flow;
		
		String		RelationId;
	}
	
	
	class shareflowButtonListener implements View.OnClickListener
	{
		/**
		 * Row index into friendList, captured when the row is bound.
		 */
		private int	position;
		
		shareflowButtonListener(int pos)
		{
			position = pos;
		}
		
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v)
		{
			
			// Compared by reference; it matches because the tags were set from the same string
			// literals, and Java interns literals.
			if (v.getTag() == "share")
			{
				String giveToTelnum = friendList.get(position).get("tv_close_telnum").toString();
				Intent mIntent = new Intent(getActivity(), ActivityFlowShareToFriend.class);
				mIntent.putExtra("giveToTelnum", giveToTelnum);
				mIntent.putExtra("mode", 1);
				startActivity(mIntent);
				
			}
			else if (v.getTag() == "add")
			{
				
				// Offers two choices in a custom dialog, a package gift to the friend's account or
				// a data top-up to their number; each passes the phone number as giveToTelnum.
				final Dialog give_flow_dialog = new Dialog(getActivity(), R.style.prompt_dialog);
				give_flow_dialog.setContentView(R.layout.friend_give_flow_dialog);
				// 设置点击外部消失dialog
				give_flow_dialog.setCanceledOnTouchOutside(true);
				// 点击给好友账户赠送套餐按钮
				give_flow_dialog.findViewById(R.id.rl_to_friend_account).setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						// 关闭对话框
						give_flow_dialog.cancel();
						String giveToTelnum = friendList.get(position).get("tv_close_telnum").toString();
						
						Intent mIntent = new Intent(getActivity(), ActivityGiveFlowToFriendAccount.class);
						mIntent.putExtra("giveToTelnum", giveToTelnum);
						mIntent.putExtra("mode", 1);
						startActivity(mIntent);
					}
				});
				
				// 点击给好友号码充值流量按钮
				give_flow_dialog.findViewById(R.id.rl_to_friend_mobile).setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						// 关闭对话框
						give_flow_dialog.cancel();
						String giveToTelnum = friendList.get(position).get("tv_close_telnum").toString();
						Intent mIntent = new Intent(getActivity(), ActivityGiveFlowToCloseFriendMobile.class);
						mIntent.putExtra("giveToTelnum", giveToTelnum);
						mIntent.putExtra("returnWay", 1);
						startActivity(mIntent);
						give_flow_dialog.cancel();
					}
				});
				give_flow_dialog.show();
			}
			
		}
	}
	
}
