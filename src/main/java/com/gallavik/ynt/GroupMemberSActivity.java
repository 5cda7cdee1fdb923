/*
 * Lists the members of the group whose id arrives in the "groupId" extra. onCreate binds the
 * progress layout and the list, then posts a "groupMemberList" request. The callback hides the
 * progress layout and, when errorcode is 0, parses "memberList" into clist and attaches a new
 * GroupMemberAdapter over it. Tapping a row opens GroupInfoDetailActivity with that groupId.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.adapter.GroupMemberAdapter;
import com.gallavik.ynt.entity.GroupMemberInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupMemberSActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {

	private Context context;
	private ListView lv_group;
	private GroupMemberAdapter adapter;
	private RelativeLayout layout_2;
	/**
	 * Starts as an empty list; a successful reply replaces it with the parsed list, which the
	 * adapter and onItemClick share.
	 */
	private List<GroupMemberInfo> clist;
	private String groupId;
	private String TAG = "GroupMemberSActivity";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_group_member_list);
		clist = new ArrayList<GroupMemberInfo>();
		// main_pro_rlv is the progress layout that each reply path hides.
		layout_2 = (RelativeLayout) this.findViewById(R.id.main_pro_rlv);
		lv_group = (ListView) this.findViewById(R.id.lvContact);
		Intent intent = getIntent();
	      groupId = intent.getStringExtra("groupId");
		getGroupMemberList();
		lv_group.setOnItemClickListener(this);
		LogUtil.LogE(TAG, (clist==null)+"****"+ clist.size());
	}

	public void getGroupMemberList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("groupId",
				groupId);
		NxtRestClientNew.post("groupMemberList", params,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						String content = getContent(t);
						LogUtil.LogE(TAG, "content===" + content);
						if (content == null) {
							layout_2.setVisibility(View.GONE);
							Toast.makeText(context, "无数据，请检查网络是否连接！",
									Toast.LENGTH_SHORT).show();
						} else {
							// If "errorcode" or "memberList" is missing, the JSONException skips
							// the hide calls below, so the progress layout stays visible and no
							// toast is shown.
							try {
								JSONObject job = new JSONObject(content);
								int errorcode = job.getInt("errorcode");
								// Any errorcode other than 0 shows the server's "msg" in a toast
								// instead of a list.
								if (errorcode == 0) {
									String entity = job.getString("memberList");
									clist = JsonPaser.getArrayDatas(
											GroupMemberInfo.class, entity);
									adapter = new GroupMemberAdapter(context,
											clist);
									lv_group.setAdapter(adapter);
									layout_2.setVisibility(View.GONE);
								} else {
									Toast.makeText(context, job.getString("msg"),
											Toast.LENGTH_SHORT).show();
									layout_2.setVisibility(View.GONE);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// INVISIBLE still hides the layout but keeps its space in the parent,
						// unlike GONE on the other paths.
						layout_2.setVisibility(View.INVISIBLE);
						Toast.makeText(context, "网络请求失败或暂无数据",
								Toast.LENGTH_SHORT).show();

					}
				});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes clist, which is the same list the adapter was built with.
		GroupMemberInfo info = clist.get(position);
		// The detail page opens with this screen's groupId.
		Intent intent = new Intent(context, GroupInfoDetailActivity.class);
		intent.putExtra("groupId", groupId);
		startActivity(intent);
	}
}
