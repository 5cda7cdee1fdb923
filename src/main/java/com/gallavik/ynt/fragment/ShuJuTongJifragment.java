/*
 * Draws three line charts of statistics in three stacked layouts and shows one at a time.
 * onCreateView parses each list's entries, whose getDatas() is a JSON array of points with string
 * "y" values and "x" strings, into label and value arrays, fixes an evenly spaced y scale with
 * evenScale, and hands them to a StatisticsOneView. Three buttons each set exactly one of three
 * flags and start MyThread, which posts a message to mHandler; the handler, running on the thread
 * that created it, calls setView to show the matching chart and highlight its button.
 */
package com.gallavik.ynt.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.R;
import com.gallavik.ynt.entity.TongJiDatas;
import com.gallavik.ynt.widget.StatisticsOneView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计
 */
public class ShuJuTongJifragment extends Fragment {
	private Context context;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private ProgressDialog dialog;
	private List<TongJiDatas> list;
	private List<TongJiDatas> list2;
	private List<TongJiDatas> list3;
	private LinearLayout linearLayout;
	private LinearLayout linearLayout2;
	private LinearLayout linearLayout3;
	/**
	 * Plotted values of each chart, taken only from the first entry of its list.
	 */
	private float[] dataArray;
	private float[] dataArray_2;
	private float[] dataArray_3;
	/**
	 * x labels per chart; reallocated for every entry parsed, so the last entry's array length and
	 * labels are what reach the chart.
	 */
	private String[] xScaleArray;
	private String[] xScaleArray2;
	private String[] xScaleArray3;
	/**
	 * y-axis ticks per chart, sized like the x labels and filled by evenScale.
	 */
	private float[] yXcaleArray;
	private float[] yXcaleArray2;
	private float[] yXcaleArray3;
	private List<TongJiDatas> list_zuobiao = new ArrayList<TongJiDatas>();
	String x;
	private TextView textView_kongzhiqi;
	private TextView textView_kongzhiqi2;
	float temp;
	private Button btn_shuiwen;
	private Button btn_rongjieyang;
	private Button btn_ph;

	/**
	 * Holds at most four curve names; entries of the first list beyond the fourth get no name
	 * in onCreateView.
	 */
	private String[] names = { "", "", "", "" };// 曲线名字
	private Handler mHandler;
	/**
	 * These Boolean objects are null until onCreateView sets them after the first setView calls;
	 * the handler only reads them after a button click.
	 */
	private Boolean isshuiwen;
	private Boolean isrongjieyang;
	private Boolean isph;

