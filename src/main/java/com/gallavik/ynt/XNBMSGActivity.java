/*
 * Opens one subscription entry or the contact list. onCreate reads a serialized XNBmsg under "GZ"
 * and a JSON string under "params". The message's type, or params itself when there is no message,
 * goes to isYIJIorNot, which parses params into rssItem and returns one of five mode codes. That
 * mode decides whether the screen forwards to NJLDetails and closes, or places a fragment built
 * from rssItem into content_frame. Outside contacts mode, a popup showing the message's name and
 * icon is toggled from button_add, and its first row opens GZActivity. A touch that lands outside
 * the focused EditText hides the soft keyboard.
 */
package com.gallavik.ynt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.entity.RSSItem;
import com.gallavik.ynt.entity.XNBmsg;
import com.gallavik.ynt.faxian.dingzhi.GZActivity;
import com.gallavik.ynt.fragment.ContactsFragment;
import com.gallavik.ynt.fragment.SortModel2Fragment;
import com.gallavik.ynt.fragment.XNBSort1Fragment;
import com.gallavik.ynt.fragment.XNBSortFragment;
import com.gallavik.ynt.imageutil.ImageLoader;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;

public class XNBMSGActivity extends FragmentActivity implements View.OnClickListener {
	private XNBmsg msg;
	private PopupWindow pw;
	/**
	 * Serves as the type string that selects contacts mode and as the argument key under which
	 * ContactsFragment receives TYPE_TXL.
	 */
	public static final String TONGXULU="TONGXULU";
	/**
	 * Mode codes returned by isYIJIorNot; they are compared only with each other, so only their
	 * distinctness matters.
	 */
	private final int TYPE_LINK=1001;
	private final int TYPE_LID=1002;
	private final int TYPE_TID=1003;
	private final int TYPE_OTHERSITED=1005;
	private final int TYPE_TXL=1004;
	private String TAG="XNBMSGActivity";
	private RSSItem rssItem;
	private ImageButton button_add;
	private String params;
	private String type;
	/**
	 * Reused buffer that receives button_add's screen position.
	 */
	private int[] mLocation=new int[2];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        // Registers this activity with the application object through addActivity.
	        SoftApplication appState = ((SoftApplication) this.getApplication());
	        appState.addActivity(this);
		setContentView(R.layout.activity_xnb_msg);
		
		
		TextView title = (TextView) findViewById(R.id.title);
		// Keeps the soft keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		mEditTextContent.setOnClickListener(this);
		button_add = (ImageButton) findViewById(R.id.button_add);
		
