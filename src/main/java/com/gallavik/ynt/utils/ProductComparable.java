/*
 * Compares AddPhoneContracts by their state strings, reading static flags that every instance
 * shares, so the flags must be set before sorting. When sortByState is false, every pair compares
 * equal and a stable sort keeps the input order.
 */
package com.gallavik.ynt.utils;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.entity.AddPhoneContracts;

import java.util.Comparator;

public class ProductComparable implements Comparator<AddPhoneContracts> {
	public static boolean sortByState = false;
	public static boolean sortByDate = false;
	public static boolean sortByPrice = false;
	public static boolean sortASC = true;
	private String tag="ProductComparable";

	public int compare(AddPhoneContracts pro1, AddPhoneContracts pro2) {
		int result = 0;

		if(sortASC)
		{
			if (sortByState) {
				String pro1name = pro1.getState();
				String pro2name = pro2.getState();
				result = pro1name.compareTo(pro2name);
			}
		}
		else
		{
			if (sortByState) {
				String pro1name = pro1.getState();
				String pro2name = pro2.getState();
				LogUtil.LogD(tag, pro1name+"  "+pro2name);
				// Negation reverses the order, so a compareTo result of 3 becomes -3 and the
				// larger state sorts first.
				result = -pro1name.compareTo(pro2name);
				LogUtil.LogD(tag, result+"");
			}
		}
		return result;
	}
}
