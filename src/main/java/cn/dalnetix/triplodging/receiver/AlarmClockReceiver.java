package cn.dalnetix.triplodging.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.dalnetix.triplodging.application.Application;
import cn.dalnetix.triplodging.service.MyBaiduService;
import cn.dalnetix.triplodging.utils.BaiDuPositionUtils;
import cn.dalnetix.triplodging.utils.CheckAlive;
import cn.dalnetix.triplodging.utils.DataBaseUtils;
import cn.dalnetix.triplodging.utils.L;

import java.util.Calendar;

/**
 * Handles four broadcast actions that drive periodic positioning; any other action is ignored.
 */
public class AlarmClockReceiver extends BroadcastReceiver {
	AlarmManager alarm;
	PendingIntent sender;

	@Override
	public void onReceive(Context context, Intent intent) {
		L.e("Positioning", "收到广播" + intent.getAction());
		if ("android.intent.action.START_BROADCAST".equals(intent.getAction())) {
			// The stored interval is in minutes. For example, 5 minutes gives second = 300, so the
			// alarm is first due 300 s from now and repeats every 300,000 ms.
			int time = DataBaseUtils.queryPositionTime().getPositionTime();
			L.d("Positioning", "获取到定位时间" + time);
			Intent receiverIntent = new Intent("android.intent.action.POSITION");
			// One position broadcast goes out at once, so a fix is taken before the first alarm
			// fires.
			context.sendBroadcast(receiverIntent);
			sender = PendingIntent.getBroadcast(context, 0, receiverIntent, 0);
			int second = time * 60;
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.add(Calendar.SECOND, second);
			alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
					sender);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				alarm.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
						second * 1000L,
						sender);
			}
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				alarm.setAlarmClock(new AlarmManager.AlarmClockInfo(second * 1000L, sender),sender);
			}
			// Every alarm call here uses the same PendingIntent, and AlarmManager replaces an
			// earlier alarm for an equal PendingIntent, so this repeating alarm, set last, is the
			// one left in place.
			alarm.setRepeating(AlarmManager.RTC_WAKEUP,
					calendar.getTimeInMillis(),
					1000L * second, sender);
		}else if ("android.intent.action.ALARM_SERVICE_CANCEL".equals(intent.getAction())) {
			L.d("Positioning", "停止闹铃功能");
			// Nothing is cancelled unless this receiver instance recorded an alarm and sender in
			// its fields.
			if (alarm != null && sender != null) {
				alarm.cancel(sender);
				alarm = null;
				sender = null;
			}
		}else if ("android.intent.action.RESTART_SERVICE".equals(intent.getAction())) {
			int time = DataBaseUtils.queryPositionTime().getPositionTime();
			boolean isRunning = CheckAlive.isServiceRunning(context,"cn.dalnetix.triplodging.service.MyBaiduService");
			Intent restartIntent = new Intent(context, MyBaiduService.class);
			// A positive interval means positioning is on, and a running service is stopped and
			// started again. Zero or less only stops a running service.
			if(time>0){
				if(isRunning){
					context.stopService(restartIntent);
					context.startService(restartIntent);
				}else{
					context.startService(restartIntent);
				}
			}else{
				if(isRunning){
					context.stopService(restartIntent);
				}
			}
		}else if ("android.intent.action.POSITION".equals(intent.getAction())) {
			L.d("Positioning", "直接进行一次定位");
			BaiDuPositionUtils baidu = BaiDuPositionUtils.getInstance();
			// When the location client is not running, it is initialised with the application
			// instance before positioning starts.
			if (baidu.isRun()) {
				L.d("Positioning", "有百度服务，开始定位");
				baidu.startPosition();
			} else {
				L.d("Positioning", "没有百度服务");
				baidu.initAll(
						Application.getInstance(), 0);
				baidu.startPosition();
			}
		}
	}
}
