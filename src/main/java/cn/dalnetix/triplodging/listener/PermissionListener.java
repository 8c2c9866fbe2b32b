/*
 * Permission-result callback: one method for success, another receiving the denied permission
 * strings.
 */
package cn.dalnetix.triplodging.listener;

import java.util.List;

public interface PermissionListener {

    void onGranted();

    void onDenied(List<String> deniedList);
}
