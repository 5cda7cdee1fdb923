/*
 * Shows people loaded from the address carried in the NearbyData "GZ" extra, and opens
 * UserDetailActivity for a tapped person. onCreate sets the title, registers the item click
 * handler and issues NxtRestClient.get. onSuccess parses a NewsRoot, converts its news into
 * Contracts, and replaces both datas and the adapter. The click handler reads the activity's datas
 * field, which holds the same list reference the adapter was given.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gallavik.chat.model.Contracts;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.entity.NearbyData;
import com.gallavik.ynt.entity.NewsRoot;
import com.gallavik.ynt.gongqiu.MyListView;
import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.imageutil.ImageLoader;
import com.gallavik.ynt.utils.SoftApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人
 * 
 * @ClassName: NearbyPeopleActivity
 */

public class NearbyPeopleActivity extends Activity {
	private Context context;
	private ImageLoader loader;
	private NearbyData nearby;
	private TextView mTextView;
	/**
	 * Starts empty and is replaced in onSuccess; the item listener reads this field, not the
	 * adapter's own reference.
	 */
	private List<Contracts> datas = new ArrayList<Contracts>();
	private MyListView listView;
	private FuJinAdapter adapter;
	/**
	 * Only calls the constructor; onCreate is not run by this, so the object has no layout or
	 * intent.
	 */
	public static NearbyPeopleActivity newInstance() {
		NearbyPeopleActivity myFragment = new NearbyPeopleActivity();
		return myFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		loader = ImageLoader.getInstance(context);
		
		SoftApplication appState = ((SoftApplication)getApplication());
		appState.addActivity(NearbyPeopleActivity.this);
		setContentView(R.layout.activity_fujin);
		
		nearby = (NearbyData) getIntent().getSerializableExtra("GZ");

		listView = (MyListView) findViewById(R.id.listView_all);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent search = new Intent(context, UserDetailActivity.class);
				Bundle bundle = new Bundle();
				// One is subtracted from position, so the first data row is expected at position
				// 1; for example, position 1 reads datas.get(0).
				bundle.putSerializable("findinfo", (Serializable) datas.get(position - 1));
				search.putExtras(bundle);
				startActivity(search);
			}
		});
		
		mTextView = (TextView) this.findViewById(R.id.category_title);
		mTextView.setText(nearby.getAppname());
		
		// getParamater supplies the request address; no request parameters are sent.
		NxtRestClient.get(nearby.getParamater(), null,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtil.syso("content"+content);
						// A null or malformed response makes topic null, and the list is left as it is.
						NewsRoot topic = (NewsRoot) JsonPaser.getObjectDatas(NewsRoot.class, content);
						// Returning here keeps the earlier list and leaves the progress layout
						// visible.
						if (topic == null) {
							return;
						}
						datas = JsonPaser.getArrayDatas(Contracts.class, topic.getNews());
						adapter = new FuJinAdapter(context, datas);
						listView.setAdapter(adapter);

						// The progress layout is hidden only after a parsed reply; onFailure only
						// writes a log line, so it stays visible.
						RelativeLayout relativeLayout = (RelativeLayout) NearbyPeopleActivity.this
								.findViewById(R.id.topic_newsest_pro);
						relativeLayout.setVisibility(View.INVISIBLE);
					}
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						LogUtil.syso("onFailure：" + content);
					}
				});
	}

	public void onClick(View v) {
		int id = v.getId();
		// Only the back control finishes the activity; other ids are ignored.
		if (id == R.id.nearby_back) {
			finish();
		}

	}

	/**
	 * 联系人的Adapter
	 * 
	 * @ClassName: FuJinAdapter
	 */
	public class FuJinAdapter extends BaseAdapter {
		private Context mcontext;
		private List<Contracts> datas;

		/**
		 * Keeps the given list reference rather than a copy, so it shows whatever that list holds.
		 */
		public FuJinAdapter(Context context, List<Contracts> datas) {
			LogUtil.syso("daatas.size==" + datas.size());
			mcontext = context;
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = LayoutInflater.from(mcontext);
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = mInflater.inflate(R.layout.nearby_people, null);
				vh.upic = (ImageView) convertView.findViewById(R.id.iv_head);
				vh.nick = (TextView) convertView.findViewById(R.id.nickname);
				vh.sex = (ImageView) convertView.findViewById(R.id.ic_sex);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			Contracts c = datas.get(position);

			String sex = c.getSex();
			String pic_url = c.getUpic();
			String username = c.getUname();
			String nick = c.getNick();

			// A URL containing "http" is used as is; any other non-empty value is appended to
			// Constans.DOWNLOAD_IMAGE, so "a.jpg" becomes DOWNLOAD_IMAGE + "a.jpg". Null or empty
			// falls back to mini_avatar, which is also the placeholder while loading.
			if (pic_url != null && !"".equals(pic_url)) {
				if (pic_url.contains("http")) {
					loader.displayImage(pic_url, vh.upic, R.drawable.mini_avatar);
				} else {
					loader.displayImage((Constans.DOWNLOAD_IMAGE + pic_url), vh.upic,
							R.drawable.mini_avatar);
				}
			} else {
				vh.upic.setImageResource(R.drawable.mini_avatar);
			}
			// Only "女" selects the female icon; any other non-empty value selects the male icon,
			// and null or empty clears the background to transparent.
			if (sex != null && !sex.equals("")) {
				if (sex.equals("女")) {
					vh.sex.setBackgroundResource(R.drawable.ic_sex_female);
				} else {
					vh.sex.setBackgroundResource(R.drawable.ic_sex_male);
				}
			} else {
				vh.sex.setBackgroundColor(Color.TRANSPARENT);
			}
			// The nick is preferred over the username. If both are empty the text is left unset,
			// so a recycled row keeps the previous person's name.
			if (nick != null && !nick.equals("")) {
				vh.nick.setText(nick);
			} else if (username != null && !username.equals("")) {
				vh.nick.setText(username);
			}
			return convertView;
		}

		public class ViewHolder {
			public TextView nick;
			public ImageView upic, sex;
		}
	}
}