	/**
	 * The lists are kept only in fields, so a fragment re-created by the framework has them null;
	 * list feeds the first chart, list2 the second, list3 the third.
	 */
	public static ShuJuTongJifragment newInstance(List<TongJiDatas> list, List<TongJiDatas> list2, List<TongJiDatas> list3) {
		ShuJuTongJifragment f = new ShuJuTongJifragment();
		f.list = list;
		f.list2 = list2;
		f.list3 = list3;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.fragment_sjtj, container, false);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		dialog = new ProgressDialog(context);
		dialog.setMessage("请稍等");
		// Created on the thread running onCreateView, so messages from MyThread are handled there
		// and setView can touch views. what 0 calls setView for the first set flag, checked in the
		// order isshuiwen, isrongjieyang, isph; any other value calls setView(4), which only logs.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					dialog.dismiss();
					if(isshuiwen){
						setView(1);
					}else if(isrongjieyang){
						setView(2);
					}else if(isph){	
						setView(3);
					}
				}else {
					dialog.dismiss();
					setView(4);
				}
				super.handleMessage(msg);
			}
		};
		int screenWidth = dm.widthPixels;
		int screenHeigh = dm.heightPixels;
		linearLayout = (LinearLayout) view
				.findViewById(R.id.content_linearlayout);
		StatisticsOneView canvas = new StatisticsOneView(context);
		// An empty first list only shows a toast; its arrays stay unset but the chart is still
		// created and added below.
		if (list == null || list.size() == 0) {
			Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
		} else {
			// Largest y across every entry of the list, so one scale fits all of their curves;
			// starting at 0 keeps the maximum from going below 0.
			float ymax = 0;
			for (int i = 0; i < list.size(); i++) {
				String str = list.get(i).getDatas();
				String name = list.get(i).getColl_id();
				if (i < names.length) {
					names[i] = name;
				}
				try {
					JSONArray json_list = new JSONArray(str);
					xScaleArray = new String[json_list.length()];
					yXcaleArray = new float[json_list.length()];
					// Only the first entry allocates and fills dataArray, so only its curve's
					// values are plotted.
					if (i == 0) {
						dataArray = new float[json_list.length()];
					}
					for (int j = 0; j < json_list.length(); j++) {
						TongJiDatas datas = new TongJiDatas();
						JSONObject job = (JSONObject) json_list.get(j);
						// A point without "y" leaves its slot at 0 in dataArray.
						if (job.has("y")) {
							String y = job.getString("y");
							float y_data = Float.parseFloat(y);
							LogUtil.syso("y----------" + y);
							ymax = Math.max(ymax, y_data);

							if (i == 0) {
								dataArray[j] = y_data;
								LogUtil.syso("dataArray----" + dataArray[j]);
							}
						}

						if (job.has("x")) {
							// The label keeps the text from index 11 on; e.g. an x of 16
							// characters gives a 5-character label.
							x = job.getString("x").substring(11);
							xScaleArray[j] = x;
						}
						list_zuobiao.add(datas);
					}
				} catch (JSONException e) {
					// A malformed entry is logged and skipped; arrays already allocated for it
					// stay in place.
					e.printStackTrace();
				}
			}
			// Runs once after all entries, using the last entry's tick array and the overall
			// maximum.
			evenScale(yXcaleArray, ymax);
		}
		// names holds collector ids from the first list only and is passed to all three charts.
		canvas.initValue(screenWidth, screenHeigh, xScaleArray, yXcaleArray,
				dataArray, names);
		linearLayout.addView(canvas);
		linearLayout2 = (LinearLayout) view
				.findViewById(R.id.content_linearlayout2);
		StatisticsOneView canvas2 = new StatisticsOneView(context);
		// Parsed the same way as the first list, but its entries add no names.
		if (list2 != null && list2.size() != 0) {
			float ymax2 = 0;
			for (int i = 0; i < list2.size(); i++) {
				String str = list2.get(i).getDatas();
				try {
					JSONArray json_list = new JSONArray(str);
					xScaleArray2 = new String[json_list.length()];
					yXcaleArray2=new float[json_list.length()];
					if (i == 0) {
						dataArray_2 = new float[json_list.length()];
					}
					for (int j = 0; j < json_list.length(); j++) {
						TongJiDatas datas = new TongJiDatas();
						JSONObject job = (JSONObject) json_list.get(j);
						if (job.has("y")) {
							float y_data = Float.parseFloat(job.getString("y"));
							ymax2 = Math.max(ymax2, y_data);
							if (i == 0) {
								dataArray_2[j] = y_data;
							}
						}

						if (job.has("x")) {
							x = job.getString("x").substring(11);
							xScaleArray2[j] = x;
						}
						list_zuobiao.add(datas);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			evenScale(yXcaleArray2, ymax2);
		} else {
			Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
		}

		canvas2.initValue(screenWidth, screenHeigh, xScaleArray2,
				yXcaleArray2, dataArray_2, names);

		linearLayout2.addView(canvas2);

		linearLayout3 = (LinearLayout) view
				.findViewById(R.id.content_linearlayout3);
		StatisticsOneView canvas3 = new StatisticsOneView(context);
		// Same parsing for the third chart.
		if (list3 != null && list3.size() != 0) {
			float ymax3 = 0;
			for (int i = 0; i < list3.size(); i++) {
				String str = list3.get(i).getDatas();
				try {
					JSONArray json_list = new JSONArray(str);
					xScaleArray3 = new String[json_list.length()];
					yXcaleArray3=new float[json_list.length()];
					if (i == 0) {
						dataArray_3 = new float[json_list.length()];
					}
					for (int j = 0; j < json_list.length(); j++) {
						TongJiDatas datas = new TongJiDatas();
						JSONObject job = (JSONObject) json_list.get(j);
						if (job.has("y")) {
							float y_data = Float.parseFloat(job.getString("y"));
							ymax3 = Math.max(ymax3, y_data);
							if (i == 0) {
								dataArray_3[j] = y_data;
							}
						}

						if (job.has("x")) {
							x = job.getString("x").substring(11);
							xScaleArray3[j] = x;
						}
						list_zuobiao.add(datas);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			evenScale(yXcaleArray3, ymax3);
		} else {
			Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
		}
		canvas3.initValue(screenWidth, screenHeigh, xScaleArray3,
				yXcaleArray3, dataArray_3, names);
		linearLayout3.addView(canvas3);
		
		btn_shuiwen=(Button) view.findViewById(R.id.btn_shuiwen);
		btn_rongjieyang=(Button) view.findViewById(R.id.btn_rongjieyang);
		btn_ph=(Button) view.findViewById(R.id.btn_ph);
		// Called in this order so the last call leaves the first chart visible and its button
		// highlighted; the layouts and buttons must be found first, since setView touches all of
		// them.
		setView(3);
		setView(2);
		setView(1);
		isshuiwen=true;
		isrongjieyang=true;	
		isph=true;	
		// Each button sets exactly one flag and has MyThread post the switch back to the handler.
		btn_shuiwen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isshuiwen=true;
				isrongjieyang=false;	
				isph=false;	
				new MyThread().start();
			}
		});
		btn_rongjieyang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isshuiwen=false;
				isrongjieyang=true;	
				isph=false;	
				new MyThread().start();
				
			}
		});
		btn_ph.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isshuiwen=false;
				isrongjieyang=false;	
				isph=true;
				new MyThread().start();
			}
		});
		
		return view;
	}
	
	
	public class MyThread extends Thread {
		@Override
		public void run() {
			// Any set flag sends what 0; only all three false sends 1, which the buttons never
			// produce.
			if (isshuiwen) {
				// 通知结束
				Message msg = new Message();
				msg.what = 0;
				mHandler.sendMessage(msg);
			} else if (isrongjieyang) {
				// 通知结束
				Message msg = new Message();
				msg.what = 0;
				mHandler.sendMessage(msg);
			} else if (isph) {
				// 通知结束
				Message msg = new Message();
				msg.what = 0;
				mHandler.sendMessage(msg);
			}else {
				// 通知结束
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	


	/**
	 * y 轴刻度：从 0 起等分到 max（一格取一位小数，向上取），StatisticsOneView.getYDataPoint 以
	 * labels[1] 为一格。max 是各采集器的最大值，所以刻度容得下所有曲线；读完所有采集器后算一次。
	 */
	private static void evenScale(float[] labels, float max) {
		// Step is max / (ticks - 1) rounded up to one decimal; e.g. max 7.3 with 5 ticks gives
		// ceil(73 / 4) = 19, step 1.9, ticks 0, 1.9, 3.8, 5.7, 7.6. Rounding each tick to one
		// decimal keeps float products such as 1.9 × 3 from drifting.
		float step = (float) Math.ceil(max * 10 / (labels.length - 1)) / 10;
		for (int k = 0; k < labels.length; k++) {
			labels[k] = Math.round(step * k * 10) / 10f;
		}
	}

	/**
	 * Each valid case hides the other two chart layouts, shows its own and gives only its button
	 * the my_round_bg background; other values only log.
	 */
	public void setView(int typeposition){
		switch (typeposition) {
		case 1://水位
			linearLayout3.setVisibility(View.GONE);
			linearLayout2.setVisibility(View.GONE);			
			btn_shuiwen.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.my_round_bg));
			btn_rongjieyang.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.my_round_bg_gray));
			btn_ph.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.my_round_bg_gray));
			linearLayout.setVisibility(View.VISIBLE);
			break;
		case 2://溶解氧
			linearLayout.setVisibility(View.GONE);
			linearLayout3.setVisibility(View.GONE);
			btn_shuiwen.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.my_round_bg_gray));
			btn_rongjieyang.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.my_round_bg));
			btn_ph.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.my_round_bg_gray));
			linearLayout2.setVisibility(View.VISIBLE);
			break;
			
		case 3://PH
			linearLayout.setVisibility(View.GONE);
			linearLayout3.setVisibility(View.VISIBLE);
			btn_shuiwen.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.my_round_bg_gray));
			btn_rongjieyang.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.my_round_bg_gray));
			btn_ph.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.my_round_bg));
			linearLayout2.setVisibility(View.GONE);
			break;
		
		default:
			LogUtil.syso("default");
			break;
		}
	} 

	
	
	
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
