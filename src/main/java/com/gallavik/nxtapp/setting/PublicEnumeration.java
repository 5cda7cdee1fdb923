package com.gallavik.nxtapp.setting;

/**
 * 公共枚举类
 * 
 * 
 */
public class PublicEnumeration {

}
