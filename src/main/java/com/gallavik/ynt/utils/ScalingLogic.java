/*
 * Offers two shared ScalingLogic instances, FIT and CROP, that callers can compare by identity.
 */
package com.gallavik.ynt.utils;

public class ScalingLogic {
	 public static final ScalingLogic FIT = new Fit();
	 public static final ScalingLogic CROP = new CROP();
}
