// Stand-in for the Baidu navigation SDK's BaiduNaviManager: a plain stand-in of the navigation engine. Init always
// succeeds; a route plan joins the nodes with straight segments and keeps the nodes and the length for the guide.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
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

    private static final String TAG = "BaiduNaviManager";
    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();
    private static boolean inited;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BNOuterTTSPlayerCallback ttsPlayer;
    private List<BNRoutePlanNode> routeNodes = new ArrayList<BNRoutePlanNode>();
    private int routeDistance;

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    public static boolean isNaviInited() {
        return inited;
    }

    /** The stand-in keeps no engine data, so the folder is not used; guidance is spoken by ttsPlayer when given. */
    public void init(Activity activity, String sdcardRootPath, String appFolderName, NaviInitListener listener,
            BNOuterTTSPlayerCallback ttsPlayer) {
        listener.initStart();
        this.ttsPlayer = ttsPlayer;
        listener.onAuthResult(0, "");
        inited = true;
        listener.initSuccess();
    }

    /**
     * Plans the route through the nodes and reports on the main thread: onJumpToNavigator, or onRoutePlanFailed
     * when the engine is not inited or fewer than 2 nodes are given. Preference and GPS/simulated mode do not
     * change a straight-segment route.
     */
    public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean isGPSNav,
            final RoutePlanListener listener) {
        if (!inited || nodes == null || nodes.size() < 2) {
            mainHandler.post(() -> listener.onRoutePlanFailed());
            return false;
        }
        double distance = 0;
        for (int i = 1; i < nodes.size(); i++) {
            distance += DistanceUtil.getDistance(new LatLng(nodes.get(i - 1).getLatitude(), nodes.get(i - 1).getLongitude()),
                    new LatLng(nodes.get(i).getLatitude(), nodes.get(i).getLongitude()));
        }
        routeNodes = new ArrayList<BNRoutePlanNode>(nodes);
        routeDistance = (int) Math.round(distance);
        String speech = "路线规划成功, 全程" + routeDistance + "米";
        if (ttsPlayer != null) {
            ttsPlayer.playTTSText(speech, 1);
        } else {
            Log.i(TAG, speech);
        }
        mainHandler.post(() -> listener.onJumpToNavigator());
        return true;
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
