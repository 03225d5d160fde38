/*
 * Compares filter entries by a key built from their names, where each Chinese character becomes
 * its first pinyin reading and any other character itself in lowercase, so Latin and Chinese names
 * interleave alphabetically.
 */
package com.draletor.tea.util;

import com.draletor.tea.bean.FilterBean;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.Comparator;

/**
 * Orders names A to Z by their pinyin; Latin letters count as themselves.
 */
public class PinyinComparator implements Comparator<FilterBean> {
    @Override
    public int compare(FilterBean o1, FilterBean o2) {
        return toPinyin(o1.getName()).compareTo(toPinyin(o2.getName()));
    }

    private static String toPinyin(String name) {
        StringBuilder builder = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            // The library returns null for characters it has no reading for, which keeps them as
            // they are.
            builder.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(Character.toLowerCase(c)));
        }
        return builder.toString();
    }
}
