/*
 * Shows a step-by-step guide in a window that spans the screen width and wraps its content height.
 * The user taps a tile to reveal its matching highlight and arrow. All view fields are filled by
 * ButterKnife.inject in onCreate. After that, every tap reaches onClick, which records the chosen
 * step in index and calls showGuide to redraw the visibility of every view. The isLogin flag, read
 * once from the launching intent, hides the login step and enlarges a bottom margin. The second
 * button hands the last chosen step to ActivityHelp and closes this activity.
 */
package com.valvalio.main.flowassistant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

public class ActivityNewUserGuide extends Activity implements View.OnClickListener{
	@InjectView(R.id.rl_t)
	RelativeLayout rl_t;
	@InjectView(R.id.iv1)
	ImageView iv1;
	@InjectView(R.id.iv2)
	ImageView iv2;
	@InjectView(R.id.iv3)
	ImageView iv3;
	@InjectView(R.id.iv4)
	ImageView iv4;
	@InjectView(R.id.iv5)
	ImageView iv5;
	@InjectView(R.id.iv6)
	ImageView iv6;
	@InjectView(R.id.iv7)
	ImageView iv7;
	@InjectView(R.id.iv8)
	ImageView iv8;
	@InjectView(R.id.iv_t)
	ImageView iv_t;
	@InjectView(R.id.iv_btn1)
	ImageView iv_btn1;
	@InjectView(R.id.iv_btn2)
	ImageView iv_btn2;
	@InjectView(R.id.rl_1)
	RelativeLayout rl_1;
	@InjectView(R.id.rl_2)
	RelativeLayout rl_2;
	@InjectView(R.id.iv_login)
	ImageView iv_login;
	@InjectView(R.id.iv_select_0)
	ImageView iv_select_0;
	@InjectView(R.id.iv_select_1)
	ImageView iv_select_1;
	@InjectView(R.id.iv_select_2)
	ImageView iv_select_2;
	@InjectView(R.id.iv_select_3)
	ImageView iv_select_3;
	@InjectView(R.id.iv_select_4)
	ImageView iv_select_4;
	@InjectView(R.id.iv_select_5)
	ImageView iv_select_5;
	@InjectView(R.id.iv_select_6)
	ImageView iv_select_6;
	@InjectView(R.id.iv_select_7)
	ImageView iv_select_7;
	@InjectView(R.id.iv_select_8)
	ImageView iv_select_8;
	@InjectView(R.id.iv_select_0_arrow)
	ImageView iv_select_0_arrow;
	@InjectView(R.id.iv_select_1_arrow)
	ImageView iv_select_1_arrow;
	@InjectView(R.id.iv_select_2_arrow)
	ImageView iv_select_2_arrow;
	@InjectView(R.id.iv_select_3_arrow)
	ImageView iv_select_3_arrow;
	@InjectView(R.id.iv_select_4_arrow)
	ImageView iv_select_4_arrow;
	@InjectView(R.id.iv_select_5_arrow)
	ImageView iv_select_5_arrow;
	@InjectView(R.id.iv_select_6_arrow)
	ImageView iv_select_6_arrow;
	@InjectView(R.id.iv_select_7_arrow)
	ImageView iv_select_7_arrow;
	@InjectView(R.id.iv_select_8_arrow)
	ImageView iv_select_8_arrow;
	@InjectView(R.id.iv_close)
    ImageView iv_close;
	@InjectView(R.id.tl_top)
	RelativeLayout tl_top;
	/**
	 * This holds the step last passed to showGuide from onClick: -1 for the tile overview, 0 for
	 * login, 1 to 8 for a tile. It starts at 0, so iv_btn2 sends 0 if nothing was tapped first.
	 */
	private int index=0;
	/**
	 * This is false unless the intent carries extras with "isLogin" set to true. It decides
	 * whether the login tile and step are shown.
	 */
	private boolean isLogin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_user_guide);
		// This must follow setContentView, because injection looks the ids up in the content view
		// it installs, and every required view must exist there.
		ButterKnife.inject(this);
		this.getWindow().getAttributes().gravity=51;
		// The width fills the screen and the height wraps the guide's content, so touches below
		// the window fall outside the decor view's bounds.
		getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// getBooleanExtra already defaults to false, and the extras check only skips the lookup
		// when none were supplied.
		if(getIntent()!=null&&getIntent().getExtras()!=null){
			isLogin=getIntent().getBooleanExtra("isLogin", false);
		}
		if(isLogin){
			iv_login.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams lp=(android.widget.RelativeLayout.LayoutParams) tl_top.getLayoutParams();
			float scale=getResources().getDisplayMetrics().density;
			// This converts 60dp to pixels and rounds to the nearest pixel. At density 2.0 it
			// gives 60*2+0.5=120.5, truncated to 120. At density 1.5 it gives 90.5, truncated to
			// 90.
			lp.setMargins(0, 0, 0, (int)(60*scale+0.5f));
			tl_top.setLayoutParams(lp);
		}
	}

	/**
	 * Every view is first reset so that no earlier step stays visible, then only the views of the
	 * requested step are turned on. The parameter shadows the field, and callers pass the field
	 * anyway.
	 */
	public void showGuide(int index){
		iv1.setVisibility(View.INVISIBLE);
		iv2.setVisibility(View.INVISIBLE);
		iv3.setVisibility(View.INVISIBLE);
		iv4.setVisibility(View.INVISIBLE);
		iv5.setVisibility(View.INVISIBLE);
		iv6.setVisibility(View.INVISIBLE);
		iv7.setVisibility(View.INVISIBLE);
		iv8.setVisibility(View.INVISIBLE);
		iv_t.setVisibility(View.INVISIBLE);
    	iv_login.setVisibility(View.INVISIBLE);
    	iv_close.setVisibility(View.INVISIBLE);
		iv_select_0.setVisibility(View.INVISIBLE);
		iv_select_1.setVisibility(View.INVISIBLE);
		iv_select_2.setVisibility(View.INVISIBLE);
		iv_select_3.setVisibility(View.INVISIBLE);
		iv_select_4.setVisibility(View.INVISIBLE);
		iv_select_5.setVisibility(View.INVISIBLE);
		iv_select_6.setVisibility(View.INVISIBLE);
		iv_select_7.setVisibility(View.INVISIBLE);
		iv_select_8.setVisibility(View.INVISIBLE);
		iv_select_0_arrow.setVisibility(View.INVISIBLE);
		iv_select_1_arrow.setVisibility(View.INVISIBLE);
		iv_select_2_arrow.setVisibility(View.INVISIBLE);
		iv_select_3_arrow.setVisibility(View.INVISIBLE);
		iv_select_4_arrow.setVisibility(View.INVISIBLE);
		iv_select_5_arrow.setVisibility(View.INVISIBLE);
		iv_select_6_arrow.setVisibility(View.INVISIBLE);
		iv_select_7_arrow.setVisibility(View.INVISIBLE);
		iv_select_8_arrow.setVisibility(View.INVISIBLE);
		// The two buttons show for every step except -1, which hides them again. Any index outside
		// -1 to 8 therefore leaves only these two buttons visible.
		iv_btn1.setVisibility(View.VISIBLE);
		iv_btn2.setVisibility(View.VISIBLE);
		switch (index) {
		case -1:
			iv1.setVisibility(View.VISIBLE);
			iv2.setVisibility(View.VISIBLE);
			iv3.setVisibility(View.VISIBLE);
			iv4.setVisibility(View.VISIBLE);
			iv5.setVisibility(View.VISIBLE);
			iv6.setVisibility(View.VISIBLE);
			iv7.setVisibility(View.VISIBLE);
			iv8.setVisibility(View.VISIBLE);
			iv_close.setVisibility(View.VISIBLE);
			iv_t.setVisibility(View.VISIBLE);
			iv_btn1.setVisibility(View.INVISIBLE);
			iv_btn2.setVisibility(View.INVISIBLE);
			// Without this check the overview would bring back the login tile that onCreate hid
			// for a logged-in user.
			if(isLogin){
				iv_login.setVisibility(View.INVISIBLE);
			}else{
				iv_login.setVisibility(View.VISIBLE);
			}
			break;
		// Step 0 shows the login tile with its highlight and arrow, and this case does not consult
		// isLogin.
		case 0:
			iv_login.setVisibility(View.VISIBLE);
			iv_select_0.setVisibility(View.VISIBLE);
			iv_select_0_arrow.setVisibility(View.VISIBLE);
			break;
		case 1:
			iv1.setVisibility(View.VISIBLE);
			iv_select_1.setVisibility(View.VISIBLE);
			iv_select_1_arrow.setVisibility(View.VISIBLE);
			break;
		case 2:
			iv2.setVisibility(View.VISIBLE);
			iv_select_2.setVisibility(View.VISIBLE);
			iv_select_2_arrow.setVisibility(View.VISIBLE);
			break;
		case 3:
			iv3.setVisibility(View.VISIBLE);
			iv_select_3.setVisibility(View.VISIBLE);
			iv_select_3_arrow.setVisibility(View.VISIBLE);
			break;
		case 4:
			iv4.setVisibility(View.VISIBLE);
			iv_select_4.setVisibility(View.VISIBLE);
			iv_select_4_arrow.setVisibility(View.VISIBLE);
			break;
		case 5:
			iv5.setVisibility(View.VISIBLE);
			iv_select_5.setVisibility(View.VISIBLE);
			iv_select_5_arrow.setVisibility(View.VISIBLE);
			break;
		case 6:
			iv6.setVisibility(View.VISIBLE);
			iv_select_6.setVisibility(View.VISIBLE);
			iv_select_6_arrow.setVisibility(View.VISIBLE);
			break;
		case 7:
			iv7.setVisibility(View.VISIBLE);
			iv_select_7.setVisibility(View.VISIBLE);
			iv_select_7_arrow.setVisibility(View.VISIBLE);
			break;
		case 8:
			iv8.setVisibility(View.VISIBLE);
			iv_select_8.setVisibility(View.VISIBLE);
			iv_select_8_arrow.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getAction() includes pointer-index bits on multi-touch events, so only a plain
		// first-finger ACTION_DOWN matches the check below.
		final int action = event.getAction();
		// a touch outside the dialog-style window is consumed
        if (action == MotionEvent.ACTION_DOWN && isOutOfBounds(ActivityNewUserGuide.this, event)) {
        	return true;
        }
        return super.onTouchEvent(event);
	}

	private boolean isOutOfBounds(Activity context, MotionEvent event) {
		final int x = (int) event.getX();
        final int y = (int) event.getY();
        // The touch slop widens the window by a few pixels on every side so that near-edge touches
        // are not counted as outside.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        // Coordinates are relative to the window. With a slop of 16 and a decor width of 1080,
        // x=1090 counts as inside and x=1100 counts as outside. Negative values below -16 count as
        // outside the top or left edge.
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
	}

	@Override
	@OnClick({R.id.iv_close,R.id.iv_login,R.id.iv1,R.id.iv2,R.id.iv3,R.id.iv4,R.id.iv7,R.id.iv8,R.id.iv5,R.id.iv6
		,R.id.iv_btn1,R.id.iv_btn2})
	public void onClick(View v) {
		// Tile ids map directly to steps 1 to 8 and iv_login maps to 0. Each case stores the step
		// before redrawing, so iv_btn2 later sends the most recent one.
		switch (v.getId()) {
		case R.id.iv1:
			index=1;
            showGuide(index);
			break;
		case R.id.iv2:
			index=2;
            showGuide(index);
			break;
		case R.id.iv3:
			index=3;
            showGuide(index);
			break;
		case R.id.iv4:
			index=4;
            showGuide(index);
			break;
		case R.id.iv7:
			index=7;
            showGuide(index);
			break;
		case R.id.iv8:
			index=8;
            showGuide(index);
			break;
		case R.id.iv5:
			index=5;
            showGuide(index);
			break;
		case R.id.iv6:
			index=6;
            showGuide(index);
			break;
        case R.id.iv_login:
            index=0;
            showGuide(index);
            break;
        case R.id.iv_btn1:
            // -1 is the overview state. Selecting it also makes iv_btn2 report -1 until a tile or
            // login is chosen.
            index=-1;
            showGuide(index);
            break;
		case R.id.iv_btn2:
			Bundle bundle = new Bundle();
			// The "gv_index" key passes the last step, from -1 to 8, to ActivityHelp.
			bundle.putInt("gv_index", index);
			Intent intent = new Intent(this,ActivityHelp.class);
			intent.putExtras(bundle);
			startActivity(intent);
			// finish runs right after startActivity, so this guide is not left on the back stack
			// beneath the help screen.
			finish();
			break;
		// Close leaves without starting anything else or passing index anywhere.
		case R.id.iv_close:
            finish();
            break;
		}
	}

}
