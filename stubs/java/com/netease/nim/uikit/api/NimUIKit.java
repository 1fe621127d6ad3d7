// Stand-in for the NIM UIKit: sign-in through the IM stand-in and the kit's observer lists.
package com.netease.nim.uikit.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nim.uikit.api.model.KitObservable;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NimUIKit {
    private static final KitObservable<UserInfoObserver> userInfoObservable = new KitObservable<>();
    private static final KitObservable<ContactChangedObserver> contactChangedObservable = new KitObservable<>();
    private static final KitObservable<OnlineStateChangeObserver> onlineStateChangeObservable = new KitObservable<>();
    private static SessionCustomization commonP2PSessionCustomization;

    /** Answers on the main looper: an account with a token signs in, an empty one fails with 302. */
    public static AbortableFuture<LoginInfo> login(final LoginInfo info, final RequestCallback<LoginInfo> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable answer = new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
                    callback.onFailed(302);
                    return;
                }
                NIMClient.getService(AuthService.class).login(info);
                callback.onSuccess(info);
            }
        };
        handler.post(answer);
        return new AbortableFuture<LoginInfo>() {
            @Override
            public boolean abort() {
                // Only an answer not yet run is stopped, and true is returned even after it ran.
                handler.removeCallbacks(answer);
                return true;
            }
        };
    }

    /** The kit keeps no caches beyond the session customization. */
    public static void logout() {
        commonP2PSessionCustomization = null;
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        commonP2PSessionCustomization = customization;
    }

    public static KitObservable<UserInfoObserver> getUserInfoObservable() {
        return userInfoObservable;
    }

    public static KitObservable<ContactChangedObserver> getContactChangedObservable() {
        return contactChangedObservable;
    }

    public static KitObservable<OnlineStateChangeObserver> getOnlineStateChangeObservable() {
        return onlineStateChangeObservable;
    }

    public static boolean enableOnlineState() {
        // Always false, since NimUIKitImpl returns false.
        return NimUIKitImpl.enableOnlineState();
    }
}
