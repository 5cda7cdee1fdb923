/*
 * Hosts a market section as an ActivityGroup with several parts: a tab gallery, a title bar with a
 * sliding highlight label, four clickable areas and a content container. Each click moves the
 * highlight from startX to an offset that is a multiple of avg_width and relabels it. It then
 * starts a child activity under a fixed id through LocalActivityManager and embeds that activity's
 * decor view in layout_news_main. toSelectItems picks the first child from the "indexFlag" extra.
 * Static fields hold the highlight views, inflater, offsets and the instance itself. These let the
 * static broadcast receiver move the highlight and post message 0 to the instance's handler, which
 * loads ShiChangJiaGeActivity. The receiver therefore relies on onCreate having run first.
 */
package com.gallavik.ynt;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.adapter.GalleryTabAdapter;
import com.gallavik.ynt.asytask.MyTask;
import com.gallavik.ynt.entity.TitleEntity;
import com.gallavik.ynt.listener.GellOnItemClickListener;
import com.gallavik.ynt.utils.MoveBg;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.widget.Constans;

import java.util.List;

public class ShichangMainActivity extends ActivityGroup implements View.OnClickListener{
	Intent intent;
	/**
	 * The container that slides as the highlight. It is static so that MybroadcaseOfHome can move
	 * it.
	 */
	private static RelativeLayout relativeLayout;
	private ConnectivityManager cwjManager;//网络管理
	private NetworkInfo isNetWork;//获取网络服务
	RelativeLayout layout_2;
	private RelativeLayout layout_pinzhong, layout_diqu, layout_gongqiu, layout_fabu;
	static View page;
	/**
	 * The highlight's current x offset. Each move passes it as the starting point and then
	 * overwrites it with the target.
	 */
	static int startX;
	private static LayoutInflater inflater;
	static TextView tv_front;
	String path = Constans.ROOT_URL + "index.php/category_interface/getYNErCategory?siteid=" + "3739" + "&type=" + "schq";
	private RelativeLayout layout_news_main;
	private List<TitleEntity> titList;
	/**
	 * Set in initViews as a quarter of (screen width - 20) px. For a 1080 px screen this is 1060 /
	 * 4 = 265, giving offsets 0, 265, 530 and 795.
	 */
	static int avg_width = 0;
	private String[] tid;
	/**
	 * Assigned only at the end of onCreate. Until then the receiver's call through it would throw
	 * a NullPointerException.
	 */
	private static ShichangMainActivity shichangMainActivity;
	public static Context mContext;
	private static String id_2;
	/**
	 * 收到“com.yinong.BROADCASEHOME”广播后，把滑块移回首位，
	 * 并通过非static的Handler重新加载价格页
	 */
	public static class MybroadcaseOfHome extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.yinong.BROADCASEHOME")){
				// The "weizhi" extra must be present. "two" moves the highlight from avg_width to
				// 0, and any other value moves it from avg_width*2 to 0.
				if(intent.getStringExtra("weizhi").equals("two")){
					MoveBg.moveFrontBg(relativeLayout, avg_width, 0, 0, 0);
				}else{
					MoveBg.moveFrontBg(relativeLayout, avg_width*2, 0, 0, 0);
				}
				
