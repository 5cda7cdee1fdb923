/*
 * Lists PoiInfo results from a Baidu map search, one row per place. Each row shows the name,
 * address, first phone number and straight-line distance from the position given to the
 * constructor as lng/lat strings. getView computes the distance with getDistance, a haversine
 * formula over the equatorial radius. Tapping the dail area of a row that has a phone number opens
 * RoutePlanDemo with that place's name and coordinates.
 */
package com.gallavik.ynt.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.R;
import com.gallavik.ynt.RoutePlanDemo;

import java.text.DecimalFormat;
import java.util.List;

/*
 * （附近的功能：名称、地址、电话、距离列表）
 */
public class NearbyAdapter extends BaseAdapter implements OnClickListener {
	private String TAG = "NearbyAdapter";
	Context context;

	public List<PoiInfo> newsInfos_result;
	private static final double EARTH_RADIUS = 6378137.0; // 赤道半径(单位：m)
	/**
	 * Parsed with Double.valueOf on every bind, so both strings must hold numbers or getView
	 * throws NumberFormatException.
	 */
	private String lng;
	private String lat;

	/**
	 * 
	 * @param context
	 * @param nearbyInfo
	 *            附近的地点
	 * @param lng1
	 *            当前经度
	 * @param lat1
	 *            当前纬度
	 */
	public NearbyAdapter(Context context, List<PoiInfo> nearbyInfo,
			String lng1, String lat1) {
		// size() is called before anything is stored, so nearbyInfo must not be null.
		LogUtil.LogE(TAG, nearbyInfo.size() + "@@@@@@");
		this.context = context;
		newsInfos_result = nearbyInfo;
		lng = lng1;
		lat = lat1;
	}

	@Override
	public int getCount() {
		return newsInfos_result.size();
	}

	@Override
	public Object getItem(int position) {

		return newsInfos_result.get(position);
	}

	@Override
	public long getItemId(int position) {

		return newsInfos_result.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder vh;
		LogUtil.LogE(TAG, "position==" + position + ";getCount==" + getCount());

		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.nearby_item, null);
			vh.dail = (LinearLayout) convertView.findViewById(R.id.dail);
			vh.address = (TextView) convertView.findViewById(R.id.address);
			vh.username = (TextView) convertView.findViewById(R.id.username);
			vh.juli = (TextView) convertView.findViewById(R.id.juli);
			vh.phone_number = (TextView) convertView
					.findViewById(R.id.phone_number);
			vh.img_call = (ImageView) convertView
					.findViewById(R.id.img_call); 
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final PoiInfo newsInfo = newsInfos_result.get(position);		
		// Trimmed once; null stays null, so the checks below treat null and blank numbers alike.
		final String phone=newsInfo.phoneNum==null?null:newsInfo.phoneNum.trim();
		vh.address.setText(newsInfo.address);
		if(phone!=null&&!phone.equals("")){
			vh.img_call.setBackgroundResource(R.drawable.changyongdianhua);
			vh.phone_number.setTextColor(Color.BLACK);			
			// Several numbers arrive comma-separated and only the first is shown. For example,
			// "123,456" is shown as "电话：123".
			if(phone.contains(",")){
				vh.phone_number.setText("电话："+phone.substring(0, phone.indexOf(",")));
			}else{
				vh.phone_number.setText("电话："+phone);
			}			
			
		}else{
			vh.img_call.setBackgroundResource(R.drawable.not_call);
			vh.phone_number.setTextColor(Color.GRAY);
			vh.phone_number.setText("电话");
		}
		// A new listener is set on each bind and captures this row's final phone and newsInfo, so
		// a recycled row acts on the place it currently shows. A tap on a row without a phone does
		// nothing.
		vh.dail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if ((phone!=null&&!phone.equals(""))) {
					// 打开路线规划，目的地为该地点
					Intent intent = new Intent(context, RoutePlanDemo.class);
					intent.putExtra("destination", newsInfo.name);
					intent.putExtra("latitude", newsInfo.location.latitude);
					intent.putExtra("longitude", newsInfo.location.longitude);
					context.startActivity(intent);
				}

			}
		});

		vh.username.setText(newsInfo.name);
		// Arguments are passed longitude first, then latitude, matching the order of getDistance's
		// parameters.
		double rad = getDistance(Double.valueOf(lng).doubleValue(),
				Double.valueOf(lat).doubleValue(), newsInfo.location.longitude,
				newsInfo.location.latitude);

		// Under 1000 m the raw double is shown in metres, e.g. "523.4567米". Otherwise it is shown
		// in kilometres to one decimal, e.g. 1530.2 becomes 1.5302, formatted as "1.5千米".
		if (rad < 1000) {
			vh.juli.setText(rad + "米");
		} else {

			DecimalFormat df = new DecimalFormat("#0.0");
			double d=rad/1000;
			String juli_kilometer=df.format(d).toString();
			vh.juli.setText(juli_kilometer + "千米");
		}

		return convertView;
	}

	 /** 
     * 转化为弧度(rad) 
     * */ 
    private static double rad(double d) 
    { 
       return d * Math.PI / 180.0; 
    } 
	/**
	 * 得到两经纬度之间的距离
	 * 
	 * @param longt1
	 *            第一点的经度
	 * @param lat1
	 *            第一点的纬度
	 * @param longt2
	 *            第二点的经度
	 * @param lat2
	 *            第二点的纬度
	 * @return 返回的距离，单位m
	 */
	public  static double getDistance(double longt1, double lat1, double longt2,
            double lat2) { 
		  // a is the latitude difference and b the longitude difference, both in radians. s is the
		  // central angle, which times the radius gives metres. Example: two points 0.01° apart in
		  // latitude on the same meridian give 0.000174533 rad × 6378137 ≈ 1113.19 m.
		  double radLat1 = rad(lat1);  
		    double radLat2 = rad(lat2);  
		    double a = radLat1 - radLat2;  
		    double b = rad(longt1) - rad(longt2);  
		    double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +  
		     Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));  
		    s = s * EARTH_RADIUS;  
		    // Rounds to four decimal places, which is why short distances print with up to four
		    // decimals.
		    s = Math.round(s * 10000) / 10000.0;  
		    return s;  
	}	
    
	class ViewHolder {
		TextView address, username, juli;
		LinearLayout  dail;
		ImageView img_call;
		TextView phone_number;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}
}
