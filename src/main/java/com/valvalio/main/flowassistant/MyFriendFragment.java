/*
 * Shows the user's related friends as a list grouped under letter headers and opens
 * ActivityAlterFriend for a tapped entry. onCreateView takes the friend list held by the
 * BusinessHandler singleton, and fillData copies each entry's fields into a map in friendList,
 * attaching FriendAdapter only when there are entries. The adapter builds each row from
 * friendList, while the click handler reads the same position from relevanceFriendList; this works
 * because fillData keeps the two lists in the same order. Header and divider visibility come from
 * comparing the first character of each row's sortLetters with that of other rows.
 */
package com.valvalio.main.flowassistant;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.data.flowplatform.RelevanceFriendBean;
import com.valvalio.main.BusinessHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class MyFriendFragment extends Fragment {
  /*** 业务处理接口 ***/
  public BusinessHandler businessHandler;

  /**
   * Same list object that the BusinessHandler singleton holds; it is read again on every click.
   */
  private List<RelevanceFriendBean> relevanceFriendList;
  /*** 适配器 ***/
  private FriendAdapter friendAdapter;
  private ListView lv_friendsinfo;
  /**
   * Per-row maps built by fillData; this stays null when there are no friends, which is why the
   * adapter is attached only after it is filled.
   */
  private List<Map<String, Object>> friendList;

  public MyFriendFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.my_friend_fragment, container, false);
    businessHandler = BusinessHandler.getInstance();
    relevanceFriendList = businessHandler.relevanceFriendList;
    lv_friendsinfo = (ListView) view.findViewById(R.id.lv_my_friend);
    
    // The adapter is created here but set on the list only in fillData.
    friendAdapter = new FriendAdapter(getActivity());
    fillData();
    lv_friendsinfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes relevanceFriendList directly, which matches the tapped row because
        // friendList was built from it index by index.
        String RelationId = relevanceFriendList.get(position).getRelationId();
        String AccountId = relevanceFriendList.get(position).getAccNo();
        String SvcNum = relevanceFriendList.get(position).getSvcNum();
        String Name = relevanceFriendList.get(position).getName();
        String Intimacy = relevanceFriendList.get(position).getIntimacy();
        // The extra keys here differ from the map keys used for the rows, such as accountid and
        // telnum.
        Intent mIntent = new Intent(getActivity(), ActivityAlterFriend.class);
        mIntent.putExtra("Intimacy", Intimacy);
        mIntent.putExtra("RelationId", RelationId);
        mIntent.putExtra("username", Name);
        mIntent.putExtra("accountid", AccountId);
        mIntent.putExtra("telnum", SvcNum);
        startActivity(mIntent);

      }
    });

    return view;

  }

  /**
   * 页面数据显示
   */
  private void fillData() {

    List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

    // With a null or empty list nothing is built and no adapter is set, so the list shows nothing.
    if (relevanceFriendList != null && relevanceFriendList.size() > 0) {

      for (int i = 0; i < relevanceFriendList.size(); i++) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tv_my_friend_name", relevanceFriendList.get(i).getName());
        map.put("tv_my_acccountid", relevanceFriendList.get(i).getAccNo());
        map.put("tv_my_friend_telnum", relevanceFriendList.get(i).getSvcNum());
        map.put("Intimacy", relevanceFriendList.get(i).getIntimacy());
        map.put("RelationId", relevanceFriendList.get(i).getRelationId());
        // sortLetters drives the letter headers; getView and its helpers call charAt(0) on it, so
        // each entry needs a non-empty value.
        String sortLetters = relevanceFriendList.get(i).getSortLetters();
        map.put("sortLetters", sortLetters);
        list.add(map);
      }
      friendList = list;
      lv_friendsinfo.setAdapter(friendAdapter);
      friendAdapter.notifyDataSetChanged();
    }
  }

  /**
   * 好友列表适配器
   */
  private class FriendAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    public FriendAdapter(Context context) {
      mInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
      // friendList is non-null whenever the adapter is attached, because fillData sets it first.
      return friendList.size();
    }

    @Override
    public Object getItem(int position) {
      // Rows are served from friendList directly, so item lookup returns null and every id is 0.
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    /**
     * 加入字母索引
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      // Reuses the row's ViewHolder when the list recycles a view, so findViewById runs only once
      // per inflated row.
      if (convertView == null) {
        holder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.my_friend_item, null);
        holder.tv_my_friend_name = (TextView) convertView.findViewById(R.id.tv_my_friend_name);
        holder.tv_my_acccountid = (TextView) convertView.findViewById(R.id.tv_my_acccountid);
        holder.tv_my_friend_telnum = (TextView) convertView.findViewById(R.id.tv_my_friend_telnum);
        holder.tv_is_close = (TextView) convertView.findViewById(R.id.tv_is_close);
        holder.tv_catalog = (TextView) convertView.findViewById(R.id.tv_catalog);
        holder.ll_catalog = (LinearLayout) convertView.findViewById(R.id.ll_catalog);
        holder.lin = (View) convertView.findViewById(R.id.lin);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }

      //加入名字
      holder.tv_my_friend_name.setText((String) friendList.get(position).get("tv_my_friend_name"));

      //加入账号、号码
      if (friendList.get(position).get("tv_my_acccountid") != null) {
        String sAccountId = (String) friendList.get(position).get("tv_my_acccountid");
        // Long account ids are cut to eight characters plus an ellipsis; for example, 1234567890
        // is shown as 12345678...
        if (sAccountId.length() > 8) {
          holder.tv_my_acccountid.setText(sAccountId.substring(0, 8) + "...");
        } else {
          holder.tv_my_acccountid.setText(sAccountId);
        }

      } else {
        holder.tv_my_acccountid.setText("");
      }
      holder.tv_my_friend_telnum.setText((String) friendList.get(position).get("tv_my_friend_telnum"));
      holder.RelationId = (String) friendList.get(position).get("RelationId");

      //添加亲密好友标识
      String Intimacy = (String) friendList.get(position).get("Intimacy");
      // An Intimacy value of 2 hides the close-friend badge and any other value shows it; the
      // value must be non-null here.
      if (Intimacy.equals("2")) {
        holder.tv_is_close.setVisibility(View.INVISIBLE);
      } else {
        holder.tv_is_close.setVisibility(View.VISIBLE);
      }
      //根据拼音初始进行分割
      int section = getSectionForPosition(position);
      // section is the character code of this row's first sort letter, and letterTotal counts the
      // rows whose upper-cased first letter equals it.
      int letterTotal = getLetterTotal(section);
      //根据初始创建分割头
      if (position == getPositionForSection(section)) {
        // This row is the first one with its letter, so it shows the header. With sort letters A,
        // A, B: row 0 shows header A with a divider because two rows share A, row 1 has no header
        // and no divider because the next row starts with B, and row 2 shows header B without a
        // divider because B has one row.
        holder.tv_catalog.setVisibility(View.VISIBLE);
        holder.ll_catalog.setVisibility(View.VISIBLE);
        holder.tv_catalog.setText(friendList.get(position).get("sortLetters").toString());

        if (letterTotal > 1) {
          holder.lin.setVisibility(View.VISIBLE);
        } else {
          holder.lin.setVisibility(View.GONE);
        }

      } else {
        holder.tv_catalog.setVisibility(View.GONE);
        holder.ll_catalog.setVisibility(View.GONE);
        // Non-header rows show a divider only when the next row starts with the same character;
        // the last row never shows one.
        if (position != friendList.size() - 1) {
          int nextSection = friendList.get(position + 1).get("sortLetters").toString().charAt(0);
          if (section == nextSection) {
            holder.lin.setVisibility(View.VISIBLE);
          } else {
            holder.lin.setVisibility(View.GONE);
          }
        } else {
          holder.lin.setVisibility(View.GONE);
        }
      }
      return convertView;
    }

    /**
     * 将首字母转换成int型
     * @param position
     * @return
     */
    public int getSectionForPosition(int position) {
      // Returns the first character as its int code without upper-casing it; for example, 'A'
      // gives 65.
      return friendList.get(position).get("sortLetters").toString().charAt(0);
    }

    /**
     * 若字母表中有当前字母，则返回，若没有则返回-1
     * @param section
     * @return
     */
    public int getPositionForSection(int section) {
      // Linear scan that returns the first row whose upper-cased first letter equals section, or
      // -1 when none does.
      for (int i = 0; i < getCount(); i++) {
        String sortStr = friendList.get(i).get("sortLetters").toString();
        char firstChar = sortStr.toUpperCase().charAt(0);
        if (firstChar == section) {
          return i;
        }
      }
      return -1;
    }

    /**
     * Counts the rows whose upper-cased first letter equals section; getView shows a divider under
     * the header when this count is above 1.
     */
    public int getLetterTotal(int section) {
      int total = 0;
      for (int i = 0; i < getCount(); i++) {
        String sortStr = friendList.get(i).get("sortLetters").toString();
        // 汉语拼音转换成大写
        char firstChar = sortStr.toUpperCase().charAt(0);
        if (firstChar == section) {
          total = total + 1;
        }
      }

      return total;
    }

  }

  /**
   * Caches one row's views so getView can skip lookups on recycled rows; it also records that
   * row's RelationId.
   */
  private final class ViewHolder {
    TextView tv_my_friend_name;
    View lin;
    TextView tv_my_acccountid;
    TextView tv_my_friend_telnum;
    TextView tv_is_close;
    TextView tv_catalog;
    LinearLayout ll_catalog;
    String RelationId;
  }
}