		RelativeLayout rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		rl_bottom.setVisibility(View.GONE);
		// When no message is passed, the params string itself becomes the type; for example
		// "TONGXULU" selects contacts mode.
		msg = (XNBmsg) getIntent().getExtras().getSerializable("GZ");
		params=getIntent().getStringExtra("params");
		if(msg != null){
			type = msg.getType();
		}else{
		    type=params;	
		}
		// isYIJIorNot also fills rssItem from params in every mode except contacts, and the title
		// and every case below read rssItem, so this call must come before them.
		int mode=isYIJIorNot(type);
		// iniPopupWindow reads msg's name and picture, so the popup and its button are set up only
		// outside contacts mode.
		if(mode!=TYPE_TXL){
			iniPopupWindow();
			button_add.setVisibility(View.VISIBLE);
		}else{
			button_add.setVisibility(View.GONE);
		}
		Fragment mContent ;
		// rssItem stays null in contacts mode because isYIJIorNot skips parsing there, which is
		// why that mode gets the fixed contacts title.
		if(rssItem!=null){
			title.setText(rssItem.getName());
		}else{
			title.setText("通讯录");
		}
		switch (mode) {
		// Link mode forwards to NJLDetails with the link URL and the message's name, then finishes
		// so this screen does not stay underneath.
		case TYPE_LINK:
			LogUtil.LogE(TAG, "TYPE_LINK---NJLDetails");
			Intent inte = new Intent(this,NJLDetails.class);
			inte.putExtra("webviewpath", (rssItem.getLinkurl()));
			inte.putExtra("title", (msg.getUname()));
			inte.putExtra("flag", "gone");
			startActivity(inte);
			finish();
			break;
		case TYPE_LID:
            // Items of type "Headline_pictures_text" get SortModel2Fragment; any other type gets
            // XNBSort1Fragment with the same arguments.
            if(rssItem.getType().equals("Headline_pictures_text")){
			    mContent = new SortModel2Fragment();
			    LogUtil.LogE(TAG, "TYPE_LID----Headline_pictures_text---SortModel2Fragment");
            }else{
            	mContent = new XNBSort1Fragment();
            	LogUtil.LogE(TAG, "TYPE_LID---XNBSort1Fragment");
            }
			Bundle bundle=new Bundle();
			bundle.putString("title",rssItem.getName());
			bundle.putString("lid", rssItem.getLid());
			// List mode passes an explicitly null tid next to the lid.
			bundle.putString("tid", null);
			bundle.putString("type", rssItem.getType());
			bundle.putString("linkurl", rssItem.getLinkurl());
			mContent.setArguments(bundle);
			getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.content_frame, mContent).addToBackStack(null).commit();
			break;
		case TYPE_TID:
			LogUtil.LogE(TAG, "TYPE_TID---XNBSortFragment");
			// Category mode hands the raw params JSON to XNBSortFragment.newInstance instead of
			// individual rssItem fields.
			mContent = XNBSortFragment.newInstance(getIntent().getStringExtra("params"));
			getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.content_frame, mContent).addToBackStack(null).commit();
			break;
		case TYPE_TXL:
			LogUtil.LogE(TAG, "TYPE_TXL---ContactsFragment");
			mContent = new ContactsFragment();
			Bundle bundle2 = new Bundle();
			bundle2.putInt(TONGXULU, TYPE_TXL);
			mContent.setArguments(bundle2);
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_frame, mContent).addToBackStack(null).commit();
			break;
		case TYPE_OTHERSITED:
			LogUtil.LogE(TAG, "TYPE_OTHERSITED---XNBSort1Fragment");
			mContent = new XNBSort1Fragment();
			Bundle bundle1 = new Bundle();
			bundle1.putString("title", msg.getUname());
			bundle1.putString("type", rssItem.getType());
			// Other-site mode passes the link under "otherurl" rather than "linkurl".
			bundle1.putString("otherurl",rssItem.getLinkurl());
			bundle1.putString("lid",rssItem.getLid());
			mContent.setArguments(bundle1);
			getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.content_frame, mContent).addToBackStack(null).commit();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The first popup row opens GZActivity with the current message and an origin marker under
		// "fromwhere", then closes the popup.
		case R.id.llayout01:
			Intent intent = new Intent(this, GZActivity.class);
			Bundle b = new Bundle();
			b.putString("fromwhere", "XNBMSGActivity");
			b.putSerializable("GZ", msg);
			intent.putExtras(b);
			startActivity(intent);
			pw.dismiss();
			break;
		case R.id.btn_wenzi_send:

			String contString = mEditTextContent.getText().toString();
			// Non-empty text clears the field and shows a success message; an empty field shows a
			// warning instead.
			if (contString.length() > 0) {

				mEditTextContent.setText("");
				Util.showMsg(this, "发送成功！");
			} else {
				Util.showMsg(this, "不能发送空消息");
			}
			break;
		case R.id.et_sendmessage:
			// The cursor appears on tap, and hideSoftInput hides it again together with the
			// keyboard.
			mEditTextContent.setCursorVisible(true);

			break;
		default:
			break;
		}

	}
	
	/**
	 * 判断是哪一种订阅号
	 * @param str
	 * @return
	 */
	private int isYIJIorNot(String str) {
		// "TONGXULU" yields TYPE_TXL without parsing; otherwise params is parsed. A "webview"
		// entry with a linkurl yields TYPE_LINK, and one without a linkurl but of type "othersite"
		// yields TYPE_OTHERSITED. Anything left yields TYPE_TID when tidkind is non-empty and
		// TYPE_LID otherwise. For example, type "webview" with no linkurl, type "news" and empty
		// tidkind gives TYPE_LID.
		int mode = 0;
		if ("TONGXULU".equals(str)) {
			mode = TYPE_TXL;
		} else {
			// The JSON always comes from params, even when str came from the message's type.
			rssItem = (RSSItem) JsonPaser.getObjectDatas(RSSItem.class, params);
			if("webview".equals(str)){
				if(rssItem.getLinkurl()!=null){//有链接，走该方法
					return TYPE_LINK;
			    }else if(rssItem.getType().equals("othersite")){//其他站点类型的，走该方法
			    	return TYPE_OTHERSITED;
			}
		}
			// A null tidkind and an empty tidkind both count as absent and lead to TYPE_LID.
			if( rssItem.getTidkind()!= null && !"".equals(rssItem.getTidkind())){//走该方法，这里是二级分类
				mode = TYPE_TID;
			}else{
				mode = TYPE_LID;//走该方法，这里是二级列表
			}
		}
		return mode;
	}

