/*
 * Asks for the login password in a custom AlertDialog and runs a caller-supplied Runnable only
 * when the input matches. showPasswordDialog stores both callbacks in fields, shows the dialog,
 * then swaps in the password layout. It wires the confirm button to compare the trimmed input with
 * the password BusinessHandler holds for the user.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valvalio.main.BusinessHandler;

/** 信息对话框 */
public class FlowAssistantMessageDialog {
	AlertDialog passwordDialog;
	Context context;
	public BusinessHandler businessHandler;
	// 执行确定的run函数
	public Runnable clicktrue = null;
	public Runnable clickcancel = null;
	
	public void showPasswordDialog(final Context context,Runnable okProcedure,Runnable cancelProcedure)
	{
		this.clicktrue = okProcedure;
		this.clickcancel = cancelProcedure;
		businessHandler = BusinessHandler.getInstance();
		passwordDialog = new AlertDialog.Builder(context).create();
		final Window  window = passwordDialog.getWindow();
		
		// Shown before setContentView so the custom layout replaces the content AlertDialog
		// installs when first shown.
		passwordDialog.show();
		passwordDialog.setCanceledOnTouchOutside(true);//设置点击外部可以消失
		// Clearing this flag lets the password field raise the soft keyboard inside an AlertDialog
		// window.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(R.layout.password_dialog);
		// 设置窗口的属性
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
		final EditText  et_password = (EditText) window.findViewById(R.id.et_password);
		//dialog消失
		passwordDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				if(clickcancel != null)
				{
					clickcancel.run();
 				}
			}
		});
		((Button)window.findViewById(R.id.btn_password_confirm)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(TextUtils.isEmpty(et_password.getText().toString().trim()))
				{
					Toast.makeText(context, "请输入登录密码", Toast.LENGTH_SHORT).show();
				}
				else 
				{
					// getUserAccount is called with the context before mPassWdLogin is read; empty
					// or wrong input only shows a toast and keeps the dialog open.
					businessHandler.platFormUserConfig.getUserAccount(context);
					String pass_wd = businessHandler.platFormUserConfig.mPassWdLogin;//获取密码
					if(!et_password.getText().toString().trim().equals(pass_wd))
					{
						Toast.makeText(context, "输入的登录密码不正确，请确认", Toast.LENGTH_SHORT).show();
					}
					else
					{
						//只有密码相等时，才能执行确定操作
						if(clicktrue != null)
						{
							clicktrue.run();
						}
						passwordDialog.dismiss();
					}
				}
			}
		});
	}
}
