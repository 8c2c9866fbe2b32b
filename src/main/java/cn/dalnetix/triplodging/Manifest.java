/*
 * Holds the app's custom permission name as a string constant.
 */
package cn.dalnetix.triplodging;

public final class Manifest {
    public final static class permission {
        public static final String triplodging = "getui.permission.GetuiService.cn.dalnetix.triplodging";
    }
}
