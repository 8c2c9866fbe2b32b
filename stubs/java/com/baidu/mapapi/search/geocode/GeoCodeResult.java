// Stand-in for the Baidu map SDK's GeoCodeResult (address -> point); the app never asks for one.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    public String getAddress() { return null; }
}
