/*
 * Holds two shared instances, FIT and CROP, created once when the class loads.
 */
package com.gallavik.ynt.gongqiu.util;

public class ScalingLogic {

	public static final ScalingLogic FIT = new Fit();
	public static final ScalingLogic CROP = new CROP();
}
