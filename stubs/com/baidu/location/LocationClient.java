/*
 * Stand-in for the Baidu location SDK (not rebuilt here; no device location under Robolectric).
 * The fix comes from a setting: the string resource baidu_stub_location,
 * "latitude,longitude,province,city,district,street,streetNumber". start() and requestLocation()
 * deliver it to the registered listeners on the calling thread's looper.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) { listeners.add(listener); }
	public void unRegisterLocationListener(BDLocationListener listener) { listeners.remove(listener); }
	/**
	 * The option is ignored in this stub, so a scan span gives no repeated fixes. The Baidu SDK
	 * repeats fixes at that interval.
	 */
	public void setLocOption(LocationClientOption option) {}
	public boolean isStarted() { return started; }
	public void stop() { started = false; }

	public void start() {
		started = true;
		requestLocation();
	}

	public int requestLocation() {
		final BDLocation loc = read();
		new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(loc);
				}
			}
		});
		return 0;
	}

	private BDLocation read() {
		int id = context.getResources().getIdentifier("baidu_stub_location", "string", context.getPackageName());
		String[] f = (id == 0 ? "" : context.getString(id)).split(",", -1);
		BDLocation l = new BDLocation();
		if (f.length >= 7) {
			l.latitude = Double.parseDouble(f[0]);
			l.longitude = Double.parseDouble(f[1]);
			l.province = f[2]; l.city = f[3]; l.district = f[4]; l.street = f[5]; l.streetNumber = f[6];
		}
		return l;
	}
}
