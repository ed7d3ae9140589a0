/*
 * Lets the user move data volume from one of two flow books into the selected share group.
 * onCreateView inflates the layout, initView binds the widgets, and fillData reads the group, its
 * members and the flow books from the hosting ActivityShareGroupSet; every getActivity() result is
 * cast to that class, so the fragment must be attached to it. Each radio button's tag stores the
 * index of its flow book in flowBookList. CheckInput reads that tag, and mProcedure reads it again
 * together with inpuntFlow, so the procedure relies on CheckInput having set that amount first.
 * The confirm button hands mProcedure to the activity's password dialog only after validation
 * passes.
 */
package com.valvalio.main.flowassistant;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.data.flowplatform.FlowBookBean;
import com.valvalio.view.flowradiogroup.FlowRadioGroup;

import java.util.HashMap;
import java.util.List;

/**
 * 类说明：共享组流量转入设置
 */
public class FragmentUnabsorbedShareGroupFlowSet extends Fragment implements View.OnClickListener {

  /**
   * Root view of the inflated layout; every findViewById in this fragment, including those in
   * CheckInput and mProcedure, searches under it.
   */
  View View;
  private FlowRadioGroup flowradiogroup;// 单选面板
  private RadioButton rb_flow_type1;// 省内全省流量
  private RadioButton rb_flow_type2;// 内部流量
  /**
   * Amount entered by the user in MB, set by CheckInput and later sent by mProcedure.
   */
  private int inpuntFlow;
  /**
   * Remaining amounts of the two flow books, parsed in fillData; province_flow stays 0 when no
   * matching book exists, which makes the second button the default choice.
   */
  private int province_flow;
  private int internal_fow;
  private TextView tv_can_transfer_amount1;// 省内剩余流量
  private TextView tv_can_transfer_amount2;// 内部流量
  private TextView et_share_flow;
  private TextView tv_share_group_name;
  private TextView tv_share_gourp_member_num;
  private int mShareGroupIndex = 0;
  List<HashMap<String, String>> mMyShareGroupList;
  private String mShareGroupMame;
  private List<HashMap<String, String>> mMemberInfo;
  /**
   * Flow books taken from the activity; the radio button tags are indexes into this list.
   */
  List<FlowBookBean> flowBookList;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View = inflater.inflate(R.layout.fragment_flow_share_unabsorbed_group_flow_set, container, false);
    initView();
    // fillData must follow initView because it writes into the views that initView looks up.
    fillData();
    return View;

  }

  /**
   * 实例化
   */
  private void initView() {

    et_share_flow = (TextView) View.findViewById(R.id.et_share_flow);
    tv_can_transfer_amount1 = (TextView) View.findViewById(R.id.tv_can_transfer_amount1);
    tv_can_transfer_amount2 = (TextView) View.findViewById(R.id.tv_can_transfer_amount2);
    tv_share_group_name = (TextView) View.findViewById(R.id.tv_share_group_name);
    tv_share_gourp_member_num = (TextView) View.findViewById(R.id.tv_share_gourp_member_num);
    rb_flow_type1 = (RadioButton) View.findViewById(R.id.rb_flow_type1);
    rb_flow_type2 = (RadioButton) View.findViewById(R.id.rb_flow_type2);
    flowradiogroup = (FlowRadioGroup) View.findViewById(R.id.flowradiogroup);
    View.findViewById(R.id.btn_confirm_edit).setOnClickListener(this);
    View.findViewById(R.id.tv_buy_flow).setOnClickListener(this);

  }

  /**
   * 填充数据
   */
  private void fillData() {

    mShareGroupIndex = ((ActivityShareGroupSet) getActivity()).getmShareGroupIndex();
    mMyShareGroupList = ((ActivityShareGroupSet) getActivity()).getmMyShareGroupList();
    // The group name comes from the entry at the index the activity reports, read under the key
    // GroupName.
    mShareGroupMame = mMyShareGroupList.get(mShareGroupIndex).get("GroupName");
    tv_share_group_name.setText(mShareGroupMame);

    mMemberInfo = ((ActivityShareGroupSet) getActivity()).getMhareGroupMemberList();
    // The member list behind this count is also used for the fee check in CheckInput.
    tv_share_gourp_member_num.setText(String.valueOf(mMemberInfo.size()));
    //获取流量包
    flowBookList = ((ActivityShareGroupSet) getActivity()).getFlowBookList();

    if (flowBookList != null && flowBookList.size() > 0) {

      for (int i = 0; i < flowBookList.size(); i++) {

        FlowBookBean flowBookBean = flowBookList.get(i);
        // Only entries with these two type codes are mapped to a button and any other type is
        // skipped; if several entries share a code, the last one overwrites the text, amount and
        // tag.
        if (flowBookBean.getResType().equals("112")) {

          // Integer.parseInt throws NumberFormatException if the amount is not a plain integer.
          province_flow = Integer.parseInt(flowBookBean.getResNum());
          tv_can_transfer_amount1.setText(String.format("可使用额度%sMB", province_flow));
          flowBookBean.getFlowBookId();
          rb_flow_type1.setText(flowBookBean.getResTypeName());
          // The tag holds the list index rather than the bean, so CheckInput and mProcedure look
          // the bean up again.
          rb_flow_type1.setTag(i);

        } else if (flowBookBean.getResType().equals("114")) {

          internal_fow = Integer.parseInt(flowBookBean.getResNum());
          tv_can_transfer_amount2.setText(String.format("可使用额度%sMB", internal_fow));
          rb_flow_type2.setText(flowBookBean.getResTypeName());
          rb_flow_type2.setTag(i);

        }
      }
    }
    // 省内流量为0时默认选中第二项
    if (province_flow == 0) {
      rb_flow_type2.setChecked(true);
    }
  }

  /**
   * 检验输入流量是否匹配
   * @return Boolean
   */
  private Boolean CheckInput() {

    // Empty or whitespace-only input is rejected before any parsing.
    if (TextUtils.isEmpty(et_share_flow.getText().toString().trim())) {
      Toast.makeText(getActivity(), "请输入流量", Toast.LENGTH_SHORT).show();
      return false;

    } else {
      // Text that is not a plain integer counts as zero.
      try {
        inpuntFlow = Integer.parseInt(et_share_flow.getText().toString().trim());
      } catch (NumberFormatException e) {
        inpuntFlow = 0;
      }
      // Zero, whether typed or produced by unparsable text, is rejected and the field is cleared,
      // as in every failed check below.
      if (inpuntFlow == 0) {
        Toast.makeText(getActivity(), "请输入一个大等于1M的流量", Toast.LENGTH_SHORT).show();
        et_share_flow.setText("");
        return false;
      }
      // Reads the tag of the checked button; a button whose flow book type was not found in
      // fillData has no tag.
      RadioButton selectButton = (RadioButton) View.findViewById(flowradiogroup.getCheckedRadioButtonId());
      Object selectTag = selectButton.getTag();
      if (selectTag == null) {
        Toast.makeText(getActivity(), "请选择一个可转入额度不为0的流量", Toast.LENGTH_SHORT).show();
        et_share_flow.setText("");
        return false;
      } else {
        Integer position = (Integer) selectButton.getTag();
        //获取所点击的流量状态
        FlowBookBean bean = flowBookList.get(position);
        // Checks the chosen book's current amount; for example, a book with 500 left rejects an
        // input of 600 but accepts 500.
        int resNum = Integer.parseInt(bean.getResNum());
        if (resNum == 0) {
          Toast.makeText(getActivity(), "请选择一个可转入额度不为0的流量", Toast.LENGTH_SHORT).show();
          et_share_flow.setText("");
          return false;
        } else if (inpuntFlow > resNum) {
          Toast.makeText(getActivity(), "请输入一个低于可转入额度的流量", Toast.LENGTH_SHORT).show();
          et_share_flow.setText("");
          return false;
        }
      }
      //超额后对手续费的判断，超额后必须比输入的流量少，不然无法进行流量的转入
      int mSurplusSvcNum = ((ActivityShareGroupSet) getActivity()).getmSurplusSvcNum();
      int mCount = mMemberInfo.size();
      //多余的额度收费标准
      int mBeyondFee = ((ActivityShareGroupSet) getActivity()).getmBeyondFee();
      //超额数目
      if (mSurplusSvcNum < mCount) {
        // When the group has more members than mSurplusSvcNum, each extra member costs mBeyondFee,
        // and that sum plus one per member must not exceed the input. For example, 5 members,
        // mSurplusSvcNum 3 and mBeyondFee 10 give (5-3)*10 = 20 and allFee = 5+20 = 25, so 20 MB
        // is rejected and 30 MB passes.
        int mOverstepMemberFee = (mCount - mSurplusSvcNum) * mBeyondFee;
        //超额总费用
        int allFee = mCount + mOverstepMemberFee;
        if (allFee > inpuntFlow) {

          Toast.makeText(getActivity(), "输入的共享流量的不足手续费，请提高共享流量", Toast.LENGTH_SHORT).show();
          et_share_flow.setText("");

          return false;
        }
      }
      // Reached only when every check passes; with no excess members the fee check is skipped
      // entirely.
      return true;
    }

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_confirm_edit:
        // Validation sets inpuntFlow, which mProcedure later sends, so the dialog is shown only
        // after it passes.
        if (CheckInput()) {
          ((ActivityShareGroupSet) getActivity()).showPasswordDialog(mProcedure);
        }
        break;
      // Buying more flow is delegated to the activity without any validation.
      case R.id.tv_buy_flow:
        ((ActivityShareGroupSet) getActivity()).doTaskGetFlowGoods();
        break;
      default:
        break;
    }

  }

  /**
   * Sends the transfer using the currently checked button. Its tag picks the flow book whose type
   * and type name are passed along with the amount as a string and a trailing 0.
   */
  Runnable mProcedure = new Runnable() {

    @Override
    public void run() {

      RadioButton selectButton = (RadioButton) View.findViewById(flowradiogroup.getCheckedRadioButtonId());
      ((ActivityShareGroupSet) getActivity()).doTaskAddShareGroupFlowNum(flowBookList.get(((Integer) selectButton.getTag()).intValue()).getResType(), flowBookList.get(((Integer) selectButton.getTag()).intValue())
          .getResTypeName(), String.valueOf(inpuntFlow), 0);
    }
  };

}
