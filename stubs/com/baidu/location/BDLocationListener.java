/* Stand-in for the Baidu location SDK (not rebuilt here): the listener a LocationClient calls back. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
