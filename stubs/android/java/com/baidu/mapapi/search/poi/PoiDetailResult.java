// Stand-in for the Baidu search SDK's PoiDetailResult. The app asks for no POI details, so none is produced.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
