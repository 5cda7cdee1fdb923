/*
 * Fetches images off the calling thread and caches them by URL under soft references, so the
 * memory can be reclaimed and the image is then downloaded again. loadDrawable starts a worker
 * thread that checks the cache and downloads the image on a miss. The worker then posts the
 * result, possibly null, to a Handler that calls the ImageCallback on the caller's thread.
 */
package com.gallavik.nxtapp.imageutils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.gallavik.nxtapp.common.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * 异步线程读取图片信息loader
 * 
 * 
 */
public class AsycnImageLoader {

	private HashMap<String, SoftReference<Drawable>> imageCache;

	public AsycnImageLoader() {
		imageCache = new HashMap<String, SoftReference<Drawable>>();
	}

	/**
	 * 在子线程中加载图片：缓存中有则从缓存中加载，否则从网络上读取，读取成功后存入缓存
	 * 
	 * @param imageUrl
	 *            图片的url地址
	 * @param imageCallback
	 *            处理读取完图片的后的操作,完成drawable
	 * @return
	 */
	public Drawable loadDrawable(final String imageUrl,
			final ImageView imageView, final ImageCallback imageCallback) {

		// A Handler built with no arguments binds to the calling thread's Looper, so loadDrawable
		// must be called from a thread that has one, usually the main thread.
		final Handler handler = new Handler() {
			// 读取线程完成后，调用handler.sendMessage()方法，调用此方法
			public void handleMessage(Message message) {
				// 回调函数实现
				Drawable drawable = (Drawable) message.obj;
				imageCallback.imageLoaded(drawable, imageUrl);
			}
		};

		// 新启动一个线程，来对图片进行下载
		new Thread() {
			public void run() {
				Drawable drawable = null;
				LogUtil.LogD("name", "imageUrl=" + imageUrl);

				// A null URL skips both the cache and the download, and the callback still runs
				// with a null drawable.
				if (imageUrl != null) {

					// The cache is a plain HashMap shared by worker threads; access is
					// synchronized on it.
					SoftReference<Drawable> softReference;
					synchronized (imageCache) {
						softReference = imageCache.get(imageUrl);
					}
					if (softReference != null) {
						// 从缓存中

						// A collected reference gives null; the image is then
						// fetched again.
						drawable = softReference.get();
						LogUtil.LogD("name", "\ufffd\ufffd\ufffd\ufffd\u037c\u01ac\ufffd\ufffd\ufffd\ufffd+" + drawable);
					}
					if (drawable == null) {
						// 从网络中
						drawable = loadImageFromUrl(imageUrl);
						// 已经获取到图像，将其保存到缓存
						if (drawable != null) {
							synchronized (imageCache) {
								imageCache.put(imageUrl,
										new SoftReference<Drawable>(drawable));
							}
						}
						LogUtil.LogD("name", "\ufffd\ufffd\ufffd\ufffd\u037c\u01ac\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd+" + drawable);
					}
				}
				// 当读完图片后，调用handler.sendMessage()方法，调用handler中的handlerMessage方法
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);

			}
		}.start();

		// The image reaches the caller only through the callback; this method always returns null.
		return null;
	}

	/**
	 * 从URL中获取Image
	 * 
	 * @param url
	 * @return
	 */
	public static Drawable loadImageFromUrl(String url) {
		URL m;
		InputStream i = null;
		try {
			// On a malformed URL or an I/O failure the stream stays null and is still passed to
			// createFromStream.
			m = new URL(url);
			i = (InputStream) m.getContent();
		} catch (MalformedURLException e1) {
		} catch (IOException e) {
		}
		Drawable d = Drawable.createFromStream(i, "src");
		return d;
	}

	// 定义一个回调函数接口
	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