				startX = 0;
				tv_front.setText("价格");
				page =inflater.inflate(R.layout.layout_news_top, null);
				Message msg = new Message();
				msg.what = 0;
				// The handler was created with the activity on the main thread, so the page swap
				// in handleMessage runs there.
				shichangMainActivity.handler.sendMessage(msg);
		    }		
		}
	}
	public  Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			// Only what == 0 is handled; any other message is ignored.
			case 0:
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
				Intent broad_intent = new Intent(ShichangMainActivity.this,ShiChangJiaGeActivity.class);
				broad_intent.putExtra("id", id_2);
				// Starts or resumes the child under the id "activity1" and takes its window's
				// decor view, so it can be embedded as an ordinary view.
				page = ShichangMainActivity.this.getLocalActivityManager().startActivity("activity1", broad_intent).getDecorView();
				// Clearing the container first keeps exactly one child page visible.
				layout_news_main.removeAllViews();
				layout_news_main.addView(page, params);
				break;
			}
		};
	};
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = ((SoftApplication) getApplication());
		appState.addActivity(this);
		setContentView(R.layout.layout_shichang_news);
		cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		initViews();
		shichangMainActivity = this;
	}
	/**
	 * 这是初次进入的时候进行的初始化
	 */
	private void initViews() {
		// Saves the "id" extra (default 0) in the shared Constans.onSelectId. The same value
		// selects the gallery tab and is passed to GellOnItemClickListener.
		Constans.onSelectId = getIntent().getIntExtra("id", 0);
		Gallery tabGallery = (Gallery) findViewById(R.id.tab_gallery);
		GalleryTabAdapter adapter = new GalleryTabAdapter(ShichangMainActivity.this, Constans.tab_galls);
		tabGallery.setAdapter(adapter);
		tabGallery.setSelection(getIntent().getIntExtra("id", 0));
		tabGallery.setOnItemClickListener(new GellOnItemClickListener(getIntent().getIntExtra("id", 0),ShichangMainActivity.this));
		Button bt_back = (Button) findViewById(R.id.news_view_back);
		bt_back.setOnClickListener(this);
		
		layout_2 = (RelativeLayout) findViewById(R.id.layout_title_bar);
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout_news_main = (RelativeLayout) findViewById(R.id.layout_news_main);
		layout_pinzhong = (RelativeLayout) findViewById(R.id.layout_pinzhong);
		layout_diqu = (RelativeLayout) findViewById(R.id.layout_diqu);
		layout_gongqiu = (RelativeLayout) findViewById(R.id.layout_gongqiu);
		layout_fabu = (RelativeLayout) findViewById(R.id.layout_fabu);
		
		layout_pinzhong.setOnClickListener(onClickListener);
		layout_diqu.setOnClickListener(onClickListener);
		layout_gongqiu.setOnClickListener(onClickListener);
		layout_fabu.setOnClickListener(onClickListener);
		
		 
		// The highlight is built in code: tv_front sits inside relativeLayout, which is added to
		// the title bar with a width of avg_width.
		relativeLayout = new RelativeLayout(ShichangMainActivity.this);
		tv_front = new TextView(ShichangMainActivity.this);
		tv_front.setBackgroundResource(R.drawable.slidebar);
		relativeLayout.setGravity(Gravity.CENTER);
		tv_front.setTextColor(Color.WHITE);
		tv_front.setText("价格");
		tv_front.setGravity(Gravity.CENTER);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();  
	    avg_width = (dm.widthPixels-20) / 4;
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(avg_width, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		RelativeLayout.LayoutParams rlParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlParams2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		
		relativeLayout.addView(tv_front, rlParams2);
		layout_2.addView(relativeLayout, rlParams);
			
		// Runs last because it needs layout_news_main, the highlight and avg_width to be set.
		toSelectItems();
	}
	

	private void toSelectItems() {
		intent = getIntent();
		// With no "indexFlag" the value is 0, which opens 行情 at offset 0 but only when a network
		// is active. A value of 1 opens 供求 at avg_width*3. Any other value embeds nothing.
		int index = intent.getIntExtra("indexFlag", 0);
		switch (index) {
		case 0:
			// A null result means there is no active network, so only a toast is shown and the
			// container stays empty.
			isNetWork = cwjManager.getActiveNetworkInfo();
			if(isNetWork != null)
			{
				MoveBg.moveFrontBg(relativeLayout, startX, 0, 0, 0);
				startX = 0;
				tv_front.setText("行情");
				intent = new Intent(this,TabTopicActivity.class);
				intent.putExtra("url", 464);
				intent.putExtra("id", 2);
				intent.putExtra("title", "行情");
				page = ShichangMainActivity.this.getLocalActivityManager().startActivity("activity2", intent).getDecorView();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
				// No removeAllViews here, because the container is still empty on first entry.
				layout_news_main.addView(page, params);
				
			}else{
				Toast. makeText(ShichangMainActivity.this, "无网络！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			MoveBg.moveFrontBg(relativeLayout, startX, avg_width*3, 0, 0);
			startX = avg_width*3;
			intent = new Intent(this,ShiChangGongQiuActivity.class);
			intent.putExtra("shortname", "gongqiu");
			tv_front.setText("供求");
			page = ShichangMainActivity.this.getLocalActivityManager().startActivity("activity4", intent).getDecorView();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			layout_news_main.addView(page, params);
			break;
		default:
			break;
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		// A single LayoutParams instance, reused for every page this listener embeds.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

		@Override
		public void onClick(View v) {
			// Checked on every click, but only the 行情 branch uses the result.
			isNetWork = cwjManager.getActiveNetworkInfo();//网络连接
			switch (v.getId()) 
			{
			case R.id.layout_pinzhong://行情
				// Without a network, page keeps its previous value, and the lines after the switch
				// add that value again.
				if(isNetWork != null)
				{
					MoveBg.moveFrontBg(relativeLayout, startX, 0, 0, 0);
					startX = 0;
					tv_front.setText("行情");
					page =inflater.inflate(R.layout.layout_news_top, null);
					intent = new Intent(ShichangMainActivity.this,TabTopicActivity.class);
					intent.putExtra("url", 464);
					intent.putExtra("id", 2);
					intent.putExtra("title", "行情");
					page = ShichangMainActivity.this.getLocalActivityManager().startActivity("activity2", intent).getDecorView();
				}else
				{
					Toast. makeText(ShichangMainActivity.this, "无网络！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.layout_diqu://商家信息
				// Each area has a fixed highlight offset: 商家 at avg_width, 供求 at avg_width*2, 发布
				// at avg_width*3. With avg_width 265, a move from 供求 to 商家 goes from 530 to 265.
				MoveBg.moveFrontBg(relativeLayout, startX, avg_width, 0, 0);
				startX = avg_width;
				tv_front.setText("商家");
				page = inflater.inflate(R.layout.layout_news_top, null);
				intent = new Intent(ShichangMainActivity.this,ShiChangShangJiaActivity.class);
				intent.putExtra("shortname", "shangjia");
				page = ShichangMainActivity.this.getLocalActivityManager().startActivity("activity3", intent).getDecorView();
				break;
			case R.id.layout_gongqiu://供求信息
				MoveBg.moveFrontBg(relativeLayout, startX, avg_width*2, 0, 0);
				startX = avg_width*2;
				tv_front.setText("供求");
				page = inflater.inflate(R.layout.layout_news_top, null);
				intent = new Intent(ShichangMainActivity.this,ShiChangGongQiuActivity.class);
				intent.putExtra("shortname", "gongqiu");
				page = ShichangMainActivity.this.getLocalActivityManager().startActivity("activity4", intent).getDecorView();
				break;
			case R.id.layout_fabu://发布信息
				MoveBg.moveFrontBg(relativeLayout, startX, avg_width*3, 0, 0);
				startX = avg_width*3;
				tv_front.setText("发布");
				page = inflater.inflate(R.layout.layout_news_top, null);
				intent = new Intent(ShichangMainActivity.this,ShiChangFaBuAllActivity.class);
				intent.putExtra("my_id", "shichang");
				page = ShichangMainActivity.this.getLocalActivityManager().startActivity("activity5", intent).getDecorView();
				break;
			default:
				break;
			}
			// Every branch ends here, so the container is cleared and then shows only the current
			// page.
			layout_news_main.removeAllViews();
			layout_news_main.addView(page, params);
		}

	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_view_back:
			// The back button closes the whole group, and the embedded children close with it.
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Maps tab names from the server to fixed slots in tid. A name that does not match leaves its
	 * slot null. The array has one slot per tab, so fewer than five entries still fit.
	 */
	MyTask.BackUI bui = new MyTask.BackUI() {
		// Holds the tname of the entry currently being checked inside the loop.
		String name;

		@Override
		public void back(String result) {

			// This JsonPaser comes from the nxtapp json package and maps the result into
			// TitleEntity objects. A null list skips the mapping step completely.
			titList = JsonPaser.getArrayDatas(TitleEntity.class, result);
			if (titList != null) {
				// A fresh array on each callback. For example, entries named 价格 and 供求 fill tid[0]
				// and tid[3] and leave the other three slots null.
				tid = new String[5];
				for (int i = 0; i < titList.size(); i++) {
					name = titList.get(i).getTname();
					if ("价格".equals(name)) {
						tid[0] = titList.get(i).getTid();
					} else if ("品种".equals(name)) {
						tid[1] = titList.get(i).getTid();
					} else if ("地区".equals(name)) {
						tid[2] = titList.get(i).getTid();
					} else if ("供求".equals(name)) {
						tid[3] = titList.get(i).getTid();
					} else if ("公布".equals(name)) {
						tid[4] = titList.get(i).getTid();
					}

				}

			}
			// Runs whether or not parsing produced a list.
			initViews();
		}

	};

}
