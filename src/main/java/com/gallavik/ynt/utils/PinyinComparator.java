/*
 * Orders Contracts by the strings PingYinUtil.getPingYin returns for their nicknames, using
 * String.compareTo; as a raw Comparator, it throws ClassCastException for any other element type.
 */
package com.gallavik.ynt.utils;

import com.gallavik.chat.model.Contracts;

import java.util.Comparator;

public class PinyinComparator implements Comparator{  
    public int compare(Object o1, Object o2) {  
        Contracts person1 = (Contracts) o1;  
        Contracts person2 = (Contracts) o2;  
        String str1 = PingYinUtil.getPingYin(person1.getNick());  
        String str2 = PingYinUtil.getPingYin(person2.getNick());  
        return str1.compareTo(str2);  
    }  
  
}
