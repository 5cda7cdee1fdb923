/*
 * Shows one group's detail page and lets the user join it or open its chat. onCreate reads groupId
 * and groupName from the launching Intent, binds the views and posts a "groupInfo" request. The
 * success callback parses the reply into groupinfo and sends message 0 to handler, which fills the
 * header image, member count, member avatars, tags, description, creation info and distance, and
 * picks the bottom bar from the usership type. Taps on the add button need groupinfo already
 * loaded: type "3" posts a "joinGroup" request, and any other type opens MyChatActivity. The
 * member-count row and the first avatar pass the same groupId on to other activities.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.chat.activity.MyChatActivity;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.adapter.GroupInfoImgGridviewAdapter;
import com.gallavik.ynt.entity.DetailsGroupSorts;
import com.gallavik.ynt.entity.GroupInfo;
import com.gallavik.ynt.entity.MemberList;
import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.imageutil.ImageLoader;
import com.gallavik.ynt.utils.StringUtils;
import com.gallavik.ynt.widget.NoScrollGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfoDetailActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView ivMumber1,ivMumber2,ivMumber3,ivMumber4;
	private TextView  tvMumberNum;
	 
	private TextView titleTxt,tvGroupInfo;
	private Button btnAddGroup;
	private String TAG = "GroupInfoDetailActivity";
	/**
	 * Stays null until a groupInfo reply is parsed successfully; handler and the add-button branch
	 * read it.
	 */
	private GroupInfo groupinfo;
	private GroupInfoImgGridviewAdapter mAdapter;
	private Context context;
	 
	private NoScrollGridView gvGroupInfoImg;
	private LinearLayout addGroupBottom,addManageGroupBottom,llGroupId;
	private TextView tvGroupTag1,tvGroupTag2,tvGroupTag3,tvGroupId,tvTimeAndAddr,tvDistance,tvLevel;
	private ImageView ivGroupIcon;// 群icon
	private RelativeLayout bottom_layout,rlGroupMumberNum;
	/**
	 * groupId and groupName come from the launch Intent; groupUsershipType is filled in by handler
	 * from groupinfo.
	 */
	private String groupId,groupName,groupUsershipType;
	/**
	 * Parsed in handler from the tags string of groupinfo, then read by setGroupTags.
	 */
	private List<DetailsGroupSorts> tagsList;
	private ImageLoader loader;
	/**
	 * Parsed in handler from the member-list string of groupinfo, then read by setMemberImg.
	 */
	private List<MemberList> memberList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android accepts a window feature request only before content is added, so this must come
		// before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		context =this;
		setContentView(R.layout.activity_group_info_detail);
		Intent intent = getIntent();
		groupId = intent.getStringExtra("groupId");
		groupName =	intent.getStringExtra("groupName");
		// The loader must exist before any reply reaches handler, which uses it for the header
		// image and the avatars.
		loader = ImageLoader.getInstance(context);
		initView();
		initData();
	}

	private void initView() {
		btnAddGroup = (Button) this.findViewById(R.id.btnAddGroup);
		titleTxt = (TextView) this.findViewById(R.id.category_title);
		ivGroupIcon = (ImageView) this.findViewById(R.id.ivGroupIcon);
		tvMumberNum = (TextView) this.findViewById(R.id.tvMumberNum);
		
		
		ivMumber1 = (ImageView) this.findViewById(R.id.ivMumber1);
		ivMumber2 = (ImageView) this.findViewById(R.id.ivMumber2);
		ivMumber3 = (ImageView) this.findViewById(R.id.ivMumber3);
		ivMumber4 = (ImageView) this.findViewById(R.id.ivMumber4);
		llGroupId= (LinearLayout) this.findViewById(R.id.llGroupId);
		
		bottom_layout = (RelativeLayout) this.findViewById(R.id.bottom_layout);
		rlGroupMumberNum= (RelativeLayout) this.findViewById(R.id.rlGroupMumberNum);
		addGroupBottom = (LinearLayout) this.findViewById(R.id.addGroupBottom);
		addManageGroupBottom = (LinearLayout) this
				.findViewById(R.id.addManageGroupBottom);
		tvGroupTag1 = (TextView) this.findViewById(R.id.tvGroupTag1);
		tvGroupTag2= (TextView) this.findViewById(R.id.tvGroupTag2);
		tvGroupTag3 = (TextView) this.findViewById(R.id.tvGroupTag3);
		tvGroupId= (TextView) this.findViewById(R.id.tvGroupId);
		tvLevel= (TextView) this.findViewById(R.id.tvLevel);
		tvGroupInfo= (TextView) this.findViewById(R.id.tvGroupInfo);
		gvGroupInfoImg= (NoScrollGridView) this.findViewById(R.id.gvGroupInfoImg);
		tvTimeAndAddr= (TextView) this.findViewById(R.id.tvTimeAndAddr);
		tvDistance= (TextView) this.findViewById(R.id.tvDistance);
		// The title comes from the Intent extra, so it shows before the groupInfo request returns.
		titleTxt.setText(groupName);
		btnAddGroup.setOnClickListener(this);
		rlGroupMumberNum.setOnClickListener(this);
		gvGroupInfoImg.setOnItemClickListener(this);
		llGroupId.setOnClickListener(this);
		tvGroupTag1.setOnClickListener(this);
		tvGroupTag2.setOnClickListener(this);
		tvGroupTag3.setOnClickListener(this);
		// Of the four avatar views, only ivMumber1 gets a click listener; ivMumber2 to ivMumber4
		// only display member images.
		ivMumber1.setOnClickListener(this);
	}

	/**
	 * Posts the groupId to "groupInfo". Either way the reply ends in a toast or in message 0 to
	 * handler, so the page is filled only on a successful parse.
	 */
	private void initData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("groupId", groupId);
		NxtRestClientNew.post("groupInfo", params, 
				new HttpCallBack() {
					public void onSuccess(String t) {
						super.onSuccess(t);
						String content = getContent(t);
						LogUtil.LogE(TAG, "content===" + content);
						if (content == null) {
							Toast.makeText(context, "无数据，请检查网络是否连接！",
									Toast.LENGTH_SHORT).show();
						} else {
							groupinfo =(GroupInfo) JsonPaser.getObjectDatas(GroupInfo.class, content);
							// If the parser returns null, no message is sent and no toast is
							// shown, so the page keeps its initial contents.
							if (groupinfo != null) {
								// The views are filled in handleMessage rather than in this
								// callback, so every view update runs on the handler's thread.
								Message msg = handler.obtainMessage();
								msg.what = 0;
								handler.sendMessage(msg);
							}
						}
					}

					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Toast.makeText(context, "网络请求失败或暂无数据",
								Toast.LENGTH_SHORT).show();

					}
				});
	}

	private String getDistances(String distance){
		return "";
	}
	
	/**
	 * Shows the bottom bar and the add bar with the revoke text only when usershipType is "0" or
	 * "3" and currentMemberNum is "0"; in every other case the visibility and text are left as
	 * they were.
	 */
	private void setBottom(String currentMemberNum,String usershipType) {
		if (("0".equals(usershipType) || "3".equals(usershipType)) && "0".equals(currentMemberNum)) {
			bottom_layout.setVisibility(View.VISIBLE);
			addGroupBottom.setVisibility(View.VISIBLE);
			btnAddGroup.setText("撤销申请");
		}
	}

	private void setGroupCreateTime(String date,String location,String distance) {
		String str ="";
		tvTimeAndAddr.setText(str+"，"+location);
		tvDistance.setText(getDistances(distance));
	}
	private void setGroupIcon(String img){
	}
	private void setGroupIdAndLevel(String gId,String levels){
	}
	
	private void setGroupInfo(String info,String sb){
		tvGroupInfo.setText(info);
	}
	
	/**
	 * All three tag views are hidden first, and then tags fill them by list index. A tag with an
	 * empty name leaves the slot for its index hidden and nothing shifts up. For example, with
	 * tags A, "", C, D, the views show A and C, the second view stays hidden, and the loop returns
	 * at index 2, so D is never shown.
	 */
	private void setGroupTags(){
		tvGroupTag1.setVisibility(View.GONE);
		tvGroupTag2.setVisibility(View.GONE);
		tvGroupTag3.setVisibility(View.GONE);
		if (tagsList != null && tagsList.size() > 0) {
			for (int i = 0; i < tagsList.size(); i++) {
				DetailsGroupSorts localGroupTagInfo= tagsList.get(i);
				if (StringUtils.isNotEmty(localGroupTagInfo.getTagName())) {
					if (i == 0) {
						tvGroupTag1.setVisibility(View.VISIBLE);
						tvGroupTag1.setText(localGroupTagInfo.getTagName());
					}
					if (i == 1) {
						tvGroupTag2.setVisibility(View.VISIBLE);
						tvGroupTag2.setText(localGroupTagInfo.getTagName());
					}
					if (i == 2) {
						tvGroupTag3.setVisibility(View.VISIBLE);
						tvGroupTag3.setText(localGroupTagInfo.getTagName());
						return;
					}
				}
			}
		}
			
	}
	
	
	/**
	 * ivMumber1 is never hidden here. Member images fill ivMumber2 to ivMumber4 by list index, and
	 * an empty image URL leaves the slot for its index hidden. For five members where the second
	 * has no image, ivMumber2 and ivMumber4 are shown, ivMumber3 stays hidden, and the loop
	 * returns at index 2.
	 */
	private void setMemberImg() {
		ivMumber2.setVisibility(View.GONE);
		ivMumber3.setVisibility(View.GONE);
		ivMumber4.setVisibility(View.GONE);
		  
		if (memberList != null && memberList.size() > 0) {
			for (int i = 0; i < memberList.size(); i++) {
				 
				String imgurl = memberList.get(i).getImg();
				if (StringUtils.isNotEmty(imgurl)) {
					
					if (i == 0) {
						ivMumber2.setVisibility(View.VISIBLE);
						loader.displayImage(Constans.getHeadUri(imgurl),ivMumber2, R.drawable.moren_people);
					}
					if (i == 1) {
						ivMumber3.setVisibility(View.VISIBLE);
						loader.displayImage(Constans.getHeadUri(imgurl),ivMumber3, R.drawable.moren_people);
					}
					if (i == 2) {
						ivMumber4.setVisibility(View.VISIBLE);
						loader.displayImage(Constans.getHeadUri(imgurl),ivMumber4, R.drawable.moren_people);
						return;
					}
				
				}
				 
			}
		}
	}
	
	/**
	 * A Handler built with no arguments binds to the Looper of the thread that constructs the
	 * activity, and handleMessage runs on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 数据初始化完成后更新UI
				// Type "3" shows the join bar with the apply text. Any other value hides the join
				// bar and shows the management bar instead.
				groupUsershipType = groupinfo.getGroupUsershipType();
				if(groupUsershipType.trim().equals("3")){
					addGroupBottom.setVisibility(View.VISIBLE);
					addManageGroupBottom.setVisibility(View.GONE);
					btnAddGroup.setText("申请加入群组");
				}else{
					addManageGroupBottom.setVisibility(View.VISIBLE);
					addGroupBottom.setVisibility(View.GONE);
				}
				// The background image is loaded into ivGroupIcon only when its path is non-empty;
				// otherwise the view keeps what the layout gave it.
				String imgpath =groupinfo.getBackgroundImg();
				if(StringUtils.isNotEmty(imgpath)){
					loader.displayImage(Constans.getHeadUri(imgpath), ivGroupIcon, R.drawable.profiles_default_personal_bg);
				}
				// Shows current over maximum members; for example, 12 and 50 give "12/50".
				tvMumberNum.setText(groupinfo.getCurrentMemberNum()+"/"+groupinfo.getMaxMemberNum());
				// memberList has to be parsed before setMemberImg runs, because that method reads
				// the field.
				memberList = JsonPaser.getArrayDatas(MemberList.class,groupinfo.getMemberList());
				setMemberImg();
				tvGroupId.setText(groupId);
				tvLevel.setText("LV"+groupinfo.getLevel());
				// tagsList is likewise parsed before setGroupTags reads it.
				tagsList = JsonPaser.getArrayDatas(DetailsGroupSorts.class, groupinfo.getTags());
				setGroupTags();
				tvGroupInfo.setText(groupinfo.getInfo());
				// Creation date and location are joined with a comma; the distance string is shown
				// exactly as the server returns it.
				tvTimeAndAddr.setText(groupinfo.getCreateDate()+","+ groupinfo.getLocation());
				
				tvDistance.setText(groupinfo.getDistance());
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGroupSetting:

			break;
		case R.id.btnAddGroup:
			// groupinfo is only set after the groupInfo request succeeds, so a tap before then
			// finds a null groupinfo and does nothing.
			if (groupinfo == null) {
				break;
			}
			// The usership type decides the action: "3" posts a join request and keeps the button
			// text, and any other value relabels the button and opens the group chat.
			if(groupinfo.getGroupUsershipType().trim().equals("3")){
				requestAddGroup();
			}else{
				btnAddGroup.setText("聊天");
				Intent intent = new Intent(context, MyChatActivity.class);
				// The chat id is the group id plus the conference domain; MyChatActivity
				// receives it with the "joinMultiChat" action.
				intent.putExtra("FRIENDID",groupinfo.getGroupId()+ "@conference.chat.example");
				intent.putExtra("NICK",groupinfo.getGroupName() );
				intent.putExtra("ACTION", "joinMultiChat");
				this.startActivity(intent);
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		// Opens ChartChooseActivity with this page's groupId.
		case R.id.ivMumber1:
			Intent intent1= new Intent(this,   ChartChooseActivity.class);
			intent1.putExtra("groupId",groupId);
			startActivity(intent1);
			break;
		// Opens the member list for the same groupId; GroupMemberSActivity reads it from the
		// "groupId" extra.
		case R.id.rlGroupMumberNum:
			Intent intent = new Intent(context, GroupMemberSActivity.class);
			intent.putExtra("groupId", groupId);
			startActivity(intent);
			break;
		case R.id.btnSendMsg:
			Intent intent2 = new Intent(context, MyChatActivity.class);
			intent2.putExtra("FRIENDID",groupinfo.getGroupId()+ "@conference.chat.example");
			intent2.putExtra("NICK",groupinfo.getGroupName() );
			intent2.putExtra("ACTION", "joinMultiChat");
			this.startActivity(intent2);
			break;

		case R.id.llGroupId:

			break;
		case R.id.tvGroupTag1:

			break;
		case R.id.tvGroupTag2:

			break;
		case R.id.tvGroupTag3:

			break;
		default:
			break;
		}
	}

	/**
	 * 加入群组
	 */
	private void requestAddGroup() {
		// Posts the groupId to "joinGroup" and reports the outcome with a toast. groupinfo and the
		// button are not updated, so another tap sends another join request.
		LogUtil.LogE(TAG, "requestAddGroup");
		Map<String, String> params = new HashMap<String, String>();
		params.put("groupId",
				groupId);
		NxtRestClientNew.post("joinGroup", params,
				new HttpCallBack() {
					public void onSuccess(String t) {
						super.onSuccess(t);
						String content = getContent(t);
						LogUtil.LogE(TAG, "content===" + content);
						if (content == null) {
							Toast.makeText(context, "无数据，请检查网络是否连接！",
									Toast.LENGTH_SHORT).show();
						} else {
							try {
								JSONObject job = new JSONObject(content);
								// The toast shows the server's "msg" text. If the reply has no
								// "msg" field, a JSONException is thrown, the stack trace is
								// printed, and no toast appears.
								String msg = job.getString("msg");
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Toast.makeText(context, "网络请求失败或暂无数据",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	/**
	 * 撤销申请
	 */
	private void cancelApplyGroup() {
	}

	/**
	 * Taps on the image grid arrive here and have no effect.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	
	
}
