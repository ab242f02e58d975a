// Stand-in for the Baidu map SDK's Polyline. The app adds no polylines; the type exists for OnPolylineClickListener.
package com.baidu.mapapi.map;

public final class Polyline extends Overlay {
}
