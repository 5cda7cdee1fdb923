/*
 * Moves image and other byte data from input streams or bitmaps into files on external storage.
 * readInputStream drains a stream into a byte array; saveImage and saveCacheData both call it
 * first, then write the bytes in one go, either to a given path or to a file under the
 * gualiyu/album folder of external storage. saveFile instead compresses a Bitmap as PNG or JPEG. A
 * test main builds a cache file name from a server path.
 */
package com.gallavik.ynt.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.JNBMainActivity;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUilts {

	/**
	 * 图片流转换为Byte[]
	 * 
	 * @param inStream
	 * @return 图片数据流
	 * @throws Exception
	 */
	public static byte[] readInputStream(InputStream inStream) throws Exception {
		/**
		 * create a buffer of byte type and size equal to buffer.length
		 */
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		// Reads up to 1024 bytes per call and logs and appends each chunk, so the whole stream is
		// held in memory before returning; an empty stream gives a zero-length array.
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			LogUtil.syso("%%%%%%%%%%%%%%%"+len);
			outStream.write(buffer, 0, len);
		}
		/**
		 * close the input stream
		 */
		inStream.close();
		return outStream.toByteArray();
	}

	/**
	 * 图片写到缓存文件中
	 * 
	 * @param inputStream
	 * @param path
	 * @throws Exception
	 * 
	 */
	public static void saveImage(InputStream inputStream, String path)
			throws Exception {
		// The whole input is read before the file is opened, so a read failure throws and leaves
		// the file at path untouched.
		byte[] data = readInputStream(inputStream);
		File imageFile = new File(path);
		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(imageFile);
			outStream.write(data);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (outStream != null) {
					outStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将输入流的数据保存到相册缓存目录下的文件中
	 * 
	 * @param inputStream
	 * @param urlString
	 * @throws Exception
	 */
	public static void saveCacheData(InputStream inputStream, String urlString)
			throws Exception {
		// A null stream or name returns silently, so the caller gets no sign that nothing was
		// written.
		if (inputStream == null || urlString == null) {
			return;
		} else {
			File sdFile = Environment.getExternalStorageDirectory();
			File file = new File(sdFile.getAbsolutePath() + File.separator
					+ "gualiyu/album");
			// 若文件夹目录不存在，则创建
			if (!file.exists() && !file.isDirectory()) {
				file.mkdirs();
			}
			// urlString is joined as a relative name inside the album folder; for example "a.jpg"
			// gives <external storage>/gualiyu/album/a.jpg.
			File myFile = new File(sdFile.getAbsolutePath() + File.separator
					+ "gualiyu/album" + File.separator + urlString);
			byte[] data = readInputStream(inputStream);
			// An existing file is deleted and recreated so the new bytes replace it; both branches
			// then write the same data, and write errors are only printed.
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
	}

	/**
	 * 保存图片到SDcard中
	 * @param bm
	 * @param fileName
	 * @param format
	 * @throws IOException
	 */
	public static void saveFile(Bitmap bm, String fileName, String format)
			throws IOException {
		LogUtil.syso("Format:" + format);
		File dirFile = new File(JNBMainActivity.PIC_PATH + File.separator);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		// The file is written at fileName as given; the folder made above is
		// JNBMainActivity.PIC_PATH, which mkdir creates only if its parent already exists.
		File myCaptureFile = new File(fileName);
		LogUtil.syso("myCaptureFile:" + myCaptureFile.getAbsolutePath());
		// Overwriting an existing file uses quality 100 and a new file uses 80; the quality only
		// matters for JPEG, since Android ignores it for PNG.
		if (myCaptureFile.exists()) {
			myCaptureFile.delete();
			try {
				myCaptureFile.createNewFile();
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(myCaptureFile));
				// Only "png" or "PNG" choose PNG; null, any other value or mixed case such as
				// "Png" falls back to JPEG.
				if (format != null
						&& (format.equals("png") || format.equals("PNG"))) {
					bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
				} else {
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
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(myCaptureFile));
				if (format != null
						&& (format.equals("png") || format.equals("PNG"))) {
					bm.compress(Bitmap.CompressFormat.PNG, 80, bos);
				} else {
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
	
	/**
	 * Manual check of the cache-name scheme: the path goes through CacheData.MD5, then a
	 * separator, then the suffix from the first dot, here ".jpg".
	 */
	public static void main(String[] agrs){
		String urlstr = "/meilisannong/server/uploads/atlas/middle/2013-04-28/201304280941456457_thumb.jpg";
		String fileName = CacheData.MD5(urlstr)+File.separator + urlstr.substring(urlstr.indexOf("."));
		LogUtil.syso(fileName);
	}
}
