/* Stand-in for the Baidu map SDK (not rebuilt here): an empty view holding a map that draws nothing. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) { super(context); }
	public MapView(Context context, AttributeSet attrs) { super(context, attrs); }

	public BaiduMap getMap() { return map; }
}
