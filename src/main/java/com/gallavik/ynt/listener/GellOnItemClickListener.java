/*
 * Handles taps and selections in a Gallery of top-level section tabs. Both callbacks record the
 * position in Constans.onSelectId and recolour the tabs, painting every child white and the chosen
 * one yellow. A tap also opens the matching section activity, but only when a network is active.
 * Nothing opens if the tapped tab is the one this listener was built with. Otherwise the current
 * activity finishes after starting the new one.
 */
package com.gallavik.ynt.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.ynt.ShenghuoMainActivity;
import com.gallavik.ynt.ShiChangJiaGeActivity;
import com.gallavik.ynt.SortMainActivity;
import com.gallavik.ynt.TabTopicActivity;
import com.gallavik.ynt.widget.Constans;

public class GellOnItemClickListener implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
	/**
	 * Position of the section the owning activity already shows; tapping that position only
	 * recolours the tabs.
	 */
	private int selectId;
	private NetworkInfo isNetWork;
	private Intent intent;
	private Activity activity;
	private ConnectivityManager cwjManager;

	public GellOnItemClickListener(int selectId, Activity activity) {
		this.selectId = selectId;
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Gallery gallery = (Gallery) parent;
		Constans.onSelectId = position;
		selector(gallery, view);
		toStartActivity(position);
	}

	/**
	 *  根据 点击的position 跳转相应的activity
	 */
	private void toStartActivity(int position) {
		cwjManager= (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which leads each case to
		// show a no-network toast instead of navigating.
		isNetWork = cwjManager.getActiveNetworkInfo();
		intent = new Intent();
		// Positions 0 to 3 map to the four sections, and any other position does nothing. Only
		// case 0 sends a url of 455 and a title, with id 0; the other cases send their position as
		// id.
		switch (position) {
			case 0: // 三农资讯
				if (isNetWork != null) {
					if (selectId != position) {
						intent.setClass(activity, TabTopicActivity.class);
						intent.putExtra("url", 455);
						intent.putExtra("title", "三农资讯");
						intent.putExtra("id", 0);
						activity.startActivity(intent);
						// finish() removes the current section, so Back does not return to it
						// after the switch.
						activity.finish();
					}
				} else {
					Toast.makeText(activity, "无网络！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				if (isNetWork != null) {
					if (selectId != position) {
						intent.setClass(activity, SortMainActivity.class);
						intent.putExtra("id", position);
						activity.startActivity(intent);
						activity.finish();
					}
				} else {
					Toast.makeText(activity, "无网络！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2: // 生活
				if (isNetWork != null) {
					if (selectId != position) {
						intent.setClass(activity, ShenghuoMainActivity.class);
						intent.putExtra("id", position);
						activity.startActivity(intent);
						activity.finish();
					}
				} else {
					Toast.makeText(activity, "无网络！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 3: // 市场价格
				if (isNetWork != null) {
					if (selectId != position) {
						intent.setClass(activity, ShiChangJiaGeActivity.class);
						intent.putExtra("id", position);
						activity.startActivity(intent);
						activity.finish();
					}
				} else {
					Toast.makeText(activity, "无网络！", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		Gallery gallery = (Gallery) parent;
		Constans.onSelectId = position;
		selector(gallery, view);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	private void selector(Gallery gallery, View selected) {
		// Every child is cast to TextView, so a non-TextView child would throw ClassCastException;
		// only children currently laid out are reset.
		for (int i = 0; i < gallery.getChildCount(); i++) {
			TextView child = (TextView) gallery.getChildAt(i);
			child.setTextColor(Color.WHITE);
		}
		// When selected is null, every tab ends up white.
		if (selected != null) {
			TextView selectedText = (TextView) selected;
			int color = Color.rgb(252, 220, 11);
			selectedText.setTextColor(color);
		}
	}

}
