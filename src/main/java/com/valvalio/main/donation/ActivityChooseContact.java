/*
 * Lets the user pick several phone contacts and returns them to the caller. An AsyncQueryHandler
 * loads phone-number rows from the contacts provider, sorted by the locale-aware sort key, and its
 * callback rebuilds mDataList, which the list adapter renders. Submitting a search reruns the
 * query filtered on name or number, and closing the search reruns it unfiltered. Each row's check
 * state lives in its ContactInfo as "1" or "0". The confirm button collects the "1" rows into a
 * parcelable list under "data" and finishes with RESULT_OK.
 */
package com.valvalio.main.donation;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.data.flowplatform.ContactInfo;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityChooseContact extends SwipeBackBaseActivity implements View.OnClickListener {

    /**
     * Column order matters, because onQueryComplete reads the row id, the display name and the
     * number by index 0, 1 and 2.
     */
    private static final String[] projection = new String[]{
            ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER
    };
    private SearchView mSearchView;
    private ListView mListView;
    private ItemAdapter itemAdapter;
    /**
     * Replaced by a new list on every completed query, so checks made before a new search or
     * before closing the search are lost.
     */
    private List<ContactInfo> mDataList;
    private AsyncQueryHandler asyncQueryHandler; // 异步查询数据库类对象
    private TextView emptyTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_contact);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_choose_contact_friend);
        ((TextView) findViewById(R.id.tv_right)).setText(R.string.confirm);
        mSearchView = (SearchView) findViewById(R.id.sv_choose_contact);
        mListView = (ListView) findViewById(R.id.lv_choose_contact);
        emptyTv = (TextView) findViewById(R.id.tv_choose_contact_empty);
        // Hidden until a query comes back with no rows.
        emptyTv.setVisibility(View.GONE);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.ll_right).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_right).setOnClickListener(this);
        mDataList = new ArrayList<ContactInfo>();
        itemAdapter = new ItemAdapter();
        mListView.setAdapter(itemAdapter);

        // 创建异步查询数据库对象
        asyncQueryHandler = new MyAsyncQueryHandler(getContentResolver());

        // Closing the search hides the keyboard, drops focus and reloads every contact with no
        // selection.
        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                if (mSearchView != null) {
                    // 关闭软键盘
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
                    }
                    // 清除搜索框焦点
                    mSearchView.clearFocus();
                    // 重新加载ListView
                    asyncQueryHandler.startQuery(0, null,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null,
                            null, "sort_key COLLATE LOCALIZED asc");
                }
                return true;
            }
        });

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (mSearchView != null) {
                    // 关闭软键盘
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
                    }

                    // 清除搜索框焦点
                    mSearchView.clearFocus();
                    // data1 is the column that holds the number for phone rows, so one query
                    // matches either field. The text is bound as arguments, so a search for "13"
                    // becomes "%13%" and matches any name or number containing 13.
                    String selection = "display_name LIKE ?  OR data1 LIKE ? ";
                    String[] selectionArgs = new String[]{"%" + query + "%", "%" + query + "%"};
                    // 重新加载ListView
                    asyncQueryHandler.startQuery(0, null,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection,
                            selectionArgs, "sort_key COLLATE LOCALIZED asc");
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone changes nothing; the list only changes when a search is submitted.
                return true;//返回true屏蔽掉listView中的filter效果
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag set in getView is the row holder. The checkbox is toggled on screen and
                // the model flag is flipped in the same step, so both agree until the row is
                // redrawn from the model.
                ItemHolder holder = (ItemHolder) view.getTag();
                holder.checkBox.toggle();
                if ("1".equals(mDataList.get(position).getChecked())) {
                    mDataList.get(position).setChecked("0");
                } else {
                    mDataList.get(position).setChecked("1");
                }
            }
        });

        // Initial load of all contacts; the list stays empty until onQueryComplete fills it.
        asyncQueryHandler.startQuery(0, null,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
                "sort_key COLLATE LOCALIZED asc");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.ll_right:
                // Only rows whose flag is "1" are returned. If none are checked, an empty list is
                // still sent with RESULT_OK.
                ArrayList<ContactInfo> returnDatas = new ArrayList<>();
                for (int i = 0; i < mDataList.size(); i++) {
                    ContactInfo contactInfo = mDataList.get(i);
                    if ("1".equals(contactInfo.getChecked())) {
                        returnDatas.add(contactInfo);
                    }
                }
                Intent data = new Intent();
                data.putParcelableArrayListExtra("data", returnDatas);
                setResult(RESULT_OK, data);
                this.finish();
                break;
        }
    }


    // 自定义异步查询数据库的类
    private class MyAsyncQueryHandler extends AsyncQueryHandler {
        public MyAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }

        // 当查询数据库完成时
        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {

            // 将查询结果装入list中
            mDataList = new ArrayList<ContactInfo>();

            // Logs the row count at error level, with 0 for a null cursor.
            Log.e("ActivityChooseContact", "size:" + (cursor == null ? 0 : cursor.getCount()));
            if (cursor != null && cursor.getCount() > 0) // 如果搜索到了结果
            {
                cursor.moveToFirst();

                // 循环取出数据
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i); // 将指针移动到第i个位置

                    // 获得对应第i个位置的各个字段的数据
                    String name = cursor.getString(1);
                    String number = cursor.getString(2);
                    Long id = cursor.getLong(0);
                    ContactInfo userInfo = new ContactInfo();
                    userInfo.setId(String.valueOf(id));
                    userInfo.setName(name);
                    // Strips all whitespace and hyphens from the number. For example, "12 34-56"
                    // becomes "123456".
                    userInfo.setPhone(number.replaceAll("\\s*", "").replaceAll("-", ""));
                    // Every contact starts unchecked.
                    userInfo.setChecked("0");
                    mDataList.add(userInfo);
                }
                // The cursor is closed once its values are copied into ContactInfo objects.
                cursor.close();
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                // With no rows, the empty text is shown and registered as the list's empty view,
                // so the ListView switches between it and the rows as the adapter's count changes.
                emptyTv.setVisibility(View.VISIBLE);
                mListView.setEmptyView(emptyTv);
            }
            super.onQueryComplete(token, cookie, cursor);
            // Redraws the list from the new mDataList. This is safe after the cursor is closed,
            // because the adapter reads only ContactInfo objects.
            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter over mDataList. It reads the field on each call, so it follows the list that
     * onQueryComplete replaces.
     */
    class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns 0 if mDataList is null, although onCreate sets it before the adapter is
            // attached.
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public ContactInfo getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the item id; the contact's row id is kept in ContactInfo
            // instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder = null;
            // Inflates and caches child views only for new rows, while recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                convertView = View.inflate(ActivityChooseContact.this, R.layout.activity_choose_contact_item, null);
                holder = new ItemHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_choose_contact_check);
                holder.name = (TextView) convertView.findViewById(R.id.tv_choose_contact_name);
                holder.phone = (TextView) convertView.findViewById(R.id.tv_choose_contact_phone);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            ContactInfo userInfo = getItem(position);
            // The check state is reapplied from the model on every call, because a recycled row
            // still carries the checkbox state of the contact it showed before.
            holder.checkBox.setChecked("1".equals(userInfo.getChecked()));
            holder.name.setText(userInfo.getName());
            holder.phone.setText(userInfo.getPhone());
            return convertView;
        }
    }

    /**
     * Holds a row's child views so that getView and the item click handler avoid repeated
     * findViewById lookups.
     */
    class ItemHolder {
        CheckBox checkBox;
        TextView name;
        TextView phone;
    }
}
