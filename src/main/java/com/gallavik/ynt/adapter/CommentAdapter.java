/*
 * Supplies list rows for a list of Comment objects, each row showing the critic and the content
 * joined by a tab, a colon and a tab. The list is held by reference, and getCount and getView read
 * it again on every call.
 */
package com.gallavik.ynt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.R;
import com.gallavik.ynt.entity.Comment;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private String TAG = "CommentAdapter";

	public List<Comment> newsInfos_result;

	Context context;

	public CommentAdapter(Context context, List<Comment> newsInfos) {
		LogUtil.LogE(TAG, newsInfos.size() + "回复个数");
		this.context = context;
		this.newsInfos_result = newsInfos;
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
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder vh;
		// A row is inflated only when no recycled view is passed in. Its TextView is cached in a
		// ViewHolder stored as the view tag, so recycled rows skip the lookup.
		if (convertView == null) {
			vh = new ViewHolder();

			convertView = inflater.inflate(R.layout.pinglun_item, null);

			vh.content = (TextView) convertView.findViewById(R.id.comment_content);

			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Comment newsInfo = newsInfos_result.get(position);
		LogUtil.LogE(TAG, newsInfo.getContent());
		vh.content.setText(newsInfo.getCritics()+"\t:\t"+newsInfo.getContent());
		return convertView;
	}

	class ViewHolder {
		TextView content;
	}

}
