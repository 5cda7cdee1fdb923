/*
 * Integer codes, all distinct, for taking or deleting pictures and for activity request and result
 * handling, plus one fixed file path.
 */
package com.gallavik.ynt.img.util;

public class CommonDefine {
	public static final int TAKE_PICTURE_FROM_CAMERA=100;
	public static final int TAKE_PICTURE_FROM_GALLERY=200;
	public static final int DELETE_IMAGE=300;
	public static final int IMAGE_REQUEST_CODE = 400;
	public static final int CAMERA_REQUEST_CODE = 500;
	
	public static  final int RESULT_REQUEST_CODE=600;
	public static final  String FILE_PATH="/sdcard/syscamera.jpg";
}
