/*
 * Builds one page of a weather pager for the city saved under slot "position". newInstance stores
 * the slot in the arguments, and onCreate reads it back. onCreateView inflates the layout into the
 * static sl, and initView then binds every widget. initData runs only when a city name exists for
 * the slot: it reads that slot's SharedPreferences, turns stored codes into text through DBUtils
 * and Util, loads a warning icon from assets and adds the temperature chart. initView must run
 * before initData, because initData uses util, dbutils and the views found in sl.
 */
package com.gallavik.ynt.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.R;
import com.gallavik.ynt.weather.chart.AverageTemperatureChart;
import com.gallavik.ynt.weather.util.ChineseCalendar;
import com.gallavik.ynt.weather.util.DBUtils;
import com.gallavik.ynt.weather.util.Util;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TQYBitemFragment extends Fragment {
	/**
	 * Shared by every instance and overwritten by each onCreateView, so it points at the most
	 * recently created page, not necessarily the visible one.
	 */
	public static ScrollView sl;
	/**
	 * Created when the class loads, so the no-argument Handler binds to the Looper of the thread
	 * that loaded the class.
	 */
	public static Handler tqHandler=new Handler();
	private static final String TAG="TQYBitemFragment";
	
	private Util util;
	private int position;
	private AverageTemperatureChart atc;//温度图表
	private DBUtils dbutils;
	private TextView tv_weather;//天气
	private TextView tv_winddir;//风向
	private TextView tv_realtime_temp;//气温
	private TextView tv_humidity;//相对湿度
	private TextView tv_reporttime;//发布时间
	private TextView tv_date;//日期
	private Drawable wb_drawable;//天气背景
	
	private TextView tv_worning;//预警
	private ImageView iv_worning;//预警logo
	private LinearLayout ll_chart;
	
	private TextView tv_1day;
	private TextView tv_2day;
	private TextView tv_3day;
	private TextView tv_4day;
	private TextView tv_5day;
	private TextView tv_6day;
	
	private TextView tv_1week;
	private TextView tv_2week;
	private TextView tv_3week;
	private TextView tv_4week;
	private TextView tv_5week;
	private TextView tv_6week;
	
	private TextView tv_gm;//感冒指数
	private TextView tv_kqwr;//空气污染指数
	private TextView tv_fh;//风寒指数
	private TextView tv_ly;//旅游指数
	private TextView tv_cy;//穿衣指数
	private TextView tv_ssd;//舒适度
	private TextView tv_zwx;//紫外线指数
	private TextView tv_zs;
	private TextView tv_jt;//交通
	

	public static TQYBitemFragment newInstance(int position) {
		TQYBitemFragment f = new TQYBitemFragment();
		Bundle b = new Bundle();
		b.putInt("position", position);
		f.setArguments(b);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is only non-null when the fragment was built through newInstance;
		// constructing it directly would throw here.
		position = getArguments().getInt("position");
		LogUtil.LogI(TAG, "oncreate只在第一次创建的时候触发,页面切换时不再触发");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		sl = (ScrollView) inflater.inflate(R.layout.tianqiyubao, null);
		// 120 out of 255 makes the background roughly 47% opaque.
		sl.getBackground().setAlpha(120); // 0~255透明度值
		
		initView();
		
		// The key is the slot number appended to "city", so position 2 reads "city2"; util is only
		// non-null because initView ran just above.
		String wcity = util.getFromSp("city"+position, "");
		if(wcity != null &&  !"".equals(wcity) ){
			initData();
		}else {//如果无城市名,则显示空白页面,并隐藏所有数据
			// INVISIBLE rather than GONE keeps the page's layout space while showing nothing.
			sl.setVisibility(View.INVISIBLE);
		}
			
		LogUtil.LogI(TAG, "创建fragment "+position);
		return sl;
	}

	private void initView() {
		util = new Util(getActivity(),"area");
		dbutils = new DBUtils(getActivity());
		
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();//宽度
		
		atc = new AverageTemperatureChart();//温度图表
		ll_chart = (LinearLayout) sl.findViewById(R.id.ll_chart);//图表初始化
		tv_weather = (TextView) sl.findViewById(R.id.tv_weather);//天气初始化
		tv_realtime_temp = (TextView) sl.findViewById(R.id.tv_realtime_temp);//气温初始化
		tv_winddir = (TextView) sl.findViewById(R.id.tv_winddir);//风向初始化
		tv_humidity = (TextView) sl.findViewById(R.id.tv_humidity);//相对湿度初始化
		tv_reporttime = (TextView) sl.findViewById(R.id.tv_reporttime);//发布时间初始化
		tv_date = (TextView) sl.findViewById(R.id.tv_date);//日期初始化
		
		tv_worning = (TextView) sl.findViewById(R.id.tv_worning);//预警内容初始化
		iv_worning = (ImageView) sl.findViewById(R.id.iv_worning);//预警logo初始化
		
		tv_1day = (TextView) sl.findViewById(R.id.tv_1day);
		tv_2day = (TextView) sl.findViewById(R.id.tv_2day);
		tv_3day = (TextView) sl.findViewById(R.id.tv_3day);
		tv_4day = (TextView) sl.findViewById(R.id.tv_4day);
		tv_5day = (TextView) sl.findViewById(R.id.tv_5day);
		tv_6day = (TextView) sl.findViewById(R.id.tv_6day);
		// Integer division gives six equal columns, e.g. a 1080 px screen gives 180 px each; on
		// 1081 px the extra pixel is dropped.
		tv_1day.setWidth(screenWidth/6);
		tv_2day.setWidth(screenWidth/6);
		tv_3day.setWidth(screenWidth/6);
		tv_4day.setWidth(screenWidth/6);
		tv_5day.setWidth(screenWidth/6);
		tv_6day.setWidth(screenWidth/6);
		
		tv_1week = (TextView) sl.findViewById(R.id.tv_1week);
		tv_2week = (TextView) sl.findViewById(R.id.tv_2week);
		tv_3week = (TextView) sl.findViewById(R.id.tv_3week);
		tv_4week = (TextView) sl.findViewById(R.id.tv_4week);
		tv_5week = (TextView) sl.findViewById(R.id.tv_5week);
		tv_6week = (TextView) sl.findViewById(R.id.tv_6week);
		tv_1week.setWidth(screenWidth/6);
		tv_2week.setWidth(screenWidth/6);
		tv_3week.setWidth(screenWidth/6);
		tv_4week.setWidth(screenWidth/6);
		tv_5week.setWidth(screenWidth/6);
		tv_6week.setWidth(screenWidth/6);
	}

	private void initData() {
		// Each page reads a preferences file named by its slot number, e.g. "2", so the pages
		// never share forecast values.
		SharedPreferences sp = getActivity().getSharedPreferences(String.valueOf(position),Context.MODE_PRIVATE);
		
		//天气更新
		String wtherid = sp.getString("weatherID", "00");
		// The stored weather code, "00" when absent, is turned into display text by a dbutils
		// lookup.
		tv_weather.setText(dbutils.weatherStr("1", wtherid, "ztitle"));
		
		tv_realtime_temp.setText(sp.getString("temperature", "N/S")+"°");//当前气温
		
		//风向更新
		tv_winddir.setText(dbutils.weatherStr("2", sp.getString("windDir", "0"),"ztitle")
				+"\n"+dbutils.weatherStr("4", sp.getString("windPower", "0"), "ztitle"));
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		Date date = new Date(System.currentTimeMillis());
		ChineseCalendar cc =new ChineseCalendar(date); 
		// The Gregorian date is followed by the ChineseCalendar's text and its solar field on a
		// second line.
		tv_date.setText(sdf.format(date)+"\n"+cc+cc.solar);//当前日期
		tv_humidity.setText("湿度:"+sp.getString("humidity", "50.0") 
				+"\n空气指数:"+sp.getString("visibility", "30.0")
				+"\n日出时间:"+sp.getString("sunrise", "6:30")
				+"\n日落时间:"+sp.getString("sunset", "18:00"));//相对湿度
		Calendar cal = Calendar.getInstance();
		// The fallback report time is one hour before now, formatted in the same pattern so the
		// substring below still works.
		cal.add(Calendar.HOUR, -1);
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String reportTime = sp.getString("reportTime", s.format(cal.getTime()));
		// For a "yyyy-MM-dd HH:mm:ss" value this drops the first five characters (year and hyphen)
		// and the trailing ":ss", leaving "MM-dd HH:mm"; a stored value shorter than eight
		// characters would throw.
		tv_reporttime.setText(reportTime.substring(5, reportTime.length()-3)+" 发布");//发布时间

		String alen = sp.getString("alertLevelEN", "");
		String aten = sp.getString("alertTypeEN", "");
		// An alert level without an alert type still needs an icon name, so the type falls back to
		// this fixed prefix.
		if(!"".equals(alen) && "".equals(aten)) {
			//有预警等级,无预警类型
			aten = "wumai";
		}
		String wbnum = sp.getString("weatherID", "");//天气编号
		String s1 = "wb"+wbnum+".jpg";
		// The icon asset name joins type and level, e.g. type "X" and level "Y" give "X_Y.png".
		String yjname = aten+"_"+alen+".png";
		
		AssetManager am = getActivity().getAssets();
		
		try {
			//预警信息更新
			if(sp.getString("alertContent", "")==null 
					|| "".equals(sp.getString("alertContent", ""))) {
				// With no alert text, both the icon and the text are removed from the layout.
				iv_worning.setVisibility(View.GONE);
				tv_worning.setVisibility(View.GONE);
			}else {
				tv_worning.setText(sp.getString("alertContent", ""));
				// The text is set before the asset is opened, so if the icon file is missing the
				// IOException is caught and the text still shows without an icon.
				iv_worning.setImageDrawable(Drawable.createFromStream(am.open(yjname), ""));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// The chart view for this slot is built by atc and appended; each call of initData appends
		// one more view to ll_chart.
		ll_chart.addView(atc.execute(getActivity(), position));//温度图表更新
		
		SimpleDateFormat sdate = new SimpleDateFormat("MM-dd");
		Calendar cdate1 = Calendar.getInstance();
		cdate1.add(Calendar.MONTH, 0);
		cdate1.add(Calendar.DATE, 0);
		// Column N shows forecast code weatherIDN with the date N−1 days from today in "MM-dd"
		// form; a missing code falls back to "00".
		tv_1day.setText(util.iswWeather(sp.getString("weatherID1", "00"), dbutils)
				+"\n"+sdate.format(cdate1.getTime()));
		
		Calendar cdate2 = Calendar.getInstance();
		cdate2.add(Calendar.MONTH, 0);
		cdate2.add(Calendar.DATE, 1);
		tv_2day.setText(util.iswWeather(sp.getString("weatherID2", "00"), dbutils)
				+"\n"+sdate.format(cdate2.getTime()));
		
		Calendar cdate3 = Calendar.getInstance();
		cdate3.add(Calendar.MONTH, 0);
		cdate3.add(Calendar.DATE, 2);
		tv_3day.setText(util.iswWeather(sp.getString("weatherID3", "00"), dbutils)
				+"\n"+sdate.format(cdate3.getTime()));
		
		Calendar cdate4 = Calendar.getInstance();
		cdate4.add(Calendar.MONTH, 0);
		cdate4.add(Calendar.DATE, 3);
		tv_4day.setText(util.iswWeather(sp.getString("weatherID4", "00"), dbutils)
				+"\n"+sdate.format(cdate4.getTime()));
		
		Calendar cdate5 = Calendar.getInstance();
		cdate5.add(Calendar.MONTH, 0);
		cdate5.add(Calendar.DATE, 4);
		tv_5day.setText(util.iswWeather(sp.getString("weatherID5", "00"), dbutils)
				+"\n"+sdate.format(cdate5.getTime()));
		
		Calendar cdate6 = Calendar.getInstance();
		cdate6.add(Calendar.MONTH, 0);
		cdate6.add(Calendar.DATE, 5);
		tv_6day.setText(util.iswWeather(sp.getString("weatherID6", "00"), dbutils)
				+"\n"+sdate.format(cdate6.getTime()));
		
		
		SimpleDateFormat sweek = new SimpleDateFormat("yyyy-M-d");//获得星期
		// The first two columns use fixed labels for today and tomorrow; the others get a weekday
		// name.
		tv_1week.setText("今天\n"+util.iszWeather(sp.getString("weatherID1", "00"), dbutils)+"\n"
				+util.isWinds("2", 0, 1, 2, 3,sp.getString("windDir1", "0"), dbutils)
				+"\n"+util.isWinds("3", 0, 1, 2, 3,sp.getString("windPower1", "0"), dbutils) );
		tv_2week.setText("明天\n"+util.iszWeather(sp.getString("weatherID2", "00"), dbutils)+"\n"
				+util.isWinds("2", 0, 1, 2, 3,sp.getString("windDir2", "0"), dbutils)
				+"\n"+util.isWinds("3", 0, 1, 2, 3,sp.getString("windPower2", "0"), dbutils) );
		// The weekday comes from cc.dateToWeek on the same calendar as the matching top column,
		// formatted as "yyyy-M-d", so both rows describe the same day.
		tv_3week.setText(cc.dateToWeek(sweek.format(cdate3.getTime()))+"\n"
				+util.iszWeather(sp.getString("weatherID3", "00"), dbutils)+"\n"
				+util.isWinds("2", 0, 1, 2, 3,sp.getString("windDir3", "0"), dbutils)
				+"\n"+util.isWinds("3", 0, 1, 2, 3,sp.getString("windPower3", "0"), dbutils));
		tv_4week.setText(cc.dateToWeek(sweek.format(cdate4.getTime())) +"\n"
				+util.iszWeather(sp.getString("weatherID4", "00"), dbutils)+"\n"
				+util.isWinds("2", 0, 1, 2, 3,sp.getString("windDir4", "0"), dbutils)
				+"\n"+util.isWinds("3", 0, 1, 2, 3,sp.getString("windPower4", "0"), dbutils));
		tv_5week.setText(cc.dateToWeek(sweek.format(cdate5.getTime())) +"\n"
				+util.iszWeather(sp.getString("weatherID5", "00"), dbutils)+"\n"
				+util.isWinds("2", 0, 1, 2, 3,sp.getString("windDir5", "0"), dbutils)
				+"\n"+util.isWinds("3", 0, 1, 2, 3,sp.getString("windPower5", "0"), dbutils));
		// The sixth column reads windDir6 and windPower6 through isWinds with selector "2" for
		// direction and "3" for power, the same pattern used by every column.
		tv_6week.setText(cc.dateToWeek(sweek.format(cdate6.getTime())) +"\n"
				+util.iszWeather(sp.getString("weatherID6", "00"), dbutils)+"\n"
				+util.isWinds("2", 0, 1, 2, 3,sp.getString("windDir6", "0"), dbutils)
				+"\n"+util.isWinds("3", 0, 1, 2, 3,sp.getString("windPower6", "0"), dbutils));
	}

}
