/*
 * Application entry point; it adds nothing to BaseApplication's own startup.
 */
package com.solrazo.chhd;

import com.p.lib.app.BaseApplication;

public class App extends BaseApplication {


    @Override
    public void onCreate() {
        super.onCreate();
    }


}
