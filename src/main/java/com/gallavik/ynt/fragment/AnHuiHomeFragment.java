/*
 * Builds the Anhui home screen: onCreateView inflates the layout, reads the active network and
 * fills a grid of fourteen labelled icons whose taps open topic, expert, monitoring, mobile-paper,
 * service or sorting screens, most passing a fixed url code and a title. A separate path, initView
 * then setList, sizes a banner ViewPager to half the given width, loads article JSON from the
 * static cache or through MyTask, and attaches the three-page TopView banner. The context field is
 * shared by the inner classes and is reset in onCreateView and onResume. callphone builds a dial
 * prompt for a fixed number.
 */
package com.gallavik.ynt.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.setting.GetHost;
import com.gallavik.ynt.NJLDetails;
import com.gallavik.ynt.R;
import com.gallavik.ynt.ShenghuoMainActivity;
import com.gallavik.ynt.ShouJiBaoMainActivity;
import com.gallavik.ynt.SiQingJianCeMainActivity;
import com.gallavik.ynt.SortMainActivity;
import com.gallavik.ynt.TabTopicActivity;
import com.gallavik.ynt.adapter.MyListViewAdapter;
import com.gallavik.ynt.asytask.MyTask;
import com.gallavik.ynt.entity.NewsInfo;
import com.gallavik.ynt.entity.PICItem;
import com.gallavik.ynt.entity.TianQiInfo;
import com.gallavik.ynt.gongqiu.ExpertListActivity;
import com.gallavik.ynt.gongqiu.MyGridView;
import com.gallavik.ynt.utils.ImageTool;
import com.gallavik.ynt.utils.JsonPaser;
import com.gallavik.ynt.utils.LinePageIndicator;
import com.gallavik.ynt.widget.Constans;
import com.gallavik.ynt.widget.FlowIndicator;

import java.util.List;

/**
 * 安徽首页 Fragment
 */

public class AnHuiHomeFragment extends Fragment {
	
	private String sitid;
	private String title_id;
   
    private Intent intent;
    private ImageButton button1,button2,button3,button4,button5,button6,button7,button8;
    private LinearLayout tab1,tab2, tab3, tab4;
    private LinearLayout tianqi_linearlayout;
    private RelativeLayout layout_2;
    private ViewPager viewPager;
    private RelativeLayout rl;
    private ImageView tianqi_imageview;
    private TextView tianqi_textView,textView;
    
    private ListView tuijian_lv;
    private ScrollView scrollView;
    private RelativeLayout relativeLayout;
    
    /**
     * Articles parsed in setList; TheOnItemClickListener reads this list with a two-row offset,
     * and it stays null until setList runs.
     */
    private List<NewsInfo> coList;
    private List<PICItem> picItems;
    
    private long firstTime;
    
    //定义震动和初始化天气类
    private Vibrator mVibrator01 = null;
    private TianQiInfo mresult = null;
    
    String url_pic_gallery = Constans.ROOT_URL
			+ "index.php/category_interface/getTopFocusPic?siteid=" + "3739";
	
	/**
	 * Article-list endpoint that initView fetches when no cached JSON exists; the query fixes the
	 * site id and a start=0, end=10 range.
	 */
	String url = Constans.ROOT_URL + "index.php/category_interface/getYNArticle?siteid=" + "3739"+"&start=0&end=10";
	private MyTask.BackUI backUI;
	
	/**
	 * Static, so the last fetched article JSON outlives this fragment and is shared by every
	 * instance; initView uses it to skip the network request.
	 */
	public static String data;
	public static String mData;
	
	LinePageIndicator mIndicator;
	
	FlowIndicator mMyView;
	
	public LocationClient mLocationClient = null; 
	
	private String diqu;
	
	public TextView mtv;
   
    
    private MyListViewAdapter maAdapter;
    private ConnectivityManager cwjManager;
    private NetworkInfo isNetWork;
    /**
     * Set from getActivity() in onCreateView and onResume; the grid listener, TopView and
     * TheOnItemClickListener build their intents, toasts and views from it.
     */
    private  Context context;
    /**
     * Width given to newInstance; the banner pager and its scaled images are width by width/2, so
     * 720 gives 720x360.
     */
    private int width;
    /**
     * Writes id and width straight into the new fragment's fields; no arguments Bundle is used.
     */
    public static AnHuiHomeFragment newInstance(int id,int width) {
        AnHuiHomeFragment fragment = new AnHuiHomeFragment();
        fragment.id_2 = id;
        fragment.width = width;
        return fragment;
    }

