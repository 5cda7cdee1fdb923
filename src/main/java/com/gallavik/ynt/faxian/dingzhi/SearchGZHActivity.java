/*
 * Runs one public-account search for the text passed in the "content" extra, posts it to
 * "searchpublicuser" and lists the matches. The reply is checked in order: an unparsable body and
 * then a non-"0" errorcode each show a message, and otherwise the items are appended to newslist.
 * After any successful reply an adapter over newslist is set and the progress bar is hidden, so an
 * error leaves an empty list. Rows open GZActivity as in the account list, and the back button
 * finishes the activity.
 */
package com.gallavik.ynt.faxian.dingzhi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.R;
import com.gallavik.ynt.entity.NewsRoot;
import com.gallavik.ynt.entity.XNBmsg;
import com.gallavik.ynt.imageutil.ImageLoader;
import com.gallavik.ynt.utils.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchGZHActivity extends Activity implements View.OnClickListener {
	private final static String TAG = "SearchGZHActivity";
	private Button btn_search_back;
	private String content;
	private ListView lv_search_gzh;
	private ProgressBar pb_search_gzh;
	private List<XNBmsg> newslist = new ArrayList<XNBmsg>();
	private Util util;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must be called before setContentView, because requesting a window feature
		// afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dz_search_gzh);
		btn_search_back = (Button) this.findViewById(R.id.btn_search_back);
		btn_search_back.setOnClickListener(this);
		lv_search_gzh = (ListView) this.findViewById(R.id.lv_search_gzh);
		pb_search_gzh = (ProgressBar) this.findViewById(R.id.pb_search_gzh);
		util = new Util(this);
		// getStringExtra returns null when the extra is absent, and that value is put into the
		// request parameters as is.
		content = this.getIntent().getStringExtra("content");

		Map<String, String> params = new HashMap<String, String>();
		params.put("content", content);
		NxtRestClientNew.post("searchpublicuser", params, new HttpCallBack() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				content = getContent(content);
				LogUtil.LogI(TAG, "搜索===" + content);
				// 解析数据
				NewsRoot rootdata = (NewsRoot) JsonPaser.getObjectDatas(NewsRoot.class, content);
				if (rootdata == null) {
					Util.showMsg(SearchGZHActivity.this, "搜索失败,请稍后重试");
				} else if (!"0".equals(rootdata.getErrorcode())) {
					Util.showMsg(SearchGZHActivity.this, rootdata.getMsg());
				} else {
					List<XNBmsg> list = JsonPaser.getArrayDatas(XNBmsg.class, rootdata.getNews());
					// 添加数据到集合
					for (int i = 0; i < list.size(); i++) {
						newslist.add(list.get(i));
					}
				}
				// This runs for all three outcomes, so an error still swaps the spinner for an
				// empty list.
				lv_search_gzh.setAdapter(new SearchGZHLVAdapter(newslist, SearchGZHActivity.this));
				pb_search_gzh.setVisibility(View.GONE);
			}
			@Override
			@Deprecated
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				content = getContent(content);
				LogUtil.LogI(TAG, "搜索失败===" + content);
				Util.showMsg(SearchGZHActivity.this, "搜索失败,请稍后重试");
			}
		});
	}
	@Override
	public void onClick(View v) {
		if (v == btn_search_back) {
			this.finish();
		}
	}

	/**
	 * Binds rows the same way as the fragment's adapter, but fills only the image and the name.
	 * The description and subscribed views of dz_item keep their layout defaults.
	 */
	public class SearchGZHLVAdapter extends BaseAdapter {
		private List<XNBmsg> lists;
		private Context context;
		private LayoutInflater inflater;
		private ImageLoader il;
		public SearchGZHLVAdapter(List<XNBmsg> list, Context context) {
			this.lists = list;
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			il = ImageLoader.getInstance(context);
		}
		public int getCount() {
			return lists.size();
		}
		public Object getItem(int position) {
			return lists.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.dz_item, null);
			}
			RelativeLayout rl_dz_item=(RelativeLayout) convertView.findViewById(R.id.rl_dz_item);
			ImageView iv_gzh=(ImageView) convertView.findViewById(R.id.iv_gzh);
			TextView tv_gzh=(TextView) convertView.findViewById(R.id.tv_gzh);
			//标题图片
			if(lists.get(position).getImage()!=null&&!"".equals(lists.get(position).getImage())){
				il.displayImage(lists.get(position).getImage(), iv_gzh, R.drawable.newdefault);
			}else{
				iv_gzh.setImageResource(R.drawable.newdefault);
			}
			tv_gzh.setText(lists.get(position).getName());
			// The listener is rebound on each call so a recycled row opens the item at its current
			// position. The Serializable cast needs the item class to implement Serializable.
			rl_dz_item.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,GZActivity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("GZ", (Serializable) lists.get(position));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			return convertView;	
		}
	}
}
