/*
 * Fetches the weather for one city on its own thread and saves the parsed result into preferences
 * under the position it was given. Callers zero completedRequests and then start one thread per
 * slot. Every request, whether it succeeds, fails or has no city, ends in finished(), which counts
 * completions. Once the count equals the number of consecutive city slots, finished() sends a
 * single message to whichever screen handler is still set.
 */
package com.gallavik.ynt.weather.thread;

import android.content.Context;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.fragment.TQYBFragment;
import com.gallavik.ynt.weather.entity.AlertMessage;
import com.gallavik.ynt.weather.entity.CurrentMessage;
import com.gallavik.ynt.weather.entity.Mark;
import com.gallavik.ynt.weather.entity.SevDays;
import com.gallavik.ynt.weather.entity.WLocation;
import com.gallavik.ynt.weather.entity.Wdata;
import com.gallavik.ynt.weather.entity.WeatherRoot;
import com.gallavik.ynt.weather.selectarea.AreaSelectActivity;
import com.gallavik.ynt.weather.util.Constants;
import com.gallavik.ynt.weather.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetWeatherThread extends Thread{
	private static String TAG="GetWeatherThread";
	private Context context;
	private String weathercity="";	//天气需要的参数
	private int position;
	private Util util;
	/**
	 * Shared by all threads of a batch; callers reset it to zero before starting them.
	 */
	public static int completedRequests = 0;
	
	public GetWeatherThread(Context context,String weathercity,int position){
		this.context=context;
		this.weathercity=weathercity;
		this.position=position;
		util=new Util(context,"area");
	}
	/**
	 * The synchronized modifier locks only this thread object, and run returns once the
	 * asynchronous request is queued; the parsing and saving happen in the response callbacks.
	 */
	public synchronized void run() {
		RequestParams params=new RequestParams();
		try{
			final Map<String,Object> map=new HashMap<String,Object>();
			// A null or empty city skips the network and stores an empty map at this position, yet
			// still counts as finished.
			if(weathercity!=null && !"".equals(weathercity)){
				params.put("area",weathercity);
				NxtRestClient.get(Constants.WEATHERURL, params, new AsyncHttpResponseHandler(){
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// The response nests JSON inside strings: Wdata carries a wdata string
						// parsed again into WeatherRoot, whose fields are parsed in turn into the
						// location, seven-day list, index list, current and alert objects.
						Wdata w=(Wdata) JsonPaser.getObjectDatas(Wdata.class, content);
						WeatherRoot wr=(WeatherRoot) JsonPaser.getObjectDatas(WeatherRoot.class, w.getWdata());
						WLocation wl = (WLocation) JsonPaser.getObjectDatas(WLocation.class,wr.getLocation());
						List<SevDays> sdList = JsonPaser.getArrayDatas(SevDays.class, wr.getSevDays());
						List<Mark> zsList = JsonPaser.getArrayDatas(Mark.class, wr.getZhishu());
						CurrentMessage cm = (CurrentMessage) JsonPaser.getObjectDatas(CurrentMessage.class, wr.getCurrentMessage());
						LogUtil.LogI(TAG, cm.getTemperature()+"==="+cm.getSunrise());

						AlertMessage am = (AlertMessage) JsonPaser.getObjectDatas(AlertMessage.class, wr.getAlertMessage());
						map.put("cityName", wr.getCityName());
						map.put("today", wr.getToday());
						map.put("sevDays", sdList);
						map.put("mark", zsList);
						map.put("currentMessage", cm);
						map.put("alertMessage", am);
						// Saved under this thread's position, the slot index the caller passed, so
						// each city's weather sits beside its slot.
						Util.saveWeather2Sp(map, context, position);
						finished();
					}
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// A failed request counts as finished too, so the batch still signals once.
						LogUtil.LogI(TAG, "请求天气失败:"+error+"  "+content);
						finished();
					}
					
				});
			}else{
				Util.saveWeather2Sp(map, context, position);
				finished();
				LogUtil.LogI(TAG, "该地区没有天气信息"+(map.get("currentMessage")==null));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The callbacks of one batch arrive on the HTTP client's pool threads at the same time (this
	 * thread has no Looper), so the count is kept under the class lock: an unlocked completedRequests++ could lose
	 * one and the batch would never signal.
	 */
	private void finished() {
		synchronized (GetWeatherThread.class) {
		completedRequests++;
		int index=0;
		// The total is recounted from city0 on each call rather than stored: with city0 to city2
		// present, index is 3 and the third completion signals.
		while(util.ifHave("city"+index)){
			index++;
		}
		LogUtil.LogI(TAG, "completedRequests="+completedRequests+" index="+index);
		// Only the request that brings completedRequests up to the slot count sends the
		// notification, so each batch signals once.
		if(completedRequests==index){
			// asaHandler, while set, gets what 1; otherwise tqHandler gets what 2; with neither
			// set the batch ends with no message.
			if(AreaSelectActivity.asaHandler!=null){
				Message asamsg=AreaSelectActivity.asaHandler.obtainMessage();
				asamsg.what=1;
				AreaSelectActivity.asaHandler.sendMessage(asamsg);
			}else if(TQYBFragment.tqHandler!=null && AreaSelectActivity.asaHandler==null){
				Message tqmsg=TQYBFragment.tqHandler.obtainMessage();
				tqmsg.what=2;
				TQYBFragment.tqHandler.sendMessage(tqmsg);
			}
		}
		}
	}
}
