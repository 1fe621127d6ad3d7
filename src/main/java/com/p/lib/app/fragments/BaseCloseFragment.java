/*
 * Hosts a stack of child fragments in the content frame, tracked by a list kept alongside the
 * child back stack. openFragment replaces fl_content and pushes an entry named with this
 * fragment's TAG argument; closeFragment pops one entry and closeAllFragment pops every entry with
 * that name. While started, local broadcasts with action base_action_open_new_view reach open, an
 * empty hook for subclasses.
 */
package com.p.lib.app.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.heartware.sh.commonlib.R;
import com.p.lib.app.BaseApplication;
import com.p.lib.mvp.presenter.BasePresenter;

import java.util.LinkedList;

public abstract class BaseCloseFragment<P extends BasePresenter> extends BaseLazyFragment<P> {
    /**
     * Mirrors the entries pushed by openFragment; its size, not the fragment manager's back stack
     * count, decides whether closeFragment and closeAllFragment do anything.
     */
    public LinkedList<BaseFragment> fragments = new LinkedList<>();
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            open(intent);
        }
    };
    protected FragmentManager fragmentManager;
    protected boolean isClosingAll = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child manager is used so the pushed fragments belong to this fragment rather than
        // the activity.
        fragmentManager = getChildFragmentManager();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so broadcasts sent while stopped are not
        // delivered to open.
        BaseApplication.getLocalBroadcastManager().registerReceiver(receiver, new IntentFilter("base_action_open_new_view"));
    }

    @Override
    public void onStop() {
        super.onStop();
        BaseApplication.getLocalBroadcastManager().unregisterReceiver(receiver);
    }

    public void open(Intent intent) {

    }


    /**
     * change other fragment
     */
    public void openFragment(BaseFragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragments.add(fragment);
        // Requires arguments holding a TAG string; every entry gets that same name, which
        // closeAllFragment later pops to.
        fragmentTransaction.replace(R.id.fl_content, fragment).addToBackStack(getArguments().getString("TAG")).commit();
    }


    /**
     * close open fragment
     */
    public boolean closeFragment() {
        // The list shrinks at once while popBackStack runs later, so the view changes afterwards;
        // the result is false only when the list is empty.
        boolean result = false;
        if (fragments.size() > 0) {
            fragments.pollLast();
            fragmentManager.popBackStack();
            result = true;
        }
        return result;
    }

    /**
     * close all open fragment
     */
    public void closeAllFragment() {
        // isClosingAll blocks a nested call while popBackStackImmediate runs fragment callbacks
        // synchronously.
        if (!isClosingAll) {
            isClosingAll = true;
            if (fragments.size() > 0) {
                fragmentManager.popBackStackImmediate(getArguments().getString("TAG"), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragments.clear();
                isClosingAll = false;
            } else {
                isClosingAll = false;
            }
        }
    }
}