/**
 * Builds the popup once in onCreate; onDialogButtonClick later shows or dismisses the same
 * instance.
 */
private void iniPopupWindow(){
		
		
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		
		 View popupView = inflater.inflate(R.layout.pw_tool_news, null);
		
		 LinearLayout layout01 = (LinearLayout) popupView.findViewById(R.id.llayout01);		 
		 LinearLayout layout02 = (LinearLayout) popupView.findViewById(R.id.llayout02);
		 LinearLayout layout03 = (LinearLayout) popupView.findViewById(R.id.llayout03);
		 LinearLayout layout04 = (LinearLayout) popupView.findViewById(R.id.llayout04);
		 

		 layout01.setOnClickListener(this);
		 // Only the first row of the popup layout stays visible.
		 layout02.setVisibility(View.GONE);
		 layout03.setVisibility(View.GONE);
		 layout04.setVisibility(View.GONE);
		
		 
		 TextView textview_sc = (TextView) popupView .findViewById(R.id.textview_sc);
		 textview_sc.setText(msg.getUname()+"");
		 
		 ImageView icon1 = (ImageView) popupView.findViewById(R.id.icon1);
			ImageLoader loader = ImageLoader.getInstance(this);
			
			String upic = msg.getUpic();
			// With no picture URL, the icon keeps whatever image the popup layout gives it.
			if(upic != null && !upic.equals("")){
				loader.displayImage(upic, icon1, R.drawable.quanzi);
			}
		 
		pw = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT,
		LinearLayout.LayoutParams.WRAP_CONTENT,false);
		// A focusable popup with a background drawable and outside touch enabled is dismissed by a
		// tap outside it.
		pw.setFocusable(true);
		pw.setBackgroundDrawable(this.getResources().getDrawable(R.color.transparent));
		pw.setOutsideTouchable(true);	 
	 }
	
	public void onDialogButtonClick(View v) {

		// Each call flips the popup's state, so a second tap on the button closes a popup that is
		// already open.
		if(pw.isShowing()){
			pw.dismiss();
		}else{
		    button_add.getLocationOnScreen(mLocation);
	        
			pw.showAsDropDown(button_add);                	

	        
		}
}
		
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls finish() before the default key handling, so the whole screen closes even
		// though onCreate put its fragment on the back stack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	private EditText mEditTextContent;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked, so the keyboard test runs once at the start of each
		// gesture, before any view receives the event.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				hideSoftInput(v.getWindowToken());
			}
		}
		// The event is always passed on, so the touched view still handles the tap after the
		// keyboard is hidden.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
	 * 
	 * @param v
	 * @param event
	 * @return
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			// For example, a field at left 20 and top 600 that is 300 by 80 covers x 20–320 and y
			// 600–680. A tap at (100, 650) keeps the keyboard, while a tap at (100, 200) hides it;
			// the edges themselves count as outside.
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击文字框获取光标
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
		return false;
	}

	private void hideSoftInput(IBinder token) {
		// A null token means the view has no window, and then nothing is hidden.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
			mEditTextContent.setCursorVisible(false);
		}
	}
}
