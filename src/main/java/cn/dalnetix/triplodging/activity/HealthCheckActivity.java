package cn.dalnetix.triplodging.activity;

import android.content.Context;
import android.content.Intent;

/**
 * 好友的健康数据: 与自己的健康数据同一页面, 查的是好友的 guId
 */
public class HealthCheckActivity extends HealthDataActivity {

    public static void actionStart(Context context, String guId) {
        context.startActivity(new Intent(context, HealthCheckActivity.class).putExtra("guId", guId));
    }
}
