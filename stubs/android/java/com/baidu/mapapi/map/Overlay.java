// Stand-in for the Baidu map SDK's Overlay: something drawn on the map, removable from it.
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;

    public void remove() {
        map.removeOverlay(this);
    }
}
