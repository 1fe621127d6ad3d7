/*
 * Caches one navigation fragment per tab position in a static map. A room, visit or own fragment
 * is created the first time its position is asked for, and that same instance is returned
 * afterwards until the entry is removed or the map is cleared.
 */
package com.solrazo.chhd.module.home.common;

import com.p.lib.app.fragments.BaseFragment;
import com.solrazo.chhd.module.home.ui.fragments.nav.OwnFragment;
import com.solrazo.chhd.module.home.ui.fragments.nav.RoomFragment;
import com.solrazo.chhd.module.home.ui.fragments.nav.VisitFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment 的简单工厂
 */
public class FragmentFactory {

    private static final int FRAGMENT_ROOM = 0;
    private static final int FRAGMENT_VISIT = 1;
    private static final int FRAGMENT_MY = 2;

    /**
     * Created lazily by the first createFragment call, which must come before any call to
     * removeFragment or onDestroy.
     */
    private static Map<Integer, BaseFragment> mapFragment = null;

    //生产Fragment的工厂方法，我们根据传进来的position，new出对应的Fragment
    public static BaseFragment createFragment(int position) {
        if (mapFragment == null) {
            mapFragment = new HashMap<>();
        }
        BaseFragment baseFragment = mapFragment.get(position);
        if (baseFragment == null) {
            // A position other than 0, 1 or 2 matches no case, so null is cached and returned.
            switch (position) {
                case FRAGMENT_ROOM:
                    baseFragment = new RoomFragment();
                    break;
                case FRAGMENT_VISIT:
                    baseFragment = new VisitFragment();
                    break;
                case FRAGMENT_MY:
                    baseFragment = new OwnFragment();
                    break;
            }
            mapFragment.put(position, baseFragment);
        }
        return baseFragment;
    }

    public static void removeFragment(int position) {
        // Stores null rather than removing the key, so the next createFragment for this position
        // sees null and builds a new instance.
        mapFragment.put(position, null);
    }

    public static void onDestroy() {
        mapFragment.clear();
    }

}
