/*
 * Shows a commenter's profile from string extras of the starting intent: head image, nickname,
 * remark, trade and address. Only the head image is loaded from outside the intent, through
 * ImageLoader. Any click handled by onClick closes the screen.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.imageutil.ImageLoader;
import com.gallavik.ynt.utils.SoftApplication;

public class PinglunUserDetailActivity extends Activity {
	private Context context;
	private ImageLoader imageLoader;
	private EditText input;
	private ImageView iv;
	private String str_picurl;
	private String nick;
	private String remark;
	private String uname;
	private String work;
	private TextView tv_work;
	private TextView tv_nick;
	private String area;
	private TextView tv_area;
	private TextView tv_remark;
	private TextView tv_nickname;
	RelativeLayout top;
	PopupWindow popupWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		SoftApplication appState = ((SoftApplication)getApplication());
		appState.addActivity(PinglunUserDetailActivity.this);
		setContentView(R.layout.pinglunuser_details);
		iv = (ImageView)findViewById(R.id.iv_head);
		tv_nick = (TextView)findViewById(R.id.nickname);
		tv_area = (TextView)findViewById(R.id.area);
		tv_work = (TextView)findViewById(R.id.work);
		tv_remark = (TextView)findViewById(R.id.remarkname);
		// Looks up the same R.id.nickname as tv_nick, so both fields refer to one view; only
		// tv_nickname is written.
		tv_nickname = (TextView)findViewById(R.id.nickname);
		Intent intent = getIntent();
		
		str_picurl = intent.getStringExtra("imgsrc");
		nick = intent.getStringExtra("nick");
		uname = intent.getStringExtra("uname");
		remark = intent.getStringExtra("remark");
		work = intent.getStringExtra("hy");
		area = intent.getStringExtra("address");
		
		// "imgsrc" must be present, because equals is called on it. An empty string skips the
		// image load, and the view keeps whatever the layout gives it.
		if(!str_picurl.equals("")){
			imageLoader = ImageLoader.getInstance(context);
			// Constans.getHeadUri builds the full image address from the stored value.
			imageLoader.displayImage(Constans.getHeadUri(str_picurl), iv);
		}		
		// The nickname gets a fixed prefix; the remark, address and trade are set exactly as
		// received.
		tv_nickname.setText("昵称："+nick);
		tv_remark.setText(remark);
		tv_area.setText(area);
		tv_work.setText(work);
	}
	
	/**
	 * Any view wired to this handler closes the screen.
	 */
	public void onClick(View v) {
		finish();
	}
}
