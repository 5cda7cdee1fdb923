package com.gallavik.chat.database;

/**
 * 即 ynt.utils.CacheData（按键存取缓存文本）。
 */
public class CacheData extends com.gallavik.ynt.utils.CacheData {
}
