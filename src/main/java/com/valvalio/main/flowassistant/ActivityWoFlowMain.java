/*
 * Menu screen that opens one of five flow-related activities from its LinearLayout entries. Each
 * entry starts its target with a slide-in animation and leaves this screen running, so back
 * returns here.
 */
package com.valvalio.main.flowassistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valvalio.main.SwipeBackBaseActivity;

/**
 * 联通流量
 * @ClassName: ActivityWoFlowMain 
 *
 */
public class ActivityWoFlowMain extends SwipeBackBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wo_flow_main);
		init();
	}
	
	/**
	 * The five ids must exist in wo_flow_main, or the setOnClickListener calls below fail on null.
	 */
	public void init(){
		LinearLayout givePhonebtn =(LinearLayout)findViewById(R.id.give_phone);
		givePhonebtn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
                Intent myIntent = new Intent(ActivityWoFlowMain.this,
                		ActivityGivePhone.class);
                ActivityWoFlowMain.this.startActivity(myIntent);
                // Called right after startActivity so the slide animation applies to this
                // transition and not the default one.
                ActivityWoFlowMain.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); 
			}
		});	
		
		LinearLayout giveAccount =(LinearLayout)findViewById(R.id.give_account);
		giveAccount.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Opens the give-account screen; same pattern as the entry above.
				Intent myIntent = new Intent(ActivityWoFlowMain.this,
						ActivityGiveAccount.class);
				ActivityWoFlowMain.this.startActivity(myIntent);
				ActivityWoFlowMain.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); 
			}
		});	
		
		LinearLayout flowStorage =(LinearLayout)findViewById(R.id.flow_storage);
		flowStorage.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
                // Opens the flow storage screen.
                Intent myIntent = new Intent(ActivityWoFlowMain.this,
                		ActivityFlowStorage.class);
                ActivityWoFlowMain.this.startActivity(myIntent);
                ActivityWoFlowMain.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); 
			}
		});	
		
		LinearLayout buyFolow =(LinearLayout)findViewById(R.id.buy_flow);
		buyFolow.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
                // Opens the buy-flow screen.
                Intent myIntent = new Intent(ActivityWoFlowMain.this,
                		ActivityBuyFlow.class);
                ActivityWoFlowMain.this.startActivity(myIntent);
                ActivityWoFlowMain.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); 
			}
		});	
		
		LinearLayout flowShare =(LinearLayout)findViewById(R.id.share_flow);
		flowShare.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
                // Opens the flow share screen.
                Intent myIntent = new Intent(ActivityWoFlowMain.this,
                		ActivityFlowShare.class);
                ActivityWoFlowMain.this.startActivity(myIntent);
                ActivityWoFlowMain.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); 
			}
		});
	}

}
