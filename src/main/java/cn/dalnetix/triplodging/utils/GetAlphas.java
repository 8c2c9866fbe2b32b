/*
 * Returns the upper-case ASCII letter a trimmed string starts with, or "#" for null, blank input
 * or any other first character.
 */
package cn.dalnetix.triplodging.utils;

import java.util.regex.Pattern;

/**
 * 获取字符串的首字母索引
 */
public class GetAlphas {

    /**
     * 获取首字母（大写），非英文字母返回 "#"
     */
    public static String getAlpha(String str) {
        if (str == null) {
            return "#";
        }
        if (str.trim().length() == 0) {
            return "#";
        }
        char c = str.trim().substring(0, 1).charAt(0);
        // 正则表达式，判断首字母是否是英文字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        // For example, "  bob" gives "B", while a leading digit or Chinese character gives "#".
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            return "#";
        }
    }
}
