/*
 * Shows a swipeable full-screen gallery of image URLs passed in the launching Intent, with a row
 * of indicator dots and a control that saves the current image. onCreate reads the extras, builds
 * one dot per URL, and installs an adapter whose callback inflates a DragImageView page for each
 * position and starts an AsyncImageTask to load it. The shared field page tracks the visible
 * index: it is set from the starting position, updated by MyListener, and read by the download
 * click that runs MYTask. A tap on a page, or the last finger lifting from its image, closes the
 * activity.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.gallavik.jnb.R;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.utils.AsyncImageTask;
import com.gallavik.ynt.utils.Constans;
import com.gallavik.ynt.utils.DragImageView;
import com.gallavik.ynt.utils.MeiJingPagerAdapter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览页面，可左右切换并下载当前图片
 */
public class MyViewPagerJHActivity extends Activity implements View.OnClickListener {

	private PopupWindow pop;
	private Button btn_down;

	private ViewGroup viewGroup;

	// 存放图片路径的集合
	private List<String> pics = new ArrayList<String>();
	private int pager;
	//当前显示的页
	private int page;
	// 记录选项卡数量
	private ImageView[] images;

	List<View> mViewArray;
	private ImageView downloadimg;

	private int window_width, window_height;// 可见区域宽高

	private int state_height;// 状态栏的高度

	private DragImageView dragImageView;

	private ViewTreeObserver viewTreeObserver;

	private int MODE;

	private boolean isback=true;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView further down, or the platform rejects the window feature
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 将Activity放入Application进行管理
		SoftApplication appState = ((SoftApplication) getApplication());
		appState.addActivity(this);

		// Fills pager and pics before the dot array is sized from pics.
		getMyIntent();

		/****** 获取可见区域高度 **************/
		WindowManager manager = getWindowManager();
		window_width = manager.getDefaultDisplay().getWidth();
		// Height is reduced by a fixed 53 pixels; the result goes to each AsyncImageTask and,
		// minus the status bar, to each page image.
		window_height = manager.getDefaultDisplay().getHeight() - 53;

		LogUtil.syso("获取可見区域高度 window_width:" + window_width
				+ " window_height:" + window_height);

		// 获取layoutInflater对象
		LayoutInflater inflater = getLayoutInflater();

		// layoutInflater的inflate方法根据指定XML布局文件来利用ViewGroup实例化出一个View对象
		viewGroup = (ViewGroup) inflater.inflate(R.layout.viewpager, null);

		ViewGroup group = (ViewGroup) viewGroup.findViewById(R.id.viewGroup);
		ViewPager viewPager = (ViewPager) viewGroup
				.findViewById(R.id.viewPager);

		downloadimg = (ImageView) viewGroup.findViewById(R.id.downloadimg);
		downloadimg.setOnClickListener(new View.OnClickListener() {//下载事件
			
			@Override
			public void onClick(View arg0) {
				// Downloads the URL at the index held in page; with five URLs and a start of 2,
				// page stays 2 until the user swipes.
				new MYTask().execute(new String[]{pics.get(page)});
				// Shown at once while MYTask is still running, so it reports the target directory,
				// not a finished save.
				Toast.makeText(MyViewPagerJHActivity.this, "图片路径：" + Constans.NX_RECV_SAVE_PATH, Toast.LENGTH_LONG).show();
		
			}
		});

		// 指示点数组
		images = new ImageView[pics.size()];

		// 把每个选项卡添加进去
		for (int i = 0; i < pics.size(); i++) {

			ImageView imageView = new ImageView(this);

			// 宽高设置为包裹内容
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setPadding(0, 0, 10, 0);
			images[i] = imageView;

			// Only the dot at the start index is marked selected and sets page; if pager is
			// outside 0..size-1, no dot is selected and page stays 0.
			if (i == pager) {
				page = i;
				images[i].setImageResource(R.drawable.selected);
			} else {
				images[i].setImageResource(R.drawable.unselect);
			}

			group.addView(images[i]);
		}

		setContentView(viewGroup);

	

