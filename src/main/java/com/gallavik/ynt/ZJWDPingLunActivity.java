/*
 * Shows the comments of one item passed in the intent and lets the user post a new one. onCreate
 * parses the item's comment JSON into datas_result and binds PinglunAdapter over it. The send
 * button stores the typed text and chosen name in fields, a background thread posts them and hands
 * the parsed PublicResult to the main-thread handler as message 1, and the handler inserts the new
 * comment at the top. Pull-to-refresh and load-more do nothing, so the list changes only through
 * posting.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.nxtapp.listview.PullDownListView;
import com.gallavik.ynt.entity.Comment;
import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.gongqiu.util.GQDatas;
import com.gallavik.ynt.gongqiu.util.HttpUtil;
import com.gallavik.ynt.gongqiu.util.PublicResult;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZJWDPingLunActivity extends Activity implements PullDownListView.OnRefreshListioner {

	private String TAG = "ZJWDPingLunActivity";

	/**
	 * This screen's own list and adapter, so a reply that comes after another comment screen has
	 * opened still lands in the list of the post it belongs to.
	 */
	public List<Comment> datas_result = null;
	public PinglunAdapter messagePublicAdapter;

	private Context context;
	private ListView mListView;
	private PullDownListView mPullDownView;
	private Handler handler;
	private String str_content;
	private String str_name;
	private GQDatas newsInfo;
	private List<Comment> comment;
	private RelativeLayout layout_2;
	private EditText pinglun_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(this);

		context = this;

		setContentView(R.layout.zjwd_pinglun_listview);
		
		this.pinglun_text=(EditText)findViewById(R.id.pinglun_text);
		
		 this.layout_2=(RelativeLayout)findViewById(R.id.main_pro_rlv);
		
		mPullDownView = (PullDownListView) findViewById(R.id.pinglun_list);
		mPullDownView.setRefreshListioner(this);
		mListView = mPullDownView.mListView;

		// The caller must put a GQDatas under the "info" extra, since its comment string and id
		// are used without a null check.
		newsInfo = (GQDatas) getIntent().getSerializableExtra("info");
		// The comments come as a JSON string inside the passed item; if it yields null the adapter
		// is created when the first comment is posted.
		comment = JsonPaser.getArrayDatas(Comment.class, newsInfo.getComment());
		datas_result = new ArrayList<Comment>();
		if (comment != null) {
			datas_result.addAll(comment);
			messagePublicAdapter = new PinglunAdapter(context, datas_result);
			mPullDownView.setMore(false);
			mListView.setAdapter(messagePublicAdapter);
			LogUtil.LogE(TAG, "datas_result.size==" + datas_result.size() + "str_comment==" + newsInfo.getComment() + "comment==" + comment);
			// layout_2 is hidden only when a list was parsed; otherwise it keeps its visibility
			// from the layout file.
			layout_2.setVisibility(View.INVISIBLE);
		} else {
			Toast.makeText(context, "\u6682\u65e0\u6570\u636e", Toast.LENGTH_SHORT).show();
		}

		// Created with no looper argument while onCreate runs on the main thread, so messages from
		// the posting thread are handled on the main thread and may touch views; it is assigned
		// before any click can post.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Runs on the main thread after the posting thread finishes; the new comment is
				// added locally from the typed name and text once the server answers result "0".
				case 1:// comment posted: show it at the top of the list

					LogUtil.LogE(TAG, "handler");
					PublicResult rs = (PublicResult) msg.obj;
					// rs is null when the post or the parse gives nothing; then no local comment
					// is added.
					if (rs == null || !"0".equals(rs.getResult())) {
						Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show();
						break;
					}

					Comment com = new Comment();
					com.setCritics(str_name);
					com.setContent(str_content);
					datas_result.add(0, com);
					LogUtil.LogE(TAG, datas_result.size()+"*****");
					// Creates the adapter here if the first parse gave no list.
					if (mListView.getAdapter() == null) {
						messagePublicAdapter = new PinglunAdapter(context, datas_result);
						mListView.setAdapter(messagePublicAdapter);
					}
					// The adapter keeps a reference to datas_result, so the in-place insert only
					// shows after this notify.
					messagePublicAdapter.notifyDataSetChanged();
					break;

				}
			}
		};
	}

	/**
	 * Required by the listener interface; comments come only from the intent, so there is nothing
	 * to reload.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle:
			finish();
			break;
		// 发送回复
		case R.id.but_send:

			str_content = pinglun_text.getText().toString();
			if (!( str_content.equals(""))&&str_content!=null) {
				final Util util = new Util(context);
				// The stored nickname wins over the login name when it is not empty; the thread
				// below makes the same choice for "critics", so the comment shown locally carries
				// the name that was sent.
				String username = util.getFromSp("name", "");
				final String nick=util.getFromSp("nickname", "");
				new Comment();
				if(!nick.equals("")){
					str_name=nick;
					
				}else{
					str_name=username;
				}

				// The network call runs off the main thread, and its result goes back only through
				// the handler message.
				new Thread() {
					@Override
					public void run() {
						Map<String, String> postMsg = new HashMap<String, String>();
						postMsg.put("siteid", "3742");
						postMsg.put("userid", util.getFromSp("uid", null));
						// itemid ties the new comment to the item opened on this screen.
						postMsg.put("itemid", newsInfo.getId());if(!nick.equals("")){
							postMsg.put("critics", nick);
							
						}
						else
						postMsg.put("critics", username);
						postMsg.put("content", str_content);

						// The returned JSON is parsed and attached as msg.obj for the handler.
						String result = HttpUtil.httpPostMessage(Constans.PINGLUN_POST_URL, postMsg, null);
						LogUtil.LogE(TAG, "回复返回的信息"+result);
						PublicResult rs = (PublicResult) JsonPaser.getObjectDatas(PublicResult.class, result);
						Message msg = handler.obtainMessage();
						msg.what = 1;
						msg.obj = rs;
						handler.sendMessage(msg);

					}

				}.start();

			}

			break;
		}

	}

	private class PinglunAdapter extends BaseAdapter {
		List<Comment> newsInfos_result;

		public PinglunAdapter(Context context, List<Comment> newsInfos_result) {
			this.newsInfos_result = newsInfos_result;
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

			// Row ids are positions, so after an insert at the top every existing row's id shifts
			// by one.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			LayoutInflater inflater = LayoutInflater.from(context);
			// Child views are inflated and looked up only for a new row; recycled rows reuse the
			// holder stored in their tag.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.pinglun_item, null);
				vh.tv_name = (TextView) convertView.findViewById(R.id.comment_name);
				vh.tv_content = (TextView) convertView.findViewById(R.id.comment_content);
				vh.time = (TextView) convertView.findViewById(R.id.time);
				vh.img_head = (ImageView) convertView.findViewById(R.id.iv_head);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			Comment comment = newsInfos_result.get(position);
			vh.tv_name.setText(comment.getCritics());
			vh.tv_content.setText(comment.getContent());
			vh.time.setText(comment.getTimes());
			return convertView;
		}

	}

	/**
	 * Holds a row's child views so that recycled rows skip findViewById.
	 */
	class ViewHolder {

		TextView tv_name;
		TextView tv_content;
		TextView time;

		ImageView img_head;

	}

}
