/*
 * Binds the seven TextView fields of FragmentAddShareGroupSuccess and its return-button handler to
 * views found in a source, in the form ButterKnife's injector uses. inject must run after the
 * layout is inflated, since every view is looked up by id. reset clears the fields again when the
 * fragment's view goes away.
 */
package com.valvalio.main.flowassistant;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class FragmentAddShareGroupSuccess$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final com.valvalio.main.flowassistant.FragmentAddShareGroupSuccess target, Object source) {
        View view;
        // 集团名称
        view = finder.findRequiredView(source, R.id.tv_group_name, "field 'tv_group_name'");
        target.tv_group_name = (TextView)view;
        // 已分配流量
        view = finder.findRequiredView(source, R.id.tv_distribution_share_flow, "field 'tv_distribution_share_flow'");
        target.tv_distribution_share_flow = (TextView)view;
        // 未分配流量
        view = finder.findRequiredView(source, R.id.tv_unabsorbed_share_flow, "field 'tv_unabsorbed_share_flow'");
        target.tv_unabsorbed_share_flow = (TextView)view;
        // 共享流量类型
        view = finder.findRequiredView(source, R.id.tv_flow_type, "field 'tv_flow_type'");
        target.tv_flow_type = (TextView)view;
        // 超出后资费
        view = finder.findRequiredView(source, R.id.tv_overstep_fee, "field 'tv_overstep_fee'");
        target.tv_overstep_fee = (TextView)view;
        // 套餐成员数
        view = finder.findRequiredView(source, R.id.tv_member_count, "field 'tv_member_count'");
        target.tv_member_count = (TextView)view;
        // 共享流量包
        view = finder.findRequiredView(source, R.id.tv_total_flow, "field 'tv_total_flow'");
        target.tv_total_flow = (TextView)view;
        // 返回
        view = finder.findRequiredView(source, R.id.btn_return, "method 'BtnOnClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.BtnOnClick();
            }
        });
    }

    /**
     * Nulls only the fields; the listener stays on the return button's view.
     */
    public static void reset(FragmentAddShareGroupSuccess target) {
        target.tv_group_name = null;
        target.tv_distribution_share_flow = null;
        target.tv_unabsorbed_share_flow = null;
        target.tv_flow_type = null;
        target.tv_overstep_fee = null;
        target.tv_member_count = null;
        target.tv_total_flow = null;
    }
}
