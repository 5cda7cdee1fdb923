/*
 * Shows the image strings passed in the "img" extra as swipeable full-screen pages with indicator
 * dots. onCreate reads the start page and the list, adds one dot per image, then gives the list to
 * MeiJingPagerAdapter with a ShowView callback. The callback inflates a page, tags its
 * DragImageView with the string and starts an AsyncImageTask sized to the window. Each page's
 * layout listener stays registered, so it fills the shared state_height once and then sets that
 * page's screen size on every layout pass. MyListener keeps one dot selected, and a tap on a page
 * finishes the activity.
 */
package com.gallavik.ynt.gongqiu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.R;
import com.gallavik.ynt.gongqiu.util.AsyncImageTask;
import com.gallavik.ynt.gongqiu.util.MeiJingPagerAdapter;
import com.gallavik.ynt.gongqiu.util.MeiJingPagerAdapter.ShowView;
import com.gallavik.ynt.utils.SoftApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * viewpager浏览图片
 */
public class MyViewPagerJHActivity extends Activity {
	private ImageView[] images;
	/**
	 * Start page index from the "page" extra, 0 when absent.
	 */
	private int pager;
	private int MODE;
	//屏幕的宽和高
	private int window_height,window_width;
	//状态栏的高度
	private int state_height;
	//用于在布局完成时获取状态栏高度
	private ViewTreeObserver viewTreeObserver;
	//图片类
	private DragImageView dragImageView;
	private List<String> pics = new ArrayList<String>();

	List<View> mViewArray;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = ((SoftApplication) getApplication());
		appState.addActivity(this);


		// Must come before the dot loop and the adapter, which both depend on pics and pager.
		getMyIntent();
		WindowManager wm = this.getWindowManager();
		window_width = wm.getDefaultDisplay().getWidth();
		// Subtracts a fixed 53 pixels now, and the layout listener later subtracts the status bar;
		// a 1920-pixel display gives 1867, and with a 60-pixel status bar setScreen_H receives
		// 1807.
		window_height = wm.getDefaultDisplay().getHeight() - (22 * 2 + 9); //获取可视区域高度
		LogUtil.syso("获取可見区域高度 window_width:" + window_width + " window_height:" + window_height);

		LayoutInflater inflater = getLayoutInflater();
		final ViewGroup view = (ViewGroup) inflater.inflate(R.layout.viewpager, null);
		ViewGroup group = (ViewGroup)view.findViewById(R.id.viewGroup);
		final ViewPager viewPager = (ViewPager)view.findViewById(R.id.viewPager);


		// The dot array has one slot per image, and slot pager starts selected; a pager at or past
		// pics.size() leaves all dots unselected.
		images = new ImageView[pics.size()];
		for(int i=0; i<pics.size(); i++){
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			imageView.setPadding(0, 0, 10, 0);
			images[i] = imageView;
			if(i == pager){
				images[i].setImageResource(R.drawable.selected);
			}else{
				images[i].setImageResource(R.drawable.unselect);
			}
			group.addView(images[i]);
		}
		setContentView(view);
		// The callback inflates one page, adds it to the pager at index 0 itself and returns the
		// same view.
		MeiJingPagerAdapter myPagerAdapter = new MeiJingPagerAdapter(pics, new ShowView() {
            @Override
            public Object show(View container, int position) {
                //实现一个自定义的view，有了view就可以去获取view里面的imageview组件对象
                LayoutInflater mInflater = LayoutInflater.from(MyViewPagerJHActivity.this);
                View view = mInflater.inflate(R.layout.waterfall_image_big, null);
                // This field is reassigned on each page creation; the layout callback below
                // acts on the image of the page it was registered for.
                dragImageView = (DragImageView) view.findViewById(R.id.image);
                final DragImageView pageImage = dragImageView;
                //给自定义的view设置一个tag
                dragImageView.setTag(pics.get(position));
                // The loader receives width and reduced height as a two-element array and works on
                // the image whose tag is this page's string.
                AsyncImageTask loader = new AsyncImageTask(new int[]{window_width, window_height});
                loader.execute(dragImageView);
                dragImageView.setmActivity(MyViewPagerJHActivity.this);
                //绑定实时监听事件
                viewTreeObserver = dragImageView.getViewTreeObserver();
                // This listener is never unregistered, so it runs on each global layout of the
                // image and sets the same size again; if the first measurement reads 0, the next
                // pass measures again.
                viewTreeObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The guard on 0 means the status bar is measured only on the first
                        // global layout that fires; each page's image then gets the screen size.
                        if (state_height == 0) {
                            Rect frame = new Rect();
                            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                            state_height = frame.top;
                            LogUtil.syso("state_height:" + state_height);
                        }
                        //初始化可视的宽度和高度
                        pageImage.setScreen_H(window_height - state_height);
                        pageImage.setScreen_W(window_width);

                    }
                });
                // Each page closes the viewer on tap through MyOnClickListener.
                view.setOnClickListener(new MyOnClickListener());
                ((ViewPager)container).addView(view, 0);
                return view;
            }
        });
		viewPager.setAdapter(myPagerAdapter);
		viewPager.setOnPageChangeListener(new MyListener());
		// Opens on the requested page; the loop above has already selected the matching dot.
		viewPager.setCurrentItem(pager);

	}
	private void getMyIntent() {
		Intent it = getIntent();
		pager = it.getIntExtra("page", 0);
		// The list is read under "img", not "pics", so callers of this activity must use that key.
		pics = it.getStringArrayListExtra("img");
	}

	class BacktoClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View paramView)
		{
			finish();
		}
	}

	class MyListener implements OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Each dot is set selected and then reset unless it is arg0, so only dot arg0 stays
			// selected; for four dots and arg0 = 2 the result is unselect, unselect, selected,
			// unselect.
			for(int i=0; i<images.length; i++){
				images[i].setImageResource(R.drawable.selected);
				if(arg0 != i){
					images[i].setImageResource(R.drawable.unselect);
				}
			}
		}

	}
	/**
	 * Set on every page view, so tapping a picture ends the activity.
	 */
	class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			finish();
		}

	}
}
