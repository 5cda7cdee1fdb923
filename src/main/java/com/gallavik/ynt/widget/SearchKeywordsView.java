/*
 * Fills a vertical container supplied by the caller with keyword buttons, packed into centered
 * horizontal rows that wrap when the estimated width passes displayWidth. Each button's listener
 * maps its keyword to a sitid string, and for the animal keywords also to kids. It then starts one
 * of two activities with title_id, sitid and kids as extras. The sitid and kids fields are shared
 * by all listeners and written on each click. Nothing is built until initSearchKeywordsView is
 * called, and each call appends a new set of rows to the same container.
 */
package com.gallavik.ynt.widget;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gallavik.ynt.FactoryActivity;
import com.gallavik.ynt.Factory_jingjirenActivity;
import com.gallavik.ynt.R;

import java.util.ArrayList;

public class SearchKeywordsView {
	private static final int MARGIN_TOP_BOTTOM = 15;// 上下间距
	private static final int MARGIN_LEFT_RIGHT = 10;// 左右间距
	private static final int PADING_TOP_BOTTOM = 10;// 上下边距
	private static final int PADING_LEFT_RIGHT = 10;// 左右边距
	private String sitid;
	private String kids;
	private String title_id;
	private Context mcontext;
	private ArrayList<String> mkeywords;
	private LinearLayout mKeywordsLayout;
	/**
	 * Row width limit in pixels; a row wraps once the summed item widths would exceed it.
	 */
	private int mdisplayWidth = 0;
	private Animation animation1;
	private Animation animation2; 
	private Animation animation3; 
	
