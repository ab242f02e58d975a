// Stand-in for the Baidu navigation SDK's BaiduNaviManager: a plain stand-in of the navigation engine. Init always
// succeeds; a route plan joins the nodes with straight segments and keeps the nodes and the length for the guide.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.List;

public class BaiduNaviManager {
    public interface NaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();
    private static boolean inited;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<BNRoutePlanNode> routeNodes;
    private int routeDistance;

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    public static boolean isNaviInited() {
        return inited;
    }

    /** The stand-in keeps no engine data and speaks no guidance, so the folder and the TTS player are not used. */
    public void init(Activity activity, String sdcardRootPath, String appFolderName, NaviInitListener listener,
            BNOuterTTSPlayerCallback ttsPlayer) {
        listener.initStart();
        listener.onAuthResult(0, "");
        inited = true;
        listener.initSuccess();
    }

    /**
     * Plans the route through the nodes (the app asks only once inited, with two nodes) and reports
     * onJumpToNavigator on the main thread. Preference and GPS/simulated mode do not change a straight-segment route.
     */
    public void launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean isGPSNav,
            final RoutePlanListener listener) {
        double distance = 0;
        for (int i = 1; i < nodes.size(); i++) {
            distance += DistanceUtil.getDistance(new LatLng(nodes.get(i - 1).getLatitude(), nodes.get(i - 1).getLongitude()),
                    new LatLng(nodes.get(i).getLatitude(), nodes.get(i).getLongitude()));
        }
        routeNodes = nodes;
        routeDistance = (int) Math.round(distance);
        mainHandler.post(() -> listener.onJumpToNavigator());
    }

    /** The nodes of the last planned route. */
    public List<BNRoutePlanNode> getRouteNodes() {
        return routeNodes;
    }

    /** The length of the last planned route in metres. */
    public int getRouteDistance() {
        return routeDistance;
    }
}
