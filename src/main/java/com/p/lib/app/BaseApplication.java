/*
 * Starts app-wide services when the process starts and keeps the signed-in doctor, the API token
 * and an object-storage client in static fields that any class can reach. onCreate runs the
 * superclass first so the context and the shared "lib_app" preferences exist, then sets up
 * ARouter, the screen width, the OSS client and the IM login. The doctor and token are read from
 * preferences lazily on first access and written back on every change, so the static copy and the
 * stored copy stay in step.
 */
package com.p.lib.app;

import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.p.lib.entity.DoctorEntity;
import com.p.lib.im.preference.Preferences;
import com.p.lib.im.session.DemoCache;
import com.p.lib.retrofit.APIService;
import com.p.lib.util.DensityUtil;
import com.p.lib.util.language.LanguageConstants;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * App-wide state: the signed-in doctor and token (kept in prefs "lib_app"), OSS client, toasts.
 */
public class BaseApplication extends BaseLanguageApplication {
    public static final String clouds_hospital = "clouds-hospital";
    public static String drugStoreName;
    /**
     * Built once when the class loads; a failure here reaches callers as an
     * ExceptionInInitializerError wrapping the IllegalStateException.
     */
    public static SSLParams sslParams = createSslParams();

    private static OSSClient oss;
    private static String ossEndpoint;
    private static DoctorEntity user;
    /**
     * Volatile because TokenInterceptor may read it on an OkHttp worker thread, so a token set on
     * one thread is seen on the others.
     */
    private static volatile String token;

    @Override
    public void onCreate() {
        super.onCreate();
        ARouter.init(this);
        DensityUtil.screenWidth = getResources().getDisplayMetrics().widthPixels;

        // The named system property, if set, replaces APIService.base_url; getUrl builds object
        // links from this same value.
        ossEndpoint = System.getProperty("chhd.server", APIService.base_url);
        oss = new OSSClient(this, ossEndpoint, new OSSPlainTextAKSKCredentialProvider("stand-in", "stand-in"));

        // Must come before Preferences.getUserAccount, which reads its preferences through
        // DemoCache's context.
        DemoCache.setContext(this);
        String account = Preferences.getUserAccount();
        DemoCache.setAccount(account);
        // Logs into IM only when both account and IM token were saved; that token lives in the IM
        // preferences, not under the "token" key of "lib_app".
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(Preferences.getUserToken())) {
            NIMClient.getService(AuthService.class).login(new LoginInfo(account, Preferences.getUserToken()));
        }
    }

    /**
     * Both toast methods need onCreate to have set the context and must be called on a thread with
     * a Looper.
     */
    public static void toast(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void toast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static LocalBroadcastManager getLocalBroadcastManager() {
        return LocalBroadcastManager.getInstance(getContext());
    }

    public static boolean isEnglish() {
        return LanguageConstants.ENGLISH.equals(getLanguage());
    }

    /**
     * Returns the cached doctor, or parses the "user" JSON on first use; with nothing stored it
     * returns null and reads preferences again on the next call.
     */
    public static DoctorEntity getCurrentUser() {
        if (user == null) {
            String json = getPreferences().getString("user", null);
            if (json != null) {
                user = new Gson().fromJson(json, DoctorEntity.class);
            }
        }
        return user;
    }

    /**
     * Passing null signs out: the cache and the stored JSON are both cleared.
     */
    public static void setUser(DoctorEntity doctor) {
        user = doctor;
        if (doctor == null) {
            getPreferences().edit().remove("user").apply();
        } else {
            getPreferences().edit().putString("user", new Gson().toJson(doctor)).apply();
        }
    }

    /**
     * Falls back to "" when nothing is stored, so the cache stays non-null after the first call
     * unless setToken(null) is used; a null put removes the key, and the next read yields ""
     * again.
     */
    public static String getToken() {
        if (token == null) {
            token = getPreferences().getString("token", "");
        }
        return token;
    }

    public static void setToken(String value) {
        token = value;
        getPreferences().edit().putString("token", value).apply();
    }

    public static OSSClient getOss() {
        return oss;
    }

    /** Path-style URL of a stored object. */
    public static String getUrl(String objectKey) {
        // E.g. key "a/b.png" gives ossEndpoint + "/clouds-hospital/a/b.png"; ossEndpoint is set in
        // onCreate, so call this only after start.
        return ossEndpoint + "/" + clouds_hospital + "/" + objectKey;
    }

    private static SSLParams createSslParams() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory use the platform's default trusted certificates.
            tmf.init((KeyStore) null);
            SSLParams params = new SSLParams();
            // The first manager is taken and cast; the socket factory below is built from that
            // same manager so the pair agree.
            params.trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{params.trustManager}, null);
            params.sSLSocketFactory = sslContext.getSocketFactory();
            return params;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }
}
