/*
 * Shows a guide screen whose pages are images fetched from a server. onCreate hides the navigation
 * bar or title, sets the layout and starts GetLunBoImgTask. The task's background step posts to a
 * fixed JSON address and blocks until the request ends, while the response callback appends each
 * image URL to imgs. Back on the UI thread, onPostExecute builds one pager page and one indicator
 * dot per URL, then the dot array when at least one URL arrived. Page changes recolor the dots,
 * tapping a dot jumps to its page, and a drag held against the end of the last page shows a toast
 * once.
 */
package com.gallavik.ynt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.gallavik.jnb.R;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.adapter.ViewPageAdapter;
import com.gallavik.ynt.entity.Lunbo;
import com.gallavik.ynt.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 引导页面
 * 
 */
public class YinDaoMyActivity extends Activity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private ViewPageAdapter adapter;
	private ViewPager viewPager;
	private LinearLayout linearLayout;
	private int currIndex;
	private ImageView childimgview;
	/**
	 * Pages handed to ViewPageAdapter; page i matches imgs index i and the i-th dot in
	 * linearLayout.
	 */
	private List<View> list;
	/**
	 * Indicator dots, sized from imgs and filled from linearLayout's children by initPoint;
	 * updatePointIndicator indexes it by page position.
	 */
	private ImageView[] point;
	private String ver;
	private Util util;
	/**
	 * Image URLs written by the network callback and read by onPostExecute after the latch opens;
	 * its size sets the page and dot counts.
	 */
	List<String> imgs = new ArrayList<String>();
	private DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// SYSTEM_UI_FLAG_HIDE_NAVIGATION exists from API 14, so older devices only drop the title
		// bar, which has to be requested before setContentView.
		if (Build.VERSION.SDK_INT >= 14) {
			// 隐藏导航栏
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		}
		setContentView(R.layout.yindaomainactivity);
		util = new Util(YinDaoMyActivity.this);
		ver = "";
		// 显示轮播控件的图
		new GetLunBoImgTask(YinDaoMyActivity.this).execute();

	}

	/**
	 * Must run before initData. It builds display options that show the splash drawable while
	 * loading, for an empty URL and on failure, initializes the shared ImageLoader, and creates
	 * the page list that initData fills.
	 */
	private void initView() {
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.splash)
				.showImageOnLoading(R.drawable.splash)
				.showImageOnFail(R.drawable.splash)
				.resetViewBeforeLoading(false).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(YinDaoMyActivity.this));
		viewPager = (ViewPager) findViewById(R.id.vp_view);
		linearLayout = (LinearLayout) findViewById(R.id.ll_all);
		list = new ArrayList<View>();
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * Tags each dot with its index so onClick can read it back, colors all dots red, then marks
	 * dot 0 gray. onPostExecute calls it only when imgs is non-empty, since point[0] needs at
	 * least one element.
	 */
	private void initPoint() {
		point = new ImageView[imgs.size()];
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			point[i] = (ImageView) linearLayout.getChildAt(i);
			point[i].setImageResource(R.drawable.circle_red);
			point[i].setOnClickListener(this);
			point[i].setTag(i);
		}
		currIndex = 0;
		point[currIndex].setImageResource(R.drawable.circle_gray);
	}

	private void initData() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// Loads each URL into a new page asynchronously and adds a matching dot, so with 3 URLs
		// the pager gets 3 pages and linearLayout gets 3 dots.
		for (int i = 0; i < imgs.size(); i++) {
			ImageView imageView = new ImageView(this);
			ImageLoader.getInstance().displayImage(imgs.get(i), imageView,
					options, null);
			list.add(imageView);
			childimgview = new ImageView(this);// 创建指示点
			childimgview.setImageResource(R.drawable.circle_red);
			childimgview.setPadding(15, 0, 0, 20);
			linearLayout.addView(childimgview);
		}
		adapter = new ViewPageAdapter(list);
		viewPager.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		// The tag is the Integer index set in initPoint.
		int number = (Integer) view.getTag();
		viewPager.setCurrentItem(number);
	}

	private int lastValut = -1;
	private boolean isScrolling = false;
	private int count = 0;

	/**
	 * Detects a drag past the end: while dragging, an offset equal to the previous call's means
	 * the page did not move. With 3 pages, the user on position 2 drags left and two calls both
	 * report offset 0, so count goes from 0 to 1 and the toast shows. Later calls see count 1 and
	 * stay silent until onPageSelected resets it.
	 */
	@Override
	public void onPageScrolled(int position, float arg1, int valuePixels) {
		if (isScrolling) {
			if (lastValut == valuePixels) {
				// 最后一页
				if (position == list.size() - 1) {
					if (count == 0) {
						count++;
						// y页滑动到头了，在这里做处理
						Toast.makeText(YinDaoMyActivity.this, "向左滑动了", Toast.LENGTH_SHORT)
								.show();
					}

				}
			}
		}
		// Stored after the check so the next call compares against this one.
		lastValut = valuePixels;
	}

	@Override
	public void onPageSelected(int position) {
		// 更新点
		updatePointIndicator(position);
		// 重置滑动
		count = 0;
	}

	/**
	 * Resets every dot to red, then marks only the selected one gray.
	 */
	private void updatePointIndicator(int index) {
		// 改变点的图片
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			point[i] = (ImageView) linearLayout.getChildAt(i);
			point[i].setImageResource(R.drawable.circle_red);
		}
		point[index].setImageResource(R.drawable.circle_gray);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// 1 is ViewPager.SCROLL_STATE_DRAGGING; idle and settling both clear the flag, so offsets
		// reported while settling are not treated as drags at the end.
		if (state == 1) {
			isScrolling = true;
		} else {
			isScrolling = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	/**
	 * onPostExecute runs on the UI thread after doInBackground returns and builds the views from
	 * imgs, not from the Boolean result.
	 */
	class GetLunBoImgTask extends AsyncTask<String, Void, Boolean> {
		ProgressDialog dialog;

		public GetLunBoImgTask(Context context) {

		}

		@Override
		protected void onPostExecute(Boolean result) {
			System.out.println("@@@@@@@@@@@@@onPostExecute" + imgs);
			initView();
			initData();
			if (imgs.size() > 0) {
				initPoint();
			}
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			System.out.println("@@@@@@@@@@@doInBackground");
			// Fixed JSON path appended to the host_lunbo string resource.
			String FIEW_URL = getString(R.string.host_lunbo) + "/json/junongbao/jnblunbo.json";// 轮播图
			// The post returns at once and its callback fills imgs later, so doInBackground
			// waits until the request has finished.
			final CountDownLatch done = new CountDownLatch(1);
			NxtRestClient.post(FIEW_URL, null, new AsyncHttpResponseHandler() {
				private String newver;

				@SuppressLint("ResourceAsColor")
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					// The parsed Lunbo carries a version string and its image list as JSON text;
					// the version is saved under the key lunbover before it is compared.
					Lunbo lunbimgs = (Lunbo) JsonPaser.getObjectDatas(
							Lunbo.class, content);
					newver = lunbimgs.getVer();
					util.saveToSp("lunbover", newver);
					// Image URLs are collected only when the server version differs from ver;
					// otherwise imgs stays empty and no dots are built.
					if (!newver.equals(ver)) {
						try {
							JSONArray jsarray = new JSONArray(lunbimgs
									.getImgs());
							// Each array element must be an object with a upic string. A missing
							// key throws JSONException, caught below, and the URLs added before it
							// are kept.
							for (int i = 0; i < jsarray.length(); i++) {
								JSONObject img = (JSONObject) jsarray.get(i);
								imgs.add(img.getString("upic"));
							}
							System.out.println("@@@@@@@@@@@img" + imgs);
							try {
								// Delays the callback by one second before it returns, so the
								// latch, and with it the pager, waits that long too.
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						viewPager.setBackgroundResource(R.drawable.splash);
						return;
					}

				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					System.out.println("@@@@@@@@@@@error" + content);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// onFinish follows both success and failure, so the latch opens on either
					// outcome.
					done.countDown();
				}
			});
			try {
				done.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
	}
}
