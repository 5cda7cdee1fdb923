/*
 * Abstract base for stream pushers. A subclass gets a PusherNative through the constructor and
 * implements start, stop and release. The shared fields hold the native handle, a running flag and
 * an optional state listener.
 */
package com.dalrolix.live.pusher;

import com.dalrolix.live.LiveStateChangeListener;
import com.dalrolix.live.jni.PusherNative;

/**
 * 推流端顶级基类
 *
 */
public abstract class Pusher {

    protected PusherNative mNative;
    protected boolean mPusherRuning;
    protected LiveStateChangeListener mListener;

    public Pusher(PusherNative aNative) {
        mNative = aNative;
    }

    /**
     * 开始推流
     */
    public abstract void startPusher();

    /**
     * 停止推流
     */
    public abstract void stopPusher();

    /***
     * 释放资源
     */
    public abstract void release();

    /**
     * 状态变化监听
     *
     * @param listener
     */
    public void setLiveStateChangeListener(LiveStateChangeListener listener) {
        // Replaces any earlier listener, and passing null clears it.
        this.mListener = listener;
    }
}