	public SearchKeywordsView(Context context,ArrayList<String> keywords,LinearLayout keywordsLayout,int displayWidth) {
		mcontext = context;
		mkeywords = keywords;
		mKeywordsLayout = keywordsLayout;
		mdisplayWidth = displayWidth;
	}
	public void initSearchKeywordsView()
	{
		// One full-width, wrap-height params object reused for every row layout.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		float rowWidth = 0;
		LinearLayout rowLayout = null;
		for (int i = 0, length = mkeywords.size(); i < length; i++) {
			final String text = mkeywords.get(i);
			Button textView = createTextView(text, i);
			textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
						// Only "畜禽经纪人" opens Factory_jingjirenActivity; every other keyword,
						// whether matched below or not, opens FactoryActivity.
						if(text.equals("畜禽经纪人"))
						{
							sitid="17";
							Intent intent7=new Intent(mcontext,Factory_jingjirenActivity.class);
							
							intent7.putExtra("title_id",text);
							intent7.putExtra("sitid",sitid);
							intent7.putExtra("kids",kids);
				            mcontext.startActivity(intent7);
						}else
						{
							 if(text.equals("兽药"))
							 {
								 sitid="2";
							 }
							 else if(text.equals("疫苗"))
							 {
								 sitid="7";
							 }
							 else if(text.equals("饲料"))
							 {
								 sitid="5";
							 }
							 else if(text.equals("交易市场"))
							 {
								 sitid="9";
							 }
							 else if(text.equals("肉联厂"))
							 {
								 sitid="16";
							 }
							 else if(text.equals("猪"))
							 {
								 // The six animal keywords share sitid "3" and are told apart only
								 // by kids, which carries the keyword text itself.
								 sitid="3";
								 kids = "猪";
							 }
							 else if(text.equals("鸡"))
							 {
								 sitid="3";
								 kids = "鸡";
							 }
							 else if(text.equals("牛"))
							 {
								 sitid="3";
								 kids = "牛";
							 }
							 else if(text.equals("羊"))
							 {
								 sitid="3";
								 kids = "羊";
							 }
							 else if(text.equals("鸭"))
							 {
								 sitid="3";
								 kids = "鸭";
							 }
							 else if(text.equals("鹅"))
							 {
								 sitid="3";
								 kids = "鹅";
							 }
							 else if(text.equals("畜牧局"))
							 {
								 sitid="18";
							 }
							 else if(text.equals("医疗机构"))
							 {
								 sitid="19";
							 }
							 else if(text.equals("官方兽医"))
							 {
								 sitid="12";
							 }
							 else if(text.equals("饲料原料"))
							 {
								 sitid="14";
							 }
							 else if(text.equals("器械"))
							 {
								 sitid="15"; 
							 }
				             Intent intent7=new Intent(mcontext,FactoryActivity.class);
				            
				             intent7.putExtra("title_id",text);
				             intent7.putExtra("sitid",sitid);
				             intent7.putExtra("kids",kids);
				             mcontext.startActivity(intent7);
				            }    
					}
			});
			// Measured after createTextView has set the 20sp text size, so the paint gives the
			// final text width. Padding and margin add 40 pixels, so text 100 wide gives 140.
			float itemWidth = textView.getPaint().measureText(text)
					+ (PADING_LEFT_RIGHT + MARGIN_LEFT_RIGHT) * 2;
			rowWidth += itemWidth;
			// 换行
			if (rowLayout == null || rowWidth > mdisplayWidth) {
				rowWidth = itemWidth;
				rowLayout = getHorizontalLinearLayout(lp);
				mKeywordsLayout.addView(rowLayout);
			}
			rowLayout.addView(textView);
		}
		
	}

	private LinearLayout getHorizontalLinearLayout(ViewGroup.LayoutParams lp) {
		LinearLayout layout = new LinearLayout(mcontext);
		layout.setLayoutParams(lp);
		layout.setGravity(Gravity.CENTER);
		return layout;
	}

	/**
	 * Builds one keyword button, with the index choosing its text color and entrance animation in
	 * a cycle of six.
	 */
	private  Button createTextView(String lable, int i) {
		LinearLayout.LayoutParams lp;	
		// Weight 1.0 spreads spare row width equally among the buttons of a row, with margins of
		// 10 left and right and 15 top and bottom.
		lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		lp.leftMargin = MARGIN_LEFT_RIGHT;
		lp.rightMargin = MARGIN_LEFT_RIGHT;
		lp.topMargin = MARGIN_TOP_BOTTOM;
		lp.bottomMargin = MARGIN_TOP_BOTTOM;
		Button view=new Button(mcontext);
		 animation1 = AnimationUtils.loadAnimation(mcontext, R.anim.list_anim); 
		 animation2 = AnimationUtils.loadAnimation(mcontext, R.anim.list_anim2);
		 animation3 = AnimationUtils.loadAnimation(mcontext, R.anim.list_anim3);
		 // For i from 0 to 5 the pairs are blue/list_anim, green/list_anim3, red/list_anim2,
		 // orange2/list_anim2, purple/list_anim and black/list_anim3. For example, i = 7 gives (7
		 // - 1) % 6 == 0, so the button is green.
		 if(i%6 ==0){
			 view.setTextColor(mcontext.getResources().getColor(R.color.blue)); 
			 view.setAnimation(animation1);
		 }else if((i-1)%6 ==0){ 
			 view.setTextColor(mcontext.getResources().getColor(R.color.green)); 
			 view.setAnimation(animation3);
		 }else if((i-2)%6 ==0){ 
			 view.setTextColor(mcontext.getResources().getColor(R.color.red)); 
			 view.setAnimation(animation2);
		 }else if((i-3)%6 ==0){ 
			 view.setTextColor(mcontext.getResources().getColor(R.color.orange2));
			 view.setAnimation(animation2);
		 }else if((i-4)%6 ==0){ 
			 view.setTextColor(mcontext.getResources().getColor(R.color.purple)); 
			 view.setAnimation(animation1);
		 }else if((i-5)%6 ==0){ 
			 view.setTextColor(mcontext.getResources().getColor(R.color.black)); 
			 view.setAnimation(animation3);
		 }
		 view.setText(lable);
		 view.setTextSize(20);
		 view.setBackgroundResource(R.drawable.btn_selector);
		 view.setLayoutParams(lp);
		 view.setPadding(PADING_LEFT_RIGHT, PADING_TOP_BOTTOM,
									PADING_LEFT_RIGHT, PADING_TOP_BOTTOM);
		 view.setFocusableInTouchMode(false);
		 view.setGravity(Gravity.CENTER);
		 return view;
	}
	
}