		MeiJingPagerAdapter myPagerAdapter = new MeiJingPagerAdapter(pics,
				new MeiJingPagerAdapter.ShowView() {

					/**
					 * 2个参数，一是容器，二是位置（索引）
					 */
					@Override
					public Object show(View container, int position) {
						LayoutInflater mInflater = LayoutInflater
								.from(MyViewPagerJHActivity.this);
						View view = mInflater.inflate(
								R.layout.waterfall_image_big, null);
						// This field is overwritten for every created page and names the latest
						// one; pageImage keeps the current page for its layout listener.
						dragImageView = (DragImageView)view.findViewById(R.id.image);
						final DragImageView pageImage = dragImageView;
						dragImageView.setTag(pics.get(position));
						
						AsyncImageTask task = new AsyncImageTask(new int[] {
								window_width, window_height });
						task.execute(dragImageView);

						
						dragImageView.setmActivity(MyViewPagerJHActivity.this);
						viewTreeObserver = dragImageView.getViewTreeObserver();

						viewTreeObserver
								.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

									@Override
									public void onGlobalLayout() {

										// The status bar height is measured once, on the first
										// layout of any page, from the top of the visible display
										// frame, then cached for all later pages and passes.
										if (state_height == 0) {

											// 获取状况栏高度

											Rect frame = new Rect();

											getWindow().getDecorView()
													.getWindowVisibleDisplayFrame(
															frame);

											state_height = frame.top;

											LogUtil.syso("state_height:"
													+ state_height);

										}
										// Runs on every global layout; with a 1280-pixel display
										// and a 50-pixel status bar, the usable height is 1280 -
										// 53 - 50 = 1177.
										pageImage.setScreen_H(window_height
												- state_height);
										pageImage.setScreen_W(window_width);

									}

								});
						
//						添加点击事件
						view.setOnClickListener(new MyOnClickListener());
					//触屏手势操作
						dragImageView.setOnTouchListener(new View.OnTouchListener() {
								
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									
								   // Masking strips pointer-index bits; only ACTION_UP, when the
								   // last finger leaves, finishes the activity. Returning true
								   // consumes every event, so DragImageView's own onTouchEvent
								   // never receives them.
								   switch(event.getAction() & MotionEvent.ACTION_MASK){
									   case MotionEvent.ACTION_UP:
										   finish();
										   break;
								   }
									
									return true;
								}
								
								private TimeCount timecount;
								private long time;
			});
						
						
						((ViewPager) container).addView(view, 0);
						// 返回inflate得到的View
						return view;

					}
				});

		viewPager.setAdapter(myPagerAdapter);
		viewPager.setOnPageChangeListener(new MyListener());

		// 设置当前要显示的是第几张图片
		viewPager.setCurrentItem(pager);
	}
	
    //初始化下载对话框内容layout
    private void initpowview() {
		
    	LayoutInflater inflater = LayoutInflater.from(this); 
		View view = inflater.inflate(R.layout.menu_download, null);
		btn_down = (Button) view.findViewById(R.id.btn_download);
		btn_down.setOnClickListener(this);
		//这里设置的是可以获取得到焦点,否则弹出菜单无法处理点击事件
		view.setFocusableInTouchMode(true);
		pop  = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
		//设置动画效果
		pop.setAnimationStyle(R.style.MenuAnimationFade);
		// A non-null background lets the popup react to outside touches and the back key on older
		// platform versions.
		pop.setBackgroundDrawable(new BitmapDrawable());
		
	}

	// 获取其他界面传过来的值
	private void getMyIntent() {

		Intent intent = getIntent();

		// Defaults to 0 when the extra is absent; the "img" extra is read as an ArrayList of URL
		// strings.
		pager = intent.getIntExtra("page", 0);

		pics = intent.getStringArrayListExtra("img");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_download:
			isback = true;
			changePopupWindowState();
			break;
		default:
			break;
		}
	}

	/**
	 * Requires pop to be built by initpowview first; each call flips it between hidden and shown
	 * at the bottom of the root layout.
	 */
	private void changePopupWindowState() {
		if (pop.isShowing()) {
			pop.dismiss();
		} else {
			pop.showAtLocation(viewGroup, Gravity.BOTTOM, 0, 0);
		}
	}

	// 图片切换监听
	class MyListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Each dot is set selected, then reset unless it is arg0, so with three dots and arg0
			// = 1 only the middle one ends selected.
			for (int i = 0; i < images.length; i++) {
				page = arg0;
				images[i].setImageResource(R.drawable.selected);
				if (arg0 != i) {
					images[i].setImageResource(R.drawable.unselect);
				}
			}

		}
	}

	// 图片点击监听
	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();

		}
	}

	// 返回点击监听
	class BacktoClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			MyViewPagerJHActivity.this.finish();
		}
	}

	// 定时显示下载菜单类
		class TimeCount extends CountDownTimer {

			public TimeCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				// A fresh PopupWindow is built on each finish, so the toggle finds it hidden and
				// shows it.
				isback = false;
				initpowview();
				changePopupWindowState();

			}
		}
		//下载网络图片类
		public class MYTask extends AsyncTask<String, Void, Bitmap>{

			private Bitmap bitmap;
			private File file;
			private File bigFile;
			@Override
			protected Bitmap doInBackground(String... param) {
				
				// mkdir creates only the last directory level; if a parent is missing, the file
				// write below throws inside the try.
				file = new File(Constans.NX_RECV_SAVE_PATH);
				if(!file.exists()){
					file.mkdir();
				}
				// Each file is named by the current time in milliseconds, with no extension.
				bigFile = new File(file + "/" +System.currentTimeMillis());
				try{
					URL url = new URL(param[0]);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream inputStream = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(inputStream);
					BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(bigFile));
					// Saved as JPEG at quality 80 whatever the source format was.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
					bos.flush();
					bos.close();
				}catch (Exception e){
					e.printStackTrace();
				}return bitmap;
			}
		}
}
