package com.dalrolix.live;

/**
 * Pusher 状态变化监听 <br>
 *
 */
public interface LiveStateChangeListener {
    /***
     * 开启推流
     */
    void onStartPusher();

    /***
     * 停止推流
     */
    void onStopPusher();

    /***
     * 推流出错回调
     */
    void onErrorPusher(int code);

}
