// Stand-in for the Baidu map SDK's Overlay: something put on the map, with its extra-info Bundle.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
    Bundle extraInfo;

    public Bundle getExtraInfo() { return extraInfo; }
}
