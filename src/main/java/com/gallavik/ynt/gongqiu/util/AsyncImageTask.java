/*
 * Fetches a bitmap for an ImageView from the string in the view's tag in the background, then sets
 * it on the view on the UI thread. The model field picks which ImageTool.getRemoteImage variant
 * runs.
 */
package com.gallavik.ynt.gongqiu.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.gallavik.ynt.utils.BitmapUtil;
import com.gallavik.ynt.utils.ImageTool;

public class AsyncImageTask extends AsyncTask<ImageView, Void, Bitmap>{
	
	private ImageView gView;
	private int model = 0;
	private int[] sizes = new int[] {};

	public AsyncImageTask() {}
	
	public AsyncImageTask(int model) {
		this.model = model;
	}
	
	public AsyncImageTask(int[] sizes) {
		this.sizes = sizes;
	}
	
	@Override
	protected Bitmap doInBackground(ImageView... views) {
		Bitmap bmp = null;
		ImageView view = views[0];
 		// With no tag, or a model other than 0, 1 or 163, the result is null and the view is left
 		// unchanged.
 		if(view.getTag() != null){
			switch (this.model) {
			case 0:
				bmp = ImageTool.getRemoteImage(view.getTag().toString());
				// sizes needs at least two entries. The default empty array skips the resize.
				if(sizes.length != 0) bmp = BitmapUtil.getBitmap(bmp,sizes[0],sizes[1]);
				break;
			case 1:
				bmp = ImageTool.getRemoteImage(view.getTag().toString(), 1);
				break;
			case 163:
				bmp = ImageTool.getRemoteImage(view.getTag().toString(), 163);
				break;
			default:
				break;
			}
		}
 		// The view is kept for onPostExecute, which touches it only when a bitmap came back.
 		gView = view;
 		return bmp;
	}
	
	@Override
	protected void onPostExecute(Bitmap bm) {
		if (bm != null) {
			gView.setImageBitmap(bm);
			gView = null;
		}
	}
}
