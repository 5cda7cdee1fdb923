/*
 * Fetches bitmaps over HTTP on worker threads and hands them back through ImageCallback on the
 * thread whose Looper the Handler is bound to. loadDrawable first checks the in-memory
 * soft-reference map and returns a hit at once. On a miss it returns null, and a worker thread
 * tries SdCard's local copy, named by the URL's last path segment, before falling back to the
 * network. Any bitmap found is cached, posted to the handler and, when it came from the network,
 * saved locally on a second thread. LoadImage skips both lookups and always downloads; all worker
 * threads write the same map.
 */
package com.gallavik.ynt.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads bitmaps off the UI thread and keeps them in a map of soft references keyed by image URL.
 * The map is a synchronized HashMap written from worker threads.
 */
public class AsyncImageLoader {


    //    以软引用缓存图片，键为图片地址
    private Map<String, SoftReference<Bitmap>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
    /**
     * 接口回调
     */
    public interface ImageCallback {
        // 注意 此方法是用来设置目标对象的图像资源
        public void imageLoaded(Bitmap imageDrawable, String imageUrl);
    }

    /**
     * 从网络加载图片
     *
     * @param imageurl
     * @return
     */
    public static Bitmap getHttpBitmap(String imageurl) {
        // Returns null when the URL is malformed, when the connection fails, or when decodeStream
        // cannot decode the body.
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(imageurl);

        } catch (MalformedURLException e) {

            // The bitmap is still null here, so a malformed URL yields null without any log.
            return bitmap;
        }

        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            // Both timeouts are in milliseconds: three seconds to connect and seven to read.
            conn.setConnectTimeout(3000);
            //设置读取超时
            conn.setReadTimeout(7000);
            conn.setDoInput(true);
            //链接到服务器
            conn.connect();
            //获得输入流
            InputStream is = conn.getInputStream();
            //传换成图片可用的形式
            bitmap = BitmapFactory.decodeStream(is);
            //关闭输入流
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;

    }


    @SuppressWarnings("unchecked")
    public Bitmap loadDrawable(final String imageUrl,final ImageCallback callback) {
        if (imageCache.containsKey(imageUrl)) {
            //判断缓存中是否存在这个句对（键值对）
            SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
            // The collector may clear a soft reference under memory pressure, so an entry whose
            // referent is gone falls through and is loaded again.
            if (softReference.get() != null) {
                //判断这个句柄是否真实的存在
                return softReference.get();
            }
        }
        //相当于线程的回调函数
        final Handler handler = new Handler() {
            // Runs on the Looper of the thread that called loadDrawable, so that thread must have
            // one; message.obj carries the bitmap.
            @Override
            public void handleMessage(Message message) {
                callback.imageLoaded((Bitmap) message.obj, imageUrl);
            }
        };

        new Thread() {//开辟一个线程
            @Override
            public void run() {
                //先去本地检查有没有图片，参数为图片的路径
                final String path = getFileName(imageUrl);
                Bitmap img = SdCard.getBitMap(path);
                if (img == null) {
                    //没有这张图片
                    img = getBitMap(imageUrl);//获取这张图片
                    // When the download fails, nothing is cached and the callback never fires.
                    if (img != null) {
                        //下载到了，存入缓存中
                        imageCache.put(imageUrl, new SoftReference<Bitmap>(img));
                        //相当于通知handler
                        handler.sendMessage(handler.obtainMessage(0, img));
                        // The bitmap is copied into a final local so the saving thread can capture
                        // it.
                        final Bitmap map = img;
                        new Thread() {//开辟线程，保存至本地
                            @Override
                            public void run() {
                                //保存至本地
                                SdCard.saveImg(path, map);
                            }

                            ;
                        }.start();
                    }
                } else {//本地有这张图片
                    imageCache.put(imageUrl, new SoftReference<Bitmap>(img));
                    handler.sendMessage(handler.obtainMessage(0, img));
                }
            }

            ;
        }.start();//开启了一个线程
        // Null means the result will arrive later through the callback, so callers must handle a
        // null return.
        return null;
    }

    /**
     * Unlike getHttpBitmap, which returns null, this wraps any failure in a RuntimeException.
     */
    protected Drawable loadImageFromUrl(String imageUrl) {
        try {
            return Drawable.createFromStream(new URL(imageUrl).openStream(), "src");
        } catch (Exception e) {
            throw new RuntimeException(e);

        }
    }

    /*
    * 在网络上下载图片*/

    public Bitmap getBitMap(String imgUrl) {
        Bitmap bitmap = getHttpBitmap(imgUrl);

        return bitmap;
    }

    /**
     * 图片异步加载
     *
     * @param imgUrl 当前图片url
     * @param callback 回调
     */
    public void LoadImage(final String imgUrl, final ImageCallback callback) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                callback.imageLoaded((Bitmap) msg.obj, imgUrl);
            }
        };
        new Thread() {
            public void run() {
                Bitmap img = getBitMap(imgUrl);
                // A failed download stores a reference to null, which loadDrawable treats as a
                // cleared entry and reloads; the callback still receives null.
                imageCache.put(imgUrl, new SoftReference<Bitmap>(img));
                handler.sendMessage(handler.obtainMessage(0, img));
            }
        }.start();
    }

    /**
     * 图片名称加截取
     */
    public String getFileName(String path) {
        int index = path.lastIndexOf("/");
        path = path.substring(index + 1);
        return path;
    }
}
