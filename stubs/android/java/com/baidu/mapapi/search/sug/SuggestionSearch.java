// Stand-in for the Baidu search SDK's SuggestionSearch: the data file's districts (with no point, as the SDK gives
// areas) and places whose name holds the keyword, those of the given city first (the city is a hint, as in the
// SDK), at most 10.
package com.baidu.mapapi.search.sug;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SuggestionSearch {
    private static final int MAX_SUGGESTIONS = 10;
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public void requestSuggestion(final SuggestionSearchOption option) {
        List<SuggestionResult.SuggestionInfo> found = new ArrayList<SuggestionResult.SuggestionInfo>();
        Set<String> districts = new HashSet<String>();
        for (JSONObject place : Places.all()) {
            String district = place.getString("district");
            if (district.contains(option.keyword) && districts.add(place.getString("city") + district)) {
                SuggestionResult.SuggestionInfo area = new SuggestionResult.SuggestionInfo();
                area.key = district;
                area.city = place.getString("city");
                area.district = district;
                found.add(area);
            }
        }
        for (JSONObject place : Places.all()) {
            if (place.getString("name").contains(option.keyword)) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = place.getString("name");
                info.city = place.getString("city");
                info.district = place.getString("district");
                info.pt = Places.location(place);
                found.add(info);
            }
        }
        found.sort(Comparator.comparing((SuggestionResult.SuggestionInfo info) -> option.city == null || !info.city.contains(option.city)));
        final SuggestionResult result = new SuggestionResult(new ArrayList<SuggestionResult.SuggestionInfo>(found.subList(0, Math.min(found.size(), MAX_SUGGESTIONS))));
        Places.deliver(() -> {
            if (listener != null) {
                listener.onGetSuggestionResult(result);
            }
        });
    }

    /** Releases the listener: an answer still on its way is dropped. */
    public void destroy() {
        listener = null;
    }
}
