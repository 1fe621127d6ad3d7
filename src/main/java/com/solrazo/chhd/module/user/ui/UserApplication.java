/*
 * Application subclass whose startup adds nothing of its own; onCreate only runs the base class's
 * onCreate.
 */
package com.solrazo.chhd.module.user.ui;

import com.p.lib.app.BaseApplication;

public class UserApplication extends BaseApplication {


    @Override
    public void onCreate() {
        super.onCreate();
    }
}
