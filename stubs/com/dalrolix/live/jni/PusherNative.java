/*
 * Stand-in for the JNI bridge of the live pusher (com.dalrolix.live.jni.PusherNative, not rebuilt
 * here: its native library is not in the tree). Pusher only holds a reference to it.
 */
package com.dalrolix.live.jni;

public class PusherNative {
}
