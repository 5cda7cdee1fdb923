/*
 * Shows a request to join a group and lets the user accept or refuse it. The applicant uid, group
 * name, request id and last message come from the launching intent. The applicant's profile is
 * fetched from "searchmember", and the decision is sent to "handleGroup". Network callbacks only
 * store the parsed object in a field and post a code to the Handler, which does all view updates.
 * So conts must be set before code 1 is posted, and result must be set before code 0 or 2.
 */
package com.gallavik.ynt.chat;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.chat.model.Contracts;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.imageutils.ImageLoader;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.R;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.entity.DZResult;
import com.gallavik.ynt.fragment.MsgFragment;
import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class JoinGroupAppActivity extends Activity implements View.OnClickListener{
	private static final String TAG = "JoinGroupAppActivity";
	
	/**
	 * Sent to the server as "number" when looking up the applicant's profile.
	 */
	private String joinGroupUid;//申请人的uid
	private String groupName;//申请群群名
	private String lastMsg;//申请加群消息
	private Contracts conts;//申请人的联系人信息
	private DZResult result;//处理申请结果
	/**
	 * Sent to "handleGroup", and also the key used to update the local message row once a decision
	 * is made.
	 */
	private String applicationId;//申请的ID
	
	
	private LinearLayout ll_joinGroup_request;
	private TextView tv_joinGroup_nick;//申请人昵称
	private TextView tv_joinGroup_info;//申请信息
	private TextView tv_joinGroup_area;//申请人地区
	private TextView tv_joinGroup_work;//申请人行业
	private TextView tv_joinGroup_result;//已处理的申请的结果
	private Button btn_joinGroup_back;//返回键
	private Button btn_joinGroup_agree;//同意申请键
	private Button btn_joinGroup_refuse;//拒绝申请键
	
	private ImageView iv_joinGroup_head;//申请人头像
	private ImageView iv_joinGroup_sex;//申请人性别
	private ImageLoader iLoader;
	private XNBDUtil xnbdutil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.join_group_app);
		initView();
		// The view fields are bound before the intent is read, so the handled-state branch below
		// can already hide and show them.
		joinGroupUid = getIntent().getStringExtra("JoinGroupUid");
		groupName = getIntent().getStringExtra("groupName");
		applicationId = getIntent().getStringExtra("applicationId");
		lastMsg = getIntent().getStringExtra("lastMsg");
		// lastMsg must be present in the intent, because contains is called on it directly. If it
		// lacks the request marker "申请加入", the request counts as already handled: the buttons are
		// hidden and the stored outcome text is shown.
		if(!lastMsg.contains("申请加入")){//该申请已处理
			ll_joinGroup_request.setVisibility(View.GONE);
			tv_joinGroup_result.setVisibility(View.VISIBLE);
			tv_joinGroup_result.setText(lastMsg);
		}
		// The profile is fetched in both states, so the applicant's details also appear for a
		// request that was already handled.
		getApplicantInfo(joinGroupUid);
	}
	
	private void initView() {
		ll_joinGroup_request = (LinearLayout) findViewById(R.id.ll_joinGroup_request);
		tv_joinGroup_nick = (TextView) findViewById(R.id.tv_joinGroup_nick);
		tv_joinGroup_info = (TextView) findViewById(R.id.tv_joinGroup_info);
		tv_joinGroup_area = (TextView) findViewById(R.id.tv_joinGroup_area);
		tv_joinGroup_work = (TextView) findViewById(R.id.tv_joinGroup_work);
		tv_joinGroup_result = (TextView) findViewById(R.id.tv_joinGroup_result);
		btn_joinGroup_back = (Button) findViewById(R.id.btn_joinGroup_back);
		btn_joinGroup_agree = (Button) findViewById(R.id.btn_joinGroup_agree);
		btn_joinGroup_refuse = (Button) findViewById(R.id.btn_joinGroup_refuse);
		iv_joinGroup_head = (ImageView) findViewById(R.id.iv_joinGroup_head);
		iv_joinGroup_sex = (ImageView) findViewById(R.id.iv_joinGroup_sex);
		
		btn_joinGroup_back.setOnClickListener(this);
		btn_joinGroup_agree.setOnClickListener(this);
		btn_joinGroup_refuse.setOnClickListener(this);
		iLoader = ImageLoader.getInstance(this);
		xnbdutil = new XNBDUtil(this);
	}
	
	/**
	 * Message codes: 1 means the profile is loaded. 0 and 2 are the server's errorcode values for
	 * agreed and refused. Any other code, including the 3 posted on network failure, shows a retry
	 * toast. For example, errorcode "2" leads to "已拒绝该加群申请".
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1:// 更新
				tv_joinGroup_nick.setText(conts.getNick());
				tv_joinGroup_info.setText("申请加入"+groupName);
				tv_joinGroup_area.setText(conts.getArea());
				tv_joinGroup_work.setText(conts.getHy());
				iLoader.displayImage(Constans.getHeadUri(conts.getUpic()),
						iv_joinGroup_head);
				// Only the exact value "女" selects the female icon; any other value, including
				// null, shows the male icon.
				if ("女".equals(conts.getSex())){
					iv_joinGroup_sex
							.setBackgroundResource(R.drawable.ic_sex_female);
				}else
					iv_joinGroup_sex
							.setBackgroundResource(R.drawable.ic_sex_male);
				
				break;
			case 0://同意
				showAppResult("已同意该加群申请");
				break;
			case 2://拒绝
				showAppResult("已拒绝该加群申请");
				break;
			default:
				Util.showMsg(JoinGroupAppActivity.this, "操作失败,请稍候重试");
				break;
			}
		}

		
	};

	//获取申请人信息
	private void getApplicantInfo(String joinGroupUid2) {
		Map<String,String> paramsMap = new HashMap<String, String>();
		paramsMap.put("number", joinGroupUid2);
		NxtRestClientNew.post("searchmember", paramsMap, new HttpCallBack() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				content = getContent(content);
				LogUtil.LogI(TAG,"获取申请人详细资料:" +content);
				conts = (Contracts) JsonPaser.getObjectDatas(Contracts.class, content);
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// On failure the error is only logged, so the profile views keep their layout
				// defaults.
				LogUtil.LogI(TAG,"获取申请人详细资料fail:" + getContent(content));
			}});
	}

	@Override
	public void onClick(View v) {
		if(v == btn_joinGroup_back){
			finish();
		}else if(v == btn_joinGroup_agree){
			// The state value "1" means agree and "2" means refuse.
			HandleJoinGroupApp("1",applicationId);
		}else if(v == btn_joinGroup_refuse){
			HandleJoinGroupApp("2",applicationId);
		}
	}

	//处理加群申请
	private void HandleJoinGroupApp(String state,String applicationId) {
		Map<String,String> paramsMap = new HashMap<String, String>();
		paramsMap.put("state", state);
		paramsMap.put("applicationId", applicationId);
		NxtRestClientNew.post("handleGroup", paramsMap, new HttpCallBack() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				content = getContent(content);
				LogUtil.LogI(TAG,"处理申请结果:" +content);
				result = (DZResult) JsonPaser.getObjectDatas(DZResult.class, content);
				// errorcode must be numeric text, or Integer.valueOf throws. Its value becomes the
				// Handler code directly, so "0" leads to the agreed branch.
				int code = Integer.valueOf(result.getErrorcode());
				handler.sendEmptyMessage(code);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				LogUtil.LogI(TAG,"处理申请结果fail:" + getContent(content));
				// Code 3 matches no case and falls into the default retry toast.
				handler.sendEmptyMessage(3);
			}});
	}
	
	//展示申请结果
	private void showAppResult(String r){
		ll_joinGroup_request.setVisibility(View.GONE);
		tv_joinGroup_result.setVisibility(View.VISIBLE);
		// Reads result, so this is reached only through codes 0 and 2, after the handleGroup
		// callback has assigned result.
		Util.showMsg(this, result.getMsg());
		tv_joinGroup_result.setText(r);
		// Overwrites lastmsg of the row whose "param" equals applicationId with the outcome text.
		// Because that text lacks "申请加入", reopening this screen shows the handled state.
		xnbdutil.updateMsg("param", applicationId, new String[] { "lastmsg" }, new String[] { r });
		MsgFragment.sendMsg();
	}
}
