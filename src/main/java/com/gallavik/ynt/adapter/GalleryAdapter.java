package com.gallavik.ynt.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gallavik.ynt.R;
import com.gallavik.ynt.entity.PICItem;
import com.gallavik.ynt.imageutil.ImageLoader;
import com.gallavik.ynt.utils.ImageTool;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for a gallery of PICItem images, each row recycled through its ViewHolder.
 */
public class GalleryAdapter extends BaseAdapter {

	Context mContext;
	List<PICItem> picItems;
	private ImageLoader imageLoader;
	/**
	 * Keys are positions and values are row views; getView does not fill it, as rows are
	 * recycled through convertView.
	 */
	private HashMap<Integer, Object> map = new HashMap<Integer, Object>();

	public GalleryAdapter(Context mContext,List<PICItem> picItems) {

		this.mContext = mContext;
		this.picItems=picItems;
		imageLoader=ImageLoader.getInstance(mContext);
	}

	

    class ViewHolder {
		ImageView gallery_icon;
	}

	@Override
	public int getCount() {

		return picItems.size();
	}

	@Override
	public Object getItem(int position) {

		return picItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int posion, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// A recycled row is reused through its ViewHolder and its image is cleared and set again
		// for this position, so it never shows another position's image.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.gallery_item, null);
			vh.gallery_icon = (ImageView) convertView.findViewById(R.id.home_img);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
			vh.gallery_icon.setImageBitmap(null);
		}
			
			
			
			PICItem picItem=picItems.get(posion);
			String imagepath=picItem.getImgsrc();
			if(imagepath!=null&&!"".equals(imagepath)){
				try {
					// The bitmap is scaled to the screen's height and width before it is shown.
					WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);  
					int width = wm.getDefaultDisplay().getWidth();
					int height = wm.getDefaultDisplay().getHeight();
					Bitmap bitmap= imageLoader.getBitmap(imagepath);
					bitmap=ImageTool.getScaleImg(bitmap, height, width);
					// Resource id 0 removes any background so only the loaded bitmap is visible.
					vh.gallery_icon.setBackgroundResource(0);				
				    vh.gallery_icon.setImageBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		return convertView;
	}

}
