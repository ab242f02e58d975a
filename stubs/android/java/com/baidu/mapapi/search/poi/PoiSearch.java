// Stand-in for the Baidu search SDK's PoiSearch: the places of the data file in the city whose name or address
// holds the keyword, 10 a page.
package com.baidu.mapapi.search.poi;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final int PAGE_CAPACITY = 10;
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (JSONObject place : Places.all()) {
            if (option.city != null && place.getString("city").contains(option.city)
                    && (place.getString("name").contains(option.keyword) || place.getString("address").contains(option.keyword))) {
                found.add(Places.poi(place));
            }
        }
        int from = Math.min(found.size(), option.pageNum * PAGE_CAPACITY);
        final PoiResult result = new PoiResult(new ArrayList<PoiInfo>(found.subList(from, Math.min(found.size(), from + PAGE_CAPACITY))), found.size());
        Places.deliver(() -> {
            if (listener != null) {
                listener.onGetPoiResult(result);
            }
        });
    }

    /** Releases the listener: an answer still on its way is dropped. */
    public void destroy() {
        listener = null;
    }
}
