/*
 * Drives a picture gallery. Selecting an item moves the FlowIndicator to that position and shows
 * the item's title in the TextView. Clicking an item opens NJLDetails with that item's id, source
 * URL, title and image URL, plus this listener's own title. The adapter position is used directly
 * as an index into picItems, so the list must line up with the gallery's adapter.
 */
package com.gallavik.ynt.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gallavik.ynt.NJLDetails;
import com.gallavik.ynt.entity.PICItem;
import com.gallavik.ynt.widget.FlowIndicator;

import java.util.List;

public class DetailGalleryListener implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

	private List<PICItem> picItems;
	private FlowIndicator mMyView;
	private TextView textview;
	private Context mcontext;
	/**
	 * Sent as the title extra on every click; only the five-argument constructor sets it.
	 */
	private String title;
	/**
	 * With this form title stays null, so clicks send a null title extra to NJLDetails.
	 */
	public DetailGalleryListener(Context mcontext, List<PICItem> datas,
			FlowIndicator mFlowIndicator, TextView title_text) {
		this.mcontext = mcontext;
		this.picItems = datas;
		this.mMyView = mFlowIndicator;
		this.textview =title_text;
	}
	public DetailGalleryListener(Context mcontext, List<PICItem> datas,
			FlowIndicator mFlowIndicator, TextView title_text,String title) {
		this.mcontext = mcontext;
		this.picItems = datas;
		this.mMyView = mFlowIndicator;
		this.textview =title_text;
		this.title =title;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(mcontext,NJLDetails.class);
		intent.putExtra("vid", picItems.get(arg2).getVid());
		intent.putExtra("title", title);
		intent.putExtra("webviewpath", picItems.get(arg2).getSrcurl());
		intent.putExtra("digest", picItems.get(arg2).getTitle());
		intent.putExtra("vid", picItems.get(arg2).getVid());
		intent.putExtra("imgUrl",picItems.get(arg2).getImgsrc());
		mcontext.startActivity(intent);
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		mMyView.setSeletion(arg2);
		this.textview.setText(picItems.get(arg2).getTitle());
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	

}
