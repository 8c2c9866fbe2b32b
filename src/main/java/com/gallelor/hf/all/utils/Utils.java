package com.gallelor.hf.all.utils;

public class Utils {

    /** AT 命令的发送格式: 以回车结尾 */
    public static String generateCMD(String cmd) {
        return cmd + "\r";
    }

    public static boolean isIP(String ip) {
        return ip != null && ip.matches("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
    }
}
