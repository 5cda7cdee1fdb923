/*
 * Orders Contracts objects by nick using String.compareTo, so the order is case-sensitive and a
 * null nick throws.
 */
package com.gallavik.ynt.utils;

import com.gallavik.chat.model.Contracts;

import java.util.Comparator;

/**
 * 用于排序
 */

public class ComparatorContract implements Comparator{
	 @Override
	    public int compare(Object lhs, Object rhs) {
		 	Contracts c1 = (Contracts)lhs;
		 	Contracts c2 = (Contracts)rhs;
	        int flag = c1.getNick().compareTo(c2.getNick());
	        return flag;
     }
}
