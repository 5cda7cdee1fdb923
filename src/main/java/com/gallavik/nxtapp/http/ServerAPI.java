/*
 * Holds the full API address, built once from the host and the interface path.
 */
package com.gallavik.nxtapp.http;

import com.gallavik.nxtapp.setting.GetHost;

public class ServerAPI {
	public static String url= GetHost.getHost()+GetHost.getInterface();
}
