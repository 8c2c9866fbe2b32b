// Stand-in for the Baidu location SDK's BDNotifyListener (position reminder); the app never registers one.
package com.baidu.location;

public class BDNotifyListener {
    public void onNotify(BDLocation location, float distance) {
    }
}
