/*
 * Shows a feedback form and, when the text box is not empty, sends its content as a plain-text
 * email through the system chooser. The parent activity's title is set on each resume. The back
 * key opens the same dialog the other screens use instead of closing.
 */
package michael.ym.bk.layout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import michael.backup.Cam.android_dialog_model;

public class Ts_Activity extends Activity implements View.OnClickListener{
	private EditText text_yj;
	private Button button_yjtj;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.android_michael);
		text_yj = (EditText) this.findViewById(R.id.text_fkyj);
		button_yjtj = (Button) this.findViewById(R.id.button_yjtj);
		button_yjtj.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		getParent().setTitle(getString(R.string.gd_ts));
		super.onResume();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true consumes back, so only the get_dialog_ex dialog appears and the activity
		// stays open.
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			android_dialog_model dg = new android_dialog_model(getParent());
			dg.get_dialog_ex(getString(R.string.gb_ts));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override 
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.button_yjtj:				
				// Whitespace-only text still counts as content, because only the length is
				// checked.
				if(text_yj.getText().toString().length()>0){
					Intent email = new Intent(android.content.Intent.ACTION_SEND);  					 
					// 邮件接收者（数组，可以是多位接收者）  
					email.setType("text/plain");
					// The array goes into EXTRA_EMAIL as the recipient list, and the entered text
					// becomes the body.
					String[] emailReciver = new String[]{"", "feedback@mail.example"};  
					String emailSubject = "关于信息导出 的使用反馈";  					 
					String emailBody = text_yj.getText().toString();  					 
					// 设置邮件地址  
					email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReciver);  					 
					// 设置邮件标题  
					email.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);  					 
					// 设置邮件内容  
					email.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);  					 
					// 调用系统的邮件系统  
					startActivity(Intent.createChooser(email, "请选择邮件发送软件")); 
					
				}else{
					// Empty input only shows a short toast, and no intent is sent.
					Toast.makeText(getParent(), "请输入内容", Toast.LENGTH_SHORT).show();
				}
		}
		
	}
}
