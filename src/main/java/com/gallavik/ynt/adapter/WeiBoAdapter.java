/*
 * Binds a list of WeiBoDatas posts to weibo_item rows, showing the avatar, name, time, address,
 * text, comment, forward and like counts, and a grid of pictures. Rows are recycled through a
 * ViewHolder stored as the view's tag. On every bind each row gets new click listeners tied to its
 * post. Tapping the row opens WeiBoActivity2 with the serialized post, and the comment and forward
 * boxes open their own activities with the post id. The like box changes the like in the post data
 * and refreshes the list through the static WeiBoFragment.messagePublicAdapter.
 */
package com.gallavik.ynt.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.R;
import com.gallavik.ynt.WeiBoActivity2;
import com.gallavik.ynt.entity.WeiBoDatas;
import com.gallavik.ynt.fragment.WeiBoFragment;
import com.gallavik.ynt.gongqiu.WeiBoPingLunActivity;
import com.gallavik.ynt.gongqiu.WeiBoZhuafaActivity;
import com.gallavik.ynt.gongqiu.util.GridViewAdapter;
import com.gallavik.ynt.gongqiu.util.Picture;
import com.gallavik.ynt.imageutil.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class WeiBoAdapter extends BaseAdapter {

	Context context;
	/**
	 * Held by reference, not copied. getCount and getView read it on each call, so changes the
	 * caller makes show once the adapter is notified.
	 */
	public List<WeiBoDatas> newsInfos_result;
	private Activity actviy;
	private PopupWindow popupWindow;
	private View view;
	private Handler handler;
	private ImageLoader loader;

	public WeiBoAdapter(Context context, List<WeiBoDatas> newsInfos_result,
			Activity actviy) {
		this.context = context;
		this.newsInfos_result = newsInfos_result;
		this.actviy = actviy;
		// One image loader is obtained here and used for the avatar of every row.
		loader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {

		return newsInfos_result.size();
	}

	@Override
	public Object getItem(int position) {

		return newsInfos_result.get(position);
	}

	@Override
	public long getItemId(int position) {

		return newsInfos_result.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		LayoutInflater inflater = LayoutInflater.from(context);
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.weibo_item, null);
			vh.icon = (ImageView) convertView.findViewById(R.id.icon);
			vh.zan_icon = (ImageView) convertView.findViewById(R.id.zan_icon);
			vh.time = (TextView) convertView.findViewById(R.id.time);
			vh.address = (TextView) convertView.findViewById(R.id.address);
			vh.content = (TextView) convertView.findViewById(R.id.content);
			vh.zan = (TextView) convertView.findViewById(R.id.zan);
			vh.pinglun = (TextView) convertView.findViewById(R.id.pinglun);
			vh.zhuanfa_kuang = (LinearLayout) convertView
					.findViewById(R.id.zhuanfa_kuang);
			vh.zhuanfa = (TextView) convertView.findViewById(R.id.zhuanfa);
			vh.username = (TextView) convertView.findViewById(R.id.username);
			vh.pinglun_kuang = (LinearLayout) convertView
					.findViewById(R.id.pinglun_kuang);
			vh.zan_kuang = (LinearLayout) convertView
					.findViewById(R.id.zan_kuang);
			vh.guanzhu = (TextView) convertView.findViewById(R.id.guanzhu);
			vh.mygridview = (GridView) convertView
					.findViewById(R.id.mygridview);
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final WeiBoDatas newsInfo = newsInfos_result.get(position);
		// The background is reset on every bind, and the foreground is then set from either the
		// avatar URL or user_default, so a recycled row's previous avatar is replaced.
		vh.icon.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.weibodefault));
		if (newsInfo.getUpic() != null && !newsInfo.getUpic().equals("")) {
			loader.displayImage(newsInfo.getUpic(), vh.icon,
					R.drawable.user_default);
		} else {
			vh.icon.setImageResource(R.drawable.user_default);
		}

		vh.time.setText(newsInfo.getPubtime());
		vh.address.setText(newsInfo.getAddress());
		vh.content.setText(newsInfo.getContent());
		vh.username.setText(newsInfo.getUname());
		String pinglunshu = newsInfo.getPunglunnum();
		String zhuanfashu = newsInfo.getZhuanfanum();
		// A missing, empty or "0" count shows the label "评论" in place of a number, while "3" shows
		// "3". The forward count below follows the same rule with "转发".
		vh.pinglun
				.setText(pinglunshu == null || pinglunshu.equals("")
						|| pinglunshu.equals("0") ? "评论" : pinglunshu);
		vh.zhuanfa
				.setText(zhuanfashu == null || zhuanfashu.equals("")
						|| zhuanfashu.equals("0") ? "转发" : zhuanfashu);
		String imgpath = newsInfo.getS_pics();
		LogUtil.syso("******imagpath:" + imgpath);
		// Thumbnail URLs come from s_pics and full-size URLs from l_pics. The full-size list goes
		// to the grid adapter next to the Picture list.
		ArrayList<String> pics = JsonPaser.getpics_src(imgpath);
		ArrayList<String> big_pics = JsonPaser.getpics_src(newsInfo.getL_pics());
		List<Picture> mlist;
		// If the post already carries a Picture list, that list is used as it is. Otherwise one
		// Picture is built for each parsed thumbnail URL.
		if (newsInfo.getMlist() != null) {
			mlist = newsInfo.getMlist();
			for (Picture p : mlist) {
				pics.add(p.getImageurl());
			}
		} else {
			mlist = new ArrayList<Picture>();
			for (int i = 0; i < pics.size(); i++) {
				mlist.add(new Picture(pics.get(i)));
			}
		}
		// With no pictures the grid is removed from the layout. Otherwise a new GridViewAdapter is
		// attached on every bind.
		if (mlist == null || mlist.size() == 0) {
			vh.mygridview.setVisibility(View.GONE);
		} else {
			vh.mygridview.setVisibility(View.VISIBLE);
			GridViewAdapter mygridviewAdapter = new GridViewAdapter(context,
					mlist, big_pics);
			vh.mygridview.setAdapter(mygridviewAdapter);
		}
		// The flag only picks the icon: zan1 when set, zan2 when null. In both branches a null
		// count shows "赞" in the zanun color, and any count shows the count in the zaned color.
		if (newsInfo.getZanflag() != null) {
			vh.zan_icon.setImageDrawable(context.getResources().getDrawable(
					R.drawable.zan1));
			vh.zan.setText(newsInfo.getZanshunum() == null ? "赞" : newsInfo
					.getZanshunum());
			vh.zan.setTextColor(newsInfo.getZanshunum() == null ? context
					.getResources().getColor(R.color.zanun) : context
					.getResources().getColor(R.color.zaned));
		} else {
			vh.zan_icon.setImageDrawable(context.getResources().getDrawable(
					R.drawable.zan2));
			vh.zan.setText(newsInfo.getZanshunum() == null ? "赞" : newsInfo
					.getZanshunum());
			vh.zan.setTextColor(newsInfo.getZanshunum() == null ? context
					.getResources().getColor(R.color.zanun) : context
					.getResources().getColor(R.color.zaned));
		}
		// Listeners are rebuilt on each bind, so a recycled row's clicks act on the post now at
		// this position.
		vh.pinglun_kuang.setOnClickListener(new onPinglunClickListener(
				position, newsInfo));
		vh.zhuanfa_kuang.setOnClickListener(new onZhuanfaClickListener(
				position, newsInfo));
		vh.zan_kuang.setOnClickListener(new onZanItemClickListener(newsInfo));
		convertView.setOnClickListener(new onContentClickListener(position,
				newsInfo));
		return convertView;
	}

	/**
	 * One per inflated row, kept as the view's tag so that a reused row skips the findViewById
	 * lookups.
	 */
	class ViewHolder {
		ImageView icon, zan_icon;
		TextView username;
		TextView time;
		TextView address;
		TextView content;
		TextView zan;
		TextView pinglun;
		TextView zhuanfa;
		TextView guanzhu;
		LinearLayout zhuanfa_kuang;
		LinearLayout pinglun_kuang;
		LinearLayout zan_kuang;
		GridView mygridview;
	}

	class onContentClickListener implements View.OnClickListener {

		private int position;
		private WeiBoDatas data;

		public onContentClickListener(int position, WeiBoDatas data) {
			this.position = position;
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			// Passes the whole post as a Serializable under "weibo", a fixed "position" of 1, the
			// post id and the fragment's current sort. It also stores the post in
			// WeiBoFragment.mydata.
			Intent intent2 = new Intent(context, WeiBoActivity2.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("weibo", data);
			intent2.putExtras(bundle);
			intent2.putExtra("position", 1);
			intent2.putExtra("id", data.getId());
			intent2.putExtra("sort", WeiBoFragment.sort);
			WeiBoFragment.mydata = this.data;
			context.startActivity(intent2);
		}
	}

	class onPinglunClickListener implements View.OnClickListener {
		private int position;
		private WeiBoDatas data;

		public onPinglunClickListener(int position, WeiBoDatas data) {
			this.position = position;
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			// Stores the post in the static field before starting the comment screen, which
			// receives the title, a fixed "position" of 2 and the post id.
			WeiBoFragment.mydata = this.data;
			Intent intent = new Intent(context, WeiBoPingLunActivity.class);
			intent.putExtra("title", "评论");
			intent.putExtra("position", 2);
			intent.putExtra("id", this.data.getId());
			context.startActivity(intent);
		}
	}

	class onZhuanfaClickListener implements View.OnClickListener {
		private int position;
		private WeiBoDatas data;

		public onZhuanfaClickListener(int position, WeiBoDatas data) {
			this.position = position;
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			// Uses the extras "mode" 2 and "itemid" rather than "id", and does not touch
			// WeiBoFragment.mydata.
			Intent intent1 = new Intent(context, WeiBoZhuafaActivity.class);
			intent1.putExtra("mode", 2);
			intent1.putExtra("itemid", this.data.getId());
			intent1.putExtra("title", "转\t发");
			context.startActivity(intent1);
		}
	}

	class onZanItemClickListener implements View.OnClickListener {
		private WeiBoDatas data;

		public onZanItemClickListener(WeiBoDatas data) {
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			// Toggles the like locally. A null flag becomes "true" and adds one to the count; a set
			// flag is cleared and takes one off, and a count of zero brings back the "赞" label.
			if (this.data.getZanflag() == null) {
				this.data.setZanflag("true");
				// The count is kept padded with spaces. For example, " 4 " is trimmed and parsed
				// to 4 and becomes " 5 ", and a null count becomes " 1 ".
				this.data.setZanshunum(" " + (parseZan(this.data.getZanshunum()) + 1) + " ");
			} else {
				this.data.setZanflag(null);
				// Un-liking " 1 " gives n = 0, which stores null, so the row falls back to "赞" in
				// the zanun color.
				int n = parseZan(this.data.getZanshunum()) - 1;
				this.data.setZanshunum(n > 0 ? " " + n + " " : null);
			}
			// This adapter is not notified directly. The redraw comes from the fragment's static
			// adapter.
			WeiBoFragment.messagePublicAdapter.notifyDataSetChanged();
		}

		/**
		 * Trims the padding before parsing. A null or non-numeric count counts as 0.
		 */
		private int parseZan(String num) {
			try {
				return num == null ? 0 : Integer.parseInt(num.trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}
}
