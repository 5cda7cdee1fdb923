package com.gallavik.ynt.entity;

/**
 * 下级城市
 */
public class CityDataChild {
}
