/*
 * Shows one line of route guidance: the start node's name from the intent, the name of the last
 * node in the navigation engine's current route, and the route distance in metres.
 */
package com.ixdarel.intercityexpress.driver.map;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.ixdarel.android.frame.subscriber.SubscriberActivity;
import com.ixdarel.intercityexpress.driver.MainActivity;
import com.ixdarel.intercityexpress.driver.R;
import com.ixdarel.intercityexpress.driver.common.TitleBar;

import java.util.List;

/**
 * 导航页: shows the guidance of the route the navigation engine planned last, from the start node
 * passed in MainActivity.ROUTE_PLAN_NODE to the route's last node.
 */
public class NaviGuideActivity extends SubscriberActivity {

    private TitleBar mTitleBar;

    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_navi_guide);
        mTitleBar = new TitleBar(this);
        mTitleBar.setTitle("导航");
        mTitleBar.showBackButton(true);
        mTitleBar.showNextButton(false);
        // The caller has to put a BNRoutePlanNode under MainActivity.ROUTE_PLAN_NODE, because its
        // name is read here without a check.
        BNRoutePlanNode start = (BNRoutePlanNode) getIntent().getSerializableExtra(MainActivity.ROUTE_PLAN_NODE);
        // The destination is the last element, so the route needs at least one node; with three
        // nodes the name comes from route.get(2).
        List<BNRoutePlanNode> route = BaiduNaviManager.getInstance().getRouteNodes();
        TextView guide = findViewById(R.id.navi_guide_text, TextView.class);
        guide.setText("从 " + start.getName() + " 到 " + route.get(route.size() - 1).getName()
                + ", 全程 " + BaiduNaviManager.getInstance().getRouteDistance() + " 米");
    }
}
