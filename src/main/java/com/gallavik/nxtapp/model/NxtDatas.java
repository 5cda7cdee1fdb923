package com.gallavik.nxtapp.model;

import java.io.Serializable;

/**
 * 顶级 新闻 首页 协议
 * 
 * 
 */
public class NxtDatas implements Serializable {

}
