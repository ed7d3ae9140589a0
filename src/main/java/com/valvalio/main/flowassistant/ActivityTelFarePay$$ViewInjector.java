/*
 * Binds ActivityTelFarePay's layout to its fields and click handlers. inject looks up each view by
 * id in source, casts it to the field's widget type and stores it on target. For three of the
 * views it also installs a listener that forwards clicks to a target method. reset nulls the nine
 * view fields; the back container rl_back is bound only to a click method, so it has no field to
 * clear.
 */
package com.valvalio.main.flowassistant;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ActivityTelFarePay$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActivityTelFarePay target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is not present in source, and
    // the cast below throws ClassCastException if the layout uses a different widget type.
    view = finder.findRequiredView(source, R.id.btn_get_sms_identifying_code, "field 'btn_get_sms_identifying_code' and method 'btn_get_sms_identifying_codeOnClick'");
    target.btn_get_sms_identifying_code = (Button) view;
    // target is declared final so these anonymous listeners can capture it; each click calls the
    // handler on that same activity instance.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.btn_get_sms_identifying_codeOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.et_tel_password, "field 'et_tel_password'");
    target.et_tel_password = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_buy_flow, "field 'iv_buy_flow'");
    target.iv_buy_flow = (ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'btn_confirmOnClick'");
    target.btn_confirm = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.btn_confirmOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_buy_flow_cost_price, "field 'tv_buy_flow_cost_price'");
    target.tv_buy_flow_cost_price = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_buy_flow_price, "field 'tv_buy_flow_price'");
    target.tv_buy_flow_price = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_pay_tel, "field 'et_pay_tel'");
    target.et_pay_tel = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_buy_flow_num_info, "field 'tv_buy_flow_num_info'");
    target.tv_buy_flow_num_info = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_sms_identifying_code, "field 'et_sms_identifying_code'");
    target.et_sms_identifying_code = (EditText) view;
    // Only a listener is attached here, with no field assignment, so the concrete type of this
    // view does not matter.
    view = finder.findRequiredView(source, R.id.rl_back, "method 'btn_backOnClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.btn_backOnClick();
        }
      });
  }

  public static void reset(ActivityTelFarePay target) {
    target.btn_get_sms_identifying_code = null;
    target.et_tel_password = null;
    target.iv_buy_flow = null;
    target.btn_confirm = null;
    target.tv_buy_flow_cost_price = null;
    target.tv_buy_flow_price = null;
    target.et_pay_tel = null;
    target.tv_buy_flow_num_info = null;
    target.et_sms_identifying_code = null;
  }
}
