/*
 * Saves and loads JPEG images in an "mlsn" folder at the root of external storage. The mount state
 * is read once, when the class loads, and saveImg also needs more than 1 MB free. getBitMap reads
 * the whole file and returns null when the file is absent or cannot be read or decoded.
 */
package com.gallavik.ynt.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 图片存取——sd卡
 * saveImg():保存图片
 *
 */

public class SdCard
{
	/**
	 * Evaluated once at class initialisation, so later mounts or unmounts are not seen by saveImg.
	 */
	static String sDStateString = android.os.Environment.getExternalStorageState();
	
	/**
	 * Bitmap保存图片
	 */
	public static void saveImg(String path,Bitmap bitmap)
	{
		// getAvailaleSize truncates to whole MB, so "> 1" in practice means at least 2 MB free.
		if (sDStateString.equals(android.os.Environment.MEDIA_MOUNTED) && SdCard.getAvailaleSize() > 1)
		{
			try
			{
				File SDFile = android.os.Environment.getExternalStorageDirectory();
				File file = new File(SDFile.getAbsolutePath()+File.separator+"mlsn");
				if(!file.exists() && !file.isDirectory())
				{// 如果文件夹不存在
					file.mkdirs();//创建文件夹
				}
				File myFile = new File(SDFile.getAbsolutePath()+File.separator+"mlsn"+File.separator+path);
				if (!myFile.exists())
				{
					myFile.createNewFile();
				}
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				// Always encodes as JPEG at quality 100, whatever extension path carries.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
				FileOutputStream outputStream = new FileOutputStream(myFile);
				outputStream.write(os.toByteArray());
				outputStream.close();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 取路径图片的Bitmap
	 */
	public static Bitmap getBitMap(String path)
	{
		Bitmap bitmap = null;
		File SDFile = android.os.Environment.getExternalStorageDirectory();
		File myFile = new File(SDFile.getAbsolutePath()+File.separator
				+"mlsn"+File.separator+path);
		if(myFile.exists())
		{
			try
			{
				FileInputStream inputStream = new FileInputStream(myFile);
				ByteArrayBuffer baf = new ByteArrayBuffer(50);  
				int current = 0;  
			    // Reads one byte at a time into a buffer that grows from 50 bytes.
			    while((current=inputStream.read())!=-1)
			    {  
			     baf.append((byte)current);  
			    }
				inputStream.close();
				// decodeByteArray returns null for data it cannot decode; exceptions above are
				// swallowed, which also gives null.
				bitmap = BitmapFactory.decodeByteArray(baf.toByteArray(), 0,baf.toByteArray().length);
			} 
			catch (Exception e){ }
		}
		return bitmap;
	}
	
	/*得到SD卡的可用容量，单位MB*/
	public static long getAvailaleSize() 
	{
		File path = Environment.getExternalStorageDirectory(); //得到sdcard目录  
		StatFs stat = new StatFs(path.getPath());  //取得sdcard文件路径 
		long blockSize = stat.getBlockSize();     //获取块大小，单位byte  
		long availableBlocks = stat.getAvailableBlocks();   //可用块数量 
		// Example: 1000 blocks × 4096 bytes = 4,096,000 bytes, /1024/1024 = 3 after integer
		// division.
		return (availableBlocks * blockSize/1024/1024);        //MB为单位  
	}
	

}
