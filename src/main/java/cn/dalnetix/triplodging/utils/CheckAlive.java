/*
 * Answers three yes/no questions about the device through ActivityManager and PackageManager:
 * whether a service with a given class name is running, whether a given activity is the root of a
 * recent task, and whether a package is installed. Each method is static and independent of the
 * others, and a lookup miss yields false rather than an exception.
 */
package cn.dalnetix.triplodging.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CheckAlive {

	/**
	 * 判断服务是否运行
	 */
	public static boolean isServiceRunning(Context context, String className) {
		boolean isRunning = false;
		// An empty class name or a null context returns false before any system service is
		// queried.
		if (TextUtils.isEmpty(className))
			return false;
		if (null == context) {
			return false;
		}
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		@SuppressWarnings(value = { "unchecked" })
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(100);

		for (ActivityManager.RunningServiceInfo info : serviceList) {
			// Compares fully qualified class names exactly, so a short name never matches; only
			// the first 100 services returned are examined.
			if (className.equals(info.service.getClassName().toString())) {

				isRunning = true;
				break;
			}

		}
		return isRunning;
	}
	/**
	 * 判断Activity是否运行
	 */
	public static boolean isExsitActivity(Context context, Class className) {
		boolean isExist=false;
		Intent intent = new Intent(context,className);
		// Resolving the intent first confirms the activity is declared; if it is not, the task
		// list is never read and the result is false.
		ComponentName cmpName = intent.resolveActivity(context.getPackageManager());
		if (cmpName != null) { // 说明系统中存在这个activity
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
			for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
				// Only each task's base (root) activity is compared, so an activity sitting above
				// another in its task is not found; at most 10 tasks are scanned.
				if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
					isExist=true;
					break;
				}
			}
		}
		return isExist;
	}

	/**
	 * 检查app是否安装
	 */
	public static boolean isAppInstalled(Context context, String packagename) {

		PackageInfo packageInfo = null;

		try {
			// Flags 0 asks only for the basic package record; an unknown name throws
			// NameNotFoundException, which ends as false.
			packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;

			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}

	}
}
