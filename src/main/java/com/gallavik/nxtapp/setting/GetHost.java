/*
 * Exposes two public static Strings, null until assigned, through matching static getters.
 */
package com.gallavik.nxtapp.setting;

public class GetHost {
    
	public static String host;
	public static String interfaces;
    
    public static String getHost() {
    	return host;
	}
    
    public static String getInterface() {
    	return interfaces;
	}
}
