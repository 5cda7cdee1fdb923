/*
 * Declares a page indicator that listens for ViewPager page changes, binds to a pager optionally
 * at a start page, follows data changes and passes page events on to a second listener.
 */
package com.gallavik.ynt.utils;

import android.support.v4.view.ViewPager;

public abstract interface PageIndicator extends ViewPager.OnPageChangeListener
{
  public abstract void setViewPager(ViewPager viewPager);

  public abstract void setViewPager(ViewPager viewPager, int initialPosition);

  public abstract void notifyDataSetChanged();

  public abstract void setCurrentItem(int item);

  public abstract void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