    int id_2;
    GridView gridView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Set first because the grid listener attached below uses this field for its intents and
        // toasts.
        context = getActivity();
        // Inflated without a parent, so layout_ attributes on the root element are not applied at
        // this point.
        relativeLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_anhuihome, null);
        
    	
    	cwjManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network state is read when the view is built, and read again on each grid click.
		isNetWork = cwjManager.getActiveNetworkInfo();
        
		// Click positions match HomeGridViewAdapter's label order, and the switch in
		// HomeGirdViewListener relies on that order.
		MyGridView gridView = (MyGridView) relativeLayout.findViewById(R.id.anhui_homegridview);
		gridView.setOnItemClickListener(new HomeGirdViewListener());
		// Constans.grid_item_fabunames is passed in, but the cells show the adapter's own fourteen
		// labels.
		gridView.setAdapter(new HomeGridViewAdapter(getActivity(), Constans.grid_item_fabunames));

        return relativeLayout;
    }

    @Override
    public void onResume() {
        // Re-read before super so the field tracks the current activity when the fragment resumes.
        context = getActivity();
        super.onResume();
        
    }
    
   
    
    /**
     * Adds a new pager to layout_2 and fills it; rl, layout_2, mIndicator and textView must
     * already refer to views, because this method and setList use them directly.
     */
    private void initView() {
    	
    	viewPager = new ViewPager(context);
		// Height is half the width, matching the bitmap scaling in TopView.instantiateItem.
		viewPager.setLayoutParams(new ViewGroup.LayoutParams(width,
				width / 2));
		layout_2.addView(viewPager);
		
		MyTask.BackUI bu = new MyTask.BackUI() {
			
			@Override
			public void back(String result) {
				// A null result counts as a failed fetch: rl is hidden and a toast asks the user
				// to check the signal; data stays null, so the next call sends the request again.
				if(result == null){
					rl.setVisibility(View.GONE);
					Toast.makeText(context, "网络不好，请确认网络信号正常后再次连接！", Toast.LENGTH_SHORT).show();
				}else{
					data = result;
					setList(data);
				}
			}
		};
		
		// Cached JSON is shown at once; otherwise the request runs through MyTask and setList runs
		// later from the callback.
		if(data!=null){
			setList(data);
		}else{
			new MyTask(context,bu).execute(url);
		}
	}
    
    
    /**
     * Parses the JSON into coList, builds the list adapter for tuijian_lv, then attaches TopView
     * to the pager and links the indicator; viewPager must already exist, as initView creates it
     * before calling here.
     */
    private void setList(String data){
    	coList = JsonPaser.getCommenList(data);
    	LogUtil.LogE("haichao", coList.size()+"");
    	maAdapter = new MyListViewAdapter(context, coList,tuijian_lv);
		
		// TopView keeps only the text view from these arguments, so its pages come from its own
		// fixed arrays.
		viewPager.setAdapter(new TopView(picItems, textView));
		
		mIndicator.setViewPager(viewPager);
		// The listener's callbacks are empty, so page changes trigger no extra work in this
		// fragment.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// 页面选择响应函数
			@Override
			public void onPageSelected(int arg0) {
			}
			// 正在滑动
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			// 滑动状态改变
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
    	
    }

   
    /**
     * 安徽首页网格布局的监听
     */
    private class HomeGirdViewListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // A null NetworkInfo means there is no active network; every case below then shows a
            // toast instead of opening a screen.
            isNetWork = cwjManager.getActiveNetworkInfo();
            // Cases follow the adapter's label order; position 3 and any position above 13 match
            // no case, so those taps do nothing.
            switch (position) {
                case 0:
                    if (isNetWork != null) {
                        // TabTopicActivity receives a numeric url code, id 0 and the display
                        // title; cases 2, 4, 7, 9, 10, 11 and 12 repeat this with other codes.
                        intent = new Intent(context, TabTopicActivity.class);
                        intent.putExtra("url", 511);
                        intent.putExtra("id",0);
                        intent.putExtra("title", "三农资讯");
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "无网络！", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 1:
                    if (isNetWork != null) {
                    	// Only this case opens a screen with no extras.
                    	intent = new Intent(context, ExpertListActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "无网络！", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 2:
                    if (isNetWork != null) {
                        intent = new Intent(context, TabTopicActivity.class);
                        intent.putExtra("url", 512);
                        intent.putExtra("id",0);
                        intent.putExtra("title", "农业气象");
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "无网络！", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;

                case 4:
                    if (isNetWork != null) {
                        intent = new Intent(context,
                                TabTopicActivity.class);
                        intent.putExtra("url", 513);
                        intent.putExtra("id", 0);
                        intent.putExtra("title", "魅力乡村");
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "无网络！", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;

                case 5:
                    if (isNetWork != null) {
                        // The monitoring screen here and the mobile-paper screen in case 6 take
                        // the same url, id and title extras as the topic screen.
                        intent = new Intent(context,
                                SiQingJianCeMainActivity.class);
                        intent.putExtra("url", 514);
                        intent.putExtra("id", 0);
                        intent.putExtra("title", "四情监测");
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "无网络！", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;

                case 6:
                    if (isNetWork != null) {
                        intent = new Intent(context,
                                ShouJiBaoMainActivity.class);
                        intent.putExtra("url", 520);
                        intent.putExtra("id", 0);
                        intent.putExtra("title", "农村手机报");
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "无网络！", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                case 7:
                    if (isNetWork != null) {
                        intent = new Intent(context, TabTopicActivity.class);
                        intent.putExtra("url", 522);
                        intent.putExtra("id", 0);
                        intent.putExtra("title", "特色农业");
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "无网络！", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                case 8:
                    if (isNetWork != null) {
                    	// The service screen gets only id 2, and the sorting screen in case 13
                    	// only id 1; neither gets a url or a title.
                    	intent = new Intent(context, ShenghuoMainActivity.class);
                    	intent.putExtra("id", 2);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "无网络！", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                case 9:
                    if (isNetWork != null) {
                        intent = new Intent(context, TabTopicActivity.class);
                        intent.putExtra("url", 524);
                        intent.putExtra("id", 0);
                        intent.putExtra("title", "农机服务");
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "无网络！", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                case 10:
                    if (isNetWork != null) {
                        intent = new Intent(context,
                                TabTopicActivity.class);
                        intent.putExtra("url", 525);
                        intent.putExtra("id", 0);
                        intent.putExtra("title", "畜牧之窗");
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "无网络！", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                case 11:
                    if (isNetWork != null) {
                        intent = new Intent(context,
                                TabTopicActivity.class);
                        intent.putExtra("url", 526);
                        intent.putExtra("id", 0);
                        intent.putExtra("title", "农业信息网");
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "无网络！", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                case 12:
                    if (isNetWork != null) {
                        intent = new Intent(context,
                                TabTopicActivity.class);
                        intent.putExtra("url", 527);
                        intent.putExtra("id", 0);
                        intent.putExtra("title", "农资推介");
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "无网络！", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                case 13:
                    if (isNetWork != null) {
                        intent = new Intent(context,
                                SortMainActivity.class);
                        intent.putExtra("id", 1);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "无网络！", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;

            }

        }
    }

    /**
     * 安徽首页中gridview的适配器
     */
    public class HomeGridViewAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        /**
         * Labels in click order; imgId must keep the same length and order, because getView
         * indexes both arrays with one position while getCount uses only this one.
         */
        private String[] girdname = new String[]{"三农资讯", "专家咨询", "农业气象",
                "产品追溯", "魅力乡村", "四情监测", "农村手机报", "特色农业", "便民服务", "农机服务",
                "畜牧之窗", "农业信息网", "农资推介", "农业科技"};
        private int[] imgId =new int[] {R.drawable.anhuihome_sannongzixun,R.drawable.anhuihome_zhuanjiazixun,R.drawable.anhuihome_nongyeqixiang,R.drawable.anhuihome_chanpinzhuisu,
				R.drawable.anhuihome_meilixingcun,R.drawable.anhuihome_siqingjiance,R.drawable.anhuihome_nongcunshoujibao,R.drawable.anhuihome_tesenongye,
				R.drawable.anhuihome_bianminfuwu,R.drawable.anhuihome_nongjifuwu,R.drawable.anhuihome_xumuzhichuang,R.drawable.anhuihome_nongyexinxiwang,
				R.drawable.anhuihome_nongzituijie,R.drawable.anhuihome_nongyekeji};
        private String[] grid_item_fabunames;

        /**
         * Private, so only this fragment creates it; the inflater comes from the host activity.
         */
        private HomeGridViewAdapter(Context context, String[] grid_item_fabunames) {
            this.context = context;
            this.grid_item_fabunames = grid_item_fabunames;
            inflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return girdname.length;
        }

        @Override
        public Object getItem(int position) {
            return girdname[position];
        }

        @Override
        public long getItemId(int position) {
            // The position is returned as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on each call, and the convertView passed in is not reused.
            convertView = inflater.inflate(R.layout.home_gv_item, null);

            TextView main_gv_item_tv = (TextView) convertView.findViewById(R.id.main_gv_item_tv);
            ImageView main_gv_item_icon = (ImageView) convertView.findViewById(R.id.main_gv_item_icon);

            main_gv_item_tv.setText(girdname[position]);
            main_gv_item_icon.setImageResource(imgId[position]);

            return convertView;
        }
    }
    
    
    
    /**
     * 拨打电话的方法
     */
    public static AlertDialog.Builder callphone(final Context context,String url){
    	
    	// Returns the builder without showing it, so the caller must call show(); confirming fires
    	// ACTION_CALL to the fixed number, which needs the CALL_PHONE permission, and cancelling
    	// only closes the dialog.
    	return new AlertDialog.Builder(context)
    	.setTitle("拨打电话")
    	.setMessage("是否拨打电话:12316")
    	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
    	public void onClick(DialogInterface dialog, int whichButton) {
    	//点击“确定”后的操作
    	Intent intent=new Intent(Intent.ACTION_CALL, 
    	Uri.parse("tel:12316"));
    	// Uses the context argument rather than the fragment's field, so this static method works
    	// without an instance.
    	context.startActivity(intent);
    	}
    	})
    	.setNegativeButton("取消", new DialogInterface.OnClickListener() {
    	public void onClick(DialogInterface dialog, int whichButton) {
    	//点击“取消”后不做任何操作
    	}

    	});

    }
    /**
     * Opens the tapped article's source URL in NJLDetails.
     */
    public class TheOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(context, NJLDetails.class);
			
			// List position 2 maps to coList index 0; a position below 2 gives a negative index,
			// and get then throws IndexOutOfBoundsException.
			intent.putExtra("webviewpath", coList.get(position-2).getSrcurl());
			startActivity(intent);
		}
    }
    
    
    
    /**
     * Three-page banner of fixed images and fixed detail links, where the page count, the images
     * and urls all share indices 0 to 2.
     */
    public class TopView extends PagerAdapter{

		TextView textview;
		
		public TopView(List<PICItem> result, TextView textview) {
			this.textview = textview;
		}
		
		/**
		 * Built with GetHost.getHost() when the adapter is constructed; each entry's index matches
		 * its page position.
		 */
		String[] urls = new String[] {
				GetHost.getHost()+"/meilisannong/server/index.php/category_interface/getDetail_1?articleid=15859",
				GetHost.getHost()+"/meilisannong/server/index.php/category_interface/getDetail_1?articleid=14737",
				GetHost.getHost()+"/meilisannong/server/index.php/category_interface/getDetail_1?articleid=15465"
		
		};
		
		@Override
		public int getCount() {
			// Must not exceed the three entries in urls and images, which are both indexed by
			// position.
			return 3;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// This check holds because instantiateItem returns the page view itself as the key
			// object.
			return view == object;
		}
		
		
		/**
		 * Removes the page the pager discards; the object is the view that instantiateItem added.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		
		@Override
		public Object instantiateItem(View container, final int position) {
			
			LayoutInflater mInflater = LayoutInflater.from(context);
			View view = mInflater.inflate(R.layout.image_big, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.image);
			
			int[] images = new int[]{ R.drawable.viewpager1,R.drawable.viewpager2 ,R.drawable.viewpager3};
			Drawable drawable1 = context.getResources().getDrawable(images[position]);
			// The cast needs each banner resource to be a bitmap drawable; any other drawable type
			// throws ClassCastException.
			BitmapDrawable bd =(BitmapDrawable)drawable1;
			Bitmap bitmap = bd.getBitmap();
			// Scales to width by width/2, so width 720 gives 720x360, matching the pager size set
			// in initView.
			Bitmap bmp=ImageTool.getScaleImg(bitmap, width, width/2);
			imageView.setImageBitmap(bmp);

			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is final and captured, so each page opens its own link.
					String url = urls[position];
					Intent intent = new Intent(context, NJLDetails.class);
					intent.putExtra("title", "益农通");
					intent.putExtra("webviewpath", url);
					context.startActivity(intent);
				}
			});
			((ViewPager) container).addView(view, 0);
			// The view was added at index 0 of the pager and is returned as the key that
			// isViewFromObject compares.
			return view;
		}

		/**
		 * Empty update hooks and a null saved state mean the banner keeps no state across a
		 * restore.
		 */
		@Override
		public void finishUpdate(View arg0) {
			
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
			
		}
	}
    
}
