// Stand-in for the Qiniu Android SDK 6.x (com.qiniu.io.PutExtra), not rebuilt: the app passes only null.
package com.qiniu.io;

public class PutExtra {
}
