/*
 * Shows one account's details and lets the user subscribe or unsubscribe. The XNBmsg passed under
 * "GZ" and the "fromwhere" extra decide which name and picture fields are shown and whether the
 * local database is searched for a stored subscription flag; the resulting dyflag drives the
 * button's label and background. A tap either updates the database directly (entries opened from
 * the service list, and "function" accounts on unsubscribe) or goes through the server in isDyGHZ
 * and updates the database when it succeeds.
 */
package com.gallavik.ynt.faxian.dingzhi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.R;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.entity.DZResult;
import com.gallavik.ynt.entity.XNBmsg;
import com.gallavik.ynt.fragment.MsgFragment;
import com.gallavik.ynt.imageutil.ImageLoader;
import com.gallavik.ynt.msgutil.MsgUtil;
import com.gallavik.ynt.utils.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订阅服务页面
 */
public class GZActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "GZActivity";
	private Button btn_gz,btn_gzback;
	private ImageView iv_gz;
	private TextView tv_gz_name,tv_gz_detail;
	private RelativeLayout rl_gz_history;
	private ImageLoader loader;
	private XNBmsg msg;
	private String fromwhere,dyflag;
	private List<XNBmsg> mlist;
	private Util util;
	private XNBDUtil dbutil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dz_gzh_gz);
		init();
	}
	private void init() {
		loader = ImageLoader.getInstance(this);
		dbutil=new XNBDUtil(this);
		util=new Util(this);
		// FWFragment puts both "GZ" and "fromwhere" into the extras Bundle, which is also where
		// getStringExtra reads fromwhere from below.
		msg=(XNBmsg) getIntent().getExtras().getSerializable("GZ");
		btn_gzback=(Button) findViewById(R.id.btn_gzback);
		btn_gz=(Button) findViewById(R.id.btn_gz);
		btn_gzback.setOnClickListener(this);
		btn_gz.setOnClickListener(this);
		iv_gz=(ImageView) findViewById(R.id.iv_gz);
		tv_gz_name=(TextView) findViewById(R.id.tv_gz_name);
		tv_gz_name.setVisibility(View.VISIBLE);
		rl_gz_history=(RelativeLayout) findViewById(R.id.rl_gz_history);
		rl_gz_history.setOnClickListener(this);
		tv_gz_detail=(TextView) findViewById(R.id.tv_gz_detail);
		fromwhere = getIntent().getStringExtra("fromwhere");
		
		LogUtil.LogE("GZActivity", "fromwhere===" + fromwhere);

		// The entry points differ in which fields hold the name and picture: message, service-list
		// and menu entries use uname/upic, the default uses name/image. Only the service-list and
		// default branches look up stored rows, so for the other two dyflag comes from the passed
		// object.
		if ("XNBMSGActivity".equals(fromwhere)) {	// 从消息页面进入
			donewsDetail(View.INVISIBLE, msg.getUname(), msg.getUpic());
		} else if ("FWFragment".equals(fromwhere)) {// 订阅页面进入时，显示页面的公众号详情
			donewsDetail(View.VISIBLE, msg.getUname(), msg.getUpic());
			mlist = dbutil.getMsgs(new String[] { "name" },
					new String[] { msg.getUname() }, false, false);
		} else if ("XNBMenuActivity".equals(fromwhere)) {
			donewsDetail(View.VISIBLE, msg.getUname(), msg.getUpic());
		} else {// 从发现页进入
			donewsDetail(View.VISIBLE, msg.getName(), msg.getImage());
			mlist = dbutil.getMsgs(new String[] { "name" },
					new String[] { msg.getName() }, false, false);
		}
		// A stored row's flag wins over the passed one; for example, an entry from FWFragment
		// carrying "false" but already saved with "true" shows 取消.
		if (mlist != null && mlist.size() > 0) {
			dyflag = mlist.get(0).getDyflag();
		} else {
			dyflag = msg.getDyflag();
		}
		tv_gz_detail.setText(msg.getProfile());
		// The label names the action the next tap performs: 取消 while subscribed, 订阅 otherwise.
		if (dyflag.equals("true")) {
			btn_gz.setText("取      消");
			btn_gz.setBackgroundResource(R.drawable.login_up);
		} else {
			btn_gz.setText("订      阅");
			btn_gz.setBackgroundResource(R.color.xnb_bg_title);
		}
	}
	private void donewsDetail(int visibility, String name, String pic) {
		LinearLayout tools_box = (LinearLayout) findViewById(R.id.tools_box);
		// View.INVISIBLE hides the toolbox when the page is opened from messages.
		tools_box.setVisibility(visibility);
		tv_gz_name.setText(name);
		// Falls back to the default drawable when the picture URL is null or empty.
		if (pic != null && !"".equals(pic)) {
			loader.displayImage(pic, iv_gz,R.drawable.newdefault);
		} else {
			iv_gz.setImageResource(R.drawable.newdefault);
		}

	}
	@Override
	public void onClick(View v) {
		if(v==btn_gzback){
			GZActivity.this.finish();
		}else if(v==btn_gz){
			try {
				if (dyflag.equals("true")) {
					// "function" accounts are removed only from the local database, keyed by
					// uname, with no server call; other accounts are unsubscribed through the
					// server's delpublicuser method.
					if (msg.getType().equals("function")) {
						dbutil.deleteMsg(msg.getUname());
						dyflag = "false";
						btn_gz.setText("订      阅");
						btn_gz.setBackgroundResource(R.color.xnb_bg_title);
						FWFragment.sendMsg();
					} else {
						isDyGHZ("delpublicuser", "false", "订      阅",
								R.color.xnb_bg_title, "取消", "qx");
					}
					// Runs for every unsubscribe; on the server path it fires before the server
					// has answered.
					MsgFragment.sendMsg();
				} else {
					if ("FWFragment".equals(fromwhere)) {	//订阅页，不走网络请求
						// The flag is set on msg before it is inserted, so the stored row reads
						// "true", which init then finds through its name lookup.
						msg.setDyflag("true");
						dbutil.insertXNBMSG(msg);
						dyflag = "true";
						btn_gz.setText("取      消");
						btn_gz.setBackgroundResource(R.drawable.login_up);
						FWFragment.sendMsg();
					} else {	//其他都要走网络请求
						isDyGHZ("addpublicuser", "true", "取      消",
								R.drawable.login_up, "订阅", "dy");
					}
				}
			} catch (Exception e) {
				// Exceptions from either path are caught and printed, not shown to the user.
				e.printStackTrace();
			}
		}else if(v.getId()==R.id.rl_gz_history){
			MsgUtil.startToActivity(this, msg);
		}
		
	}
	/****
	 * 修改公众号订阅状态
	 */
	private void isDyGHZ(String methodname,String isdy,String dytext,int dypic,String failalert,String dbflag) {
		// The server identifies the account by its lid, sent as fromlid; methodname selects add or
		// remove, and the remaining arguments supply the flag, button text and background to apply
		// on success.
		Map<String, String> params = new HashMap<String, String>();
		params.put("fromlid", msg.getLid());
		NxtRestClientNew.post(methodname, params, new HttpCallBack() {
			public void onSuccess(String content) {
				super.onSuccess(content);
				content = getContent(content);
				LogUtil.LogI(TAG, failalert+"成功:"+ content);
				DZResult result = (DZResult) JsonPaser.getObjectDatas(DZResult.class, content);
				// Errorcode "0" is success: msg's flag, the database row and the button change
				// together, and "isupdate_gzh" is saved as "true". Removal is keyed by name when
				// present, otherwise uname, e.g. a message entry with a null name is deleted by
				// uname.
				if("0".equals(result.getErrorcode())){
					msg.setDyflag(isdy);
					if("dy".equals(dbflag)){
						dbutil.insertXNBMSG(msg);
					}else{
						dbutil.deleteMsg(msg.getName() != null ? msg.getName() : msg.getUname());
					}
					dyflag = isdy;
					btn_gz.setText(dytext);
					btn_gz.setBackgroundResource(dypic);
					util.saveToSp("isupdate_gzh", "true");
				}else {
					// Any other errorcode shows the same retry message as a network failure and
					// leaves the screen unchanged.
					Util.showMsg(GZActivity.this,failalert+"失败,请稍候重试");
				}
				
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				content = getContent(content);
				LogUtil.LogI(TAG, failalert+"失败:"+ error);
				Util.showMsg(GZActivity.this,failalert+"失败,请稍候重试");
			}
		});
	}

}
