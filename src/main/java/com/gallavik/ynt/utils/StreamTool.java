package com.gallavik.ynt.utils;

/**
 * 即 nxtapp.common.StreamTool（read(InputStream)）。
 */
public class StreamTool extends com.gallavik.nxtapp.common.StreamTool {
}
