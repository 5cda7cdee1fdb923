/*
 * Show and hide operations that the custom views implement.
 */
package com.gallavik.ynt.widget;

/** 
 * 所有自定义view 需要用到的自定义函数 
 */ 
public interface ViewBaseAction { 
   public void show(); 
   public void hide(); 
}
