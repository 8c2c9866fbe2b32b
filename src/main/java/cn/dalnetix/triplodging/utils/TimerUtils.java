/*
 * Runs a one-shot countdown on a daemon java.util.Timer that the constructor starts at once. A
 * task ticks every second, and after t ticks it stops the timer and sends an empty message with
 * code what to the given Handler. Start and stop events go through logdd.
 */
package cn.dalnetix.triplodging.utils;

import android.os.Handler;

import cn.dalnetix.triplodging.dal.AccountDao;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtils {
    private Handler handler;
    private Timer timer;
    private int recLen = 0;
    private int count = 0;
    private int time = 0;
    private String value;

    public TimerUtils(Handler mHandler, int what, int t, String v) {
        this.handler = mHandler;
        this.count = what;
        this.time = t;
        this.value = v;
        startTime();
    }

    private void startTime() {
        timer = new Timer(true);
        // The first tick comes after one second, so with t = 5 the message arrives about five
        // seconds after construction.
        timer.schedule(task, 1000, 1000);// 1s后启动任务，每1秒执行一次
        logdd(value + ", sendtime:" + DateUtil.getCurrentTime());
    }

    /**
     * After a stop, timer is null, so later calls do nothing and the instance cannot be restarted.
     */
    public void stopTime(String val) {
        logdd(val);
        if (timer != null) {
            timer.cancel();
            timer = null;
            task.cancel();
            task = null;
        }
    }

    public void stopTimes() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            task.cancel();
            task = null;
        }
    }

    /**
     * Because this is a field initializer, the task already exists when the constructor calls
     * startTime. If t is zero or negative, recLen never equals it and the timer runs until a stop
     * method is called.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            recLen++;
            if (recLen == time) {
                recLen = 0;
                stopTime(value + ", stoptime:" + DateUtil.getCurrentTime() + "time out");
                handler.sendEmptyMessage(count);

            }
        }
    };

    /**
     * Prefixes the stored account GUID and passes the text to LIVING_LOG_ADD with empty callbacks,
     * so the result is ignored.
     */
    public static void logdd(String msg) {
         String guid=SharedPreferencesUtils.getStringSharedPreferences(SharedPreferencesName.ACC_GUID);
       String s1="GUID:"+guid+msg;
        new AccountDao().LIVING_LOG_ADD(s1
                , new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                    }
                }, new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

}
