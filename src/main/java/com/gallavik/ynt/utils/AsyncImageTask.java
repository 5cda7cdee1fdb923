/*
 * Loads a bitmap off the UI thread for the URL held in an ImageView's tag and shows it on that
 * view. A constructor picks a mode or a target size, and doInBackground stores the view in gView
 * for onPostExecute.
 */
package com.gallavik.ynt.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * 异步加载图片的类
 */
public class AsyncImageTask extends AsyncTask<ImageView , Void, Bitmap>{
	
	private ImageView gView;
	private int model = 0;
	private int[] sizes = {};
	
	public AsyncImageTask(){
		
	}
	
	public AsyncImageTask(int model) {
		this.model = model;
	}
	
	public AsyncImageTask(int[] sizes) {
		this.sizes = sizes;
	}

	@Override
	protected Bitmap doInBackground(ImageView... params) {
		Bitmap bm = null;
		ImageView view = params[0];
		if(view.getTag() != null){
			switch(model){
			case 0:
				bm = ImageTool.getRemoteImage(view.getTag().toString());
				// Only mode 0 uses sizes and reads its first two entries, so a non-empty array
				// needs at least two.
				if(sizes.length != 0){
					bm = BitmapUtil.getBitmap(bm, sizes[0], sizes[1]);
				}
				break;
			case 1: bm = ImageTool.getRemoteImage(view.getTag().toString(), 1); break;
			case 163: bm = ImageTool.getRemoteImage(view.getTag().toString(), 163); break;
			}
		}
		gView = view;
		return bm;
	}

	@Override
	protected void onPostExecute(Bitmap bm) {
		if(bm != null){
			gView.setImageBitmap(bm);
			gView = null;
		}
	}

}
