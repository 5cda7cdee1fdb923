/*
 * Static helpers that read a whole InputStream into memory and write bytes or a Bitmap to files.
 * saveCacheData writes into a fixed album folder on external storage, while saveImage and saveFile
 * write to a path the caller gives. The writers replace an existing file. Failures are printed and
 * then, depending on the method, swallowed or rethrown.
 */
package com.gallavik.ynt.gongqiu.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.TabHomeActivity;
import com.gallavik.ynt.utils.CacheData;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUilts {
	
	/**
	 * Reads 1024-byte chunks until read returns -1, closes the input stream, and returns all the
	 * bytes; the whole stream is held in memory.
	 */
	public static byte[] readInputStream(InputStream inStream) throws Exception{
	    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
	    byte[] buffer = new byte[1024];
	    int len = 0;
	    while( (len=inStream.read(buffer)) !=-1){
	    	LogUtil.syso("%%%%%%%%%%%%%%%" + len);
	        outStream.write(buffer, 0, len);
	    }
	    inStream.close();
	    return outStream.toByteArray();
	}
	
	/**
	 * The stream is read fully before the file is opened. FileNotFoundException, such as for a
	 * missing directory, is printed and swallowed, while other IO errors propagate to the caller.
	 */
	public static void saveImage(InputStream inputStream, String path) throws Exception{
	    byte[] data = readInputStream(inputStream);
	    //new一个文件对象用来保存图片
	    File imageFile = new File(path);
	    //创建输出流
	    FileOutputStream outStream = null;
	    try{
			  outStream = new FileOutputStream(imageFile);
			  //写入数据
	    	  outStream.write(data);
	    }catch(FileNotFoundException ex){
	    	ex.printStackTrace();
	    }finally{
	    	try{
	    		//关闭输出流
	    		if(outStream!=null){
	    			outStream.close();
	    		}
	    	}catch(IOException ex){
	    		ex.printStackTrace();
	    	}
	    }
	}
	
	
	public static void saveCacheData(InputStream inputStream,String url) throws Exception{
		// A null stream or null name returns at once without writing anything.
		if(inputStream==null||url==null){
			return;
		}
		
		File sdFile = Environment.getExternalStorageDirectory();
		File file = new File(sdFile.getAbsolutePath() + File.separator+ "gualiyu/album");
		
		//判断文件是否存在，如果不存在就创建它
		if(!file.exists()&&!file.isDirectory()){
			file.mkdirs();
		}
		
		// url is joined as a relative name under gualiyu/album. Only that folder is created, so
		// any folders named inside url must already exist.
		File myFile = new File(sdFile.getAbsolutePath() + File.separator+
						 "gualiyu/album"+File.separator+url);
		byte[] data = FileUilts.readInputStream(inputStream);
		// An existing file is deleted and recreated; in both branches IO errors are printed and
		// not rethrown.
		if (myFile.exists()) {
			myFile.delete();
			try {
				myFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(myFile);
				fos.write(data);  
				fos.close();
			
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				myFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(myFile);
				fos.write(data);  
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Writes bm to fileName: "png" or "PNG" gives PNG, and any other or null format gives JPEG.
	 * Quality is 100 when replacing an existing file and 80 for a new one; PNG ignores the quality
	 * value.
	 */
	public static void saveFile(Bitmap bm, String fileName,String format) throws IOException {
		  LogUtil.syso("Format:"+format);
		  File dirFile = new File(TabHomeActivity.PIC_PATH+File.separator);
		  if(!dirFile.exists()){
			  // mkdir creates only the last folder, so PIC_PATH's parent must already exist;
			  // fileName is used as given and need not lie in this folder.
			  dirFile.mkdir();
		  }
		  File myCaptureFile = new File(fileName);
		  LogUtil.syso("myCaptureFile:"+myCaptureFile.getAbsolutePath());
			if (myCaptureFile.exists()) {
				myCaptureFile.delete();
				try {
					myCaptureFile.createNewFile();
					BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
					if(format!=null&&(format.equals("png")||format.equals("PNG"))){
						bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
					}else{
						bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					}
					bos.flush();
				    bos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					throw e;
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				}
			} else {
				try {
					myCaptureFile.createNewFile();
					BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
					if(format!=null&&(format.equals("png")||format.equals("PNG"))){
						bm.compress(Bitmap.CompressFormat.PNG, 80, bos);
					}else{
						bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
					}
					bos.flush();
				    bos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					throw e;
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				}
			}
		  
		 }
	
	public static void main(String[] args) {
		String urlstr = "/meilisannong/server/uploads/atlas/middle/2013-04-28/201304280941456457_thumb.jpg";
		// The suffix starts at the first "." in the string, here ".jpg", so the output is the
		// hash, a separator, then ".jpg".
		String fileName = CacheData.MD5(urlstr)+File.separator+urlstr.substring(urlstr.indexOf("."));
		LogUtil.syso(fileName);
	}
	
	
}
