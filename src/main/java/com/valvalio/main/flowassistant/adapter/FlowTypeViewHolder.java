/*
 * Holds references to one flow-type row's radio button, transferable-amount text and expandable
 * layout for reuse.
 */
package com.valvalio.main.flowassistant.adapter;

import android.widget.RadioButton;
import android.widget.TextView;

import com.valvalio.view.expandablelayout.ExpandableLayoutItem;

public class FlowTypeViewHolder {
    public RadioButton rb_flow_type;

    public TextView tv_can_transfer_amount;

    public ExpandableLayoutItem expandLayout;
}
