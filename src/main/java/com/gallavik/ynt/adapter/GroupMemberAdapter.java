/*
 * Shows members in groups: each outer list row prints a group's name and hosts a GridView of that
 * group's members. The outer getView parses the group's member data with JsonPaser on every bind
 * and hands the result to a new GridViewAdapter. That adapter is an inner class, so it uses the
 * outer adapter's ImageLoader and log tag. Tapping a member cell posts a "searchmember" request
 * keyed by that member's uname. When the reply's error code is "0", it opens UserDetailActivity
 * with the parsed Contracts.
 */
package com.gallavik.ynt.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavik.chat.model.Contracts;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.imageutils.ImageLoader;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.R;
import com.gallavik.ynt.UserDetailActivity;
import com.gallavik.ynt.entity.GroupMemberInfo;
import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.utils.StringUtils;
import com.gallavik.ynt.utils.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表分组显示
 */
@SuppressWarnings({ "rawtypes" })
public class GroupMemberAdapter extends BaseAdapter {
	// Log tag, also used by the inner GridViewAdapter and its click callbacks.
	private String TAG = "GroupMemberAdapter";
	private Context context;
	private List<GroupMemberInfo> list;
	// Obtained once per adapter from ImageLoader.getInstance and used by every grid cell to load
	// head images.
	private  ImageLoader iLoader;

	public GroupMemberAdapter(Context context, List<GroupMemberInfo> list) {
		this.context = context;
		this.list = list;
		iLoader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.group_member_item,null);
			viewHolder.alpha = (TextView) convertView.findViewById(R.id.alpha);
			viewHolder.gv_sort = (GridView) convertView.findViewById(R.id.sort_gridview);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GroupMemberInfo memberInfo = list.get(position);
				// The group row shows the group's name; its members are parsed from getList on
				// each bind.
				viewHolder.alpha.setText(memberInfo.getName());

		// 获取GridView子数据
		List<GroupMemberInfo> datas = (List<GroupMemberInfo>) JsonPaser.getArrayDatas(GroupMemberInfo.class, memberInfo.getList());

		//GridViewAdapter中给GridView创建子条目，并设置数据
		GridViewAdapter mygridviewAdapter = new GridViewAdapter(context,datas);
		// A new GridViewAdapter is attached on every bind, including recycled rows, so the grid
		// always shows the members of the group at this position.
		viewHolder.gv_sort.setAdapter(mygridviewAdapter);

		return convertView;
	}
	// Grid adapter for one group's members; because it is non-static, it can read the outer
	// iLoader and TAG.
	public class GridViewAdapter extends BaseAdapter {
		private Context mContext;
		public List<GroupMemberInfo> mList;

		public GridViewAdapter(Context mContext, List<GroupMemberInfo> mList) {
			this.mContext = mContext;
			this.mList = mList;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// The holder here is this inner class's ViewHolder, not the outer static one, and
			// every recycled cell was inflated from member_gridview_item by this method.
			if(convertView==null){
				holder = new ViewHolder();
				convertView= LayoutInflater.from(mContext).inflate(R.layout.member_gridview_item,null,false);
				holder.personName = (TextView) convertView.findViewById(R.id.personName);
				holder.tvDynamic = (TextView) convertView.findViewById(R.id.tvDynamic);
				holder.headImg = (ImageView) convertView.findViewById(R.id.headImg);
				holder.gender = (ImageView) convertView.findViewById(R.id.gender);
				holder. rlMember=(RelativeLayout) convertView.findViewById(R.id.rl_member);
				convertView.setTag(holder);
			}else{
				holder= (ViewHolder) convertView.getTag();
			}
			final GroupMemberInfo memberInfo=mList.get(position);
			String  gender=memberInfo.getGender();
			String  headimg=memberInfo.getImg();
			// Gender "0" picks the male icon and "1" the female icon; any other value, null
			// included, sets no background.
			if("0".equals(gender)){
				holder.gender.setBackgroundResource(R.drawable.gender_man_icon2);
			}else if("1".equals(gender)){
				holder.gender.setBackgroundResource(R.drawable.gender_women_icon2);
			}
			// A non-empty img name is turned into a URI by Constans.getHeadUri and loaded with
			// group_default_icon as the default; otherwise that default is set directly.
			if(StringUtils.isNotEmty(headimg)){
				iLoader.displayImage(Constans.getHeadUri(headimg), holder.headImg,R.drawable.group_default_icon);
			}else{
				holder.headImg.setImageResource(R.drawable.group_default_icon);

			}
			// The nickname is shown when it is non-empty; otherwise the uname is shown.
			if(StringUtils.isNotEmty(memberInfo.getNickname())){
				holder.personName.setText(memberInfo.getNickname());
			}else{
				holder.personName.setText(memberInfo.getUname());

			}
			LogUtil.LogE(TAG,"msg=="+memberInfo.getMsg());
			// tvDynamic is written only when msg is non-empty.
			if(StringUtils.isNotEmty(memberInfo.getMsg())){
				holder.tvDynamic.setText(memberInfo.getMsg());
			}

			// The listener captures this position's memberInfo through the final local, and each
			// rebind installs a new listener for the current member.
			holder.rlMember.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogUtil.LogE(TAG,"点击事件");
					Map<String, String> paramsMap =new HashMap<String, String>();
					// The member's uname is sent as the "number" parameter.
					paramsMap.put("number", memberInfo.getUname());
					NxtRestClientNew.post("searchmember", paramsMap, new HttpCallBack() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							// The response body goes through HttpCallBack.getContent before it is
							// logged and parsed.
							content = getContent(content);
							LogUtil.LogE(TAG, "73行:" + content);
							Contracts rootdata = (Contracts) JsonPaser.getObjectDatas(Contracts.class, content);
							LogUtil.LogI(TAG, "rootdata1:" + rootdata);
							// Error code "0" opens the detail screen, with the parsed Contracts
							// passed as a Serializable extra under "findinfo"; any other code
							// shows the server's msg.
							if (rootdata.getErrorcode().equals("0")) {
								Intent search = new Intent(mContext,UserDetailActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("findinfo",rootdata);
								search.putExtras(bundle);
								mContext.startActivity(search);
							} else {
								Util.showMsg(mContext,rootdata.getMsg());
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							content = getContent(content);
							LogUtil.LogI(TAG, "onFailure：" + content);
							// On a request failure, the user sees a fixed message asking them to
							// check the network or retry.
							Util.showMsg(mContext,"网络不给力啊，检查下网络或者再试一次吧！");

						}
					});
				}
			});
			return convertView;
		}

		private class ViewHolder {
			private ImageView headImg;
			private TextView personName;
			private TextView tvDynamic;
			private ImageView gender;
			private RelativeLayout rlMember;

		}
	}

	// Holder for the outer group rows; the outer getView fills only alpha and gv_sort.
	static class ViewHolder {
		//TextView的父item内部
		TextView alpha;
		ImageView gender;
		//存放GridView的itme
		GridView gv_sort;
		ImageView headImg;
		TextView personName;
		TextView tvDynamic;

	}

}
