/*
 * Builds Retrofit service proxies that share one lazily built OkHttp client. The client adds a
 * TokenInterceptor, fixed timeouts in seconds, the SSL socket factory and trust manager from
 * BaseApplication, and a hostname check that logs each host. Each call then builds a new Retrofit
 * instance with Gson conversion and RxJava2 call adapters.
 */
package com.p.lib.retrofit;

import android.util.Log;

import com.p.lib.app.BaseApplication;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {


    public static final int READ_TIMEOUT = 100;
    public static final int WRITE_TIMEOUT = 60;
    public static final int CONNECT_TIMEOUT = 30;
    /**
     * Created on the first createService call and reused by every later one, so the interceptor
     * and timeouts set here apply to all services.
     */
    public static OkHttpClient httpClient;
    public static <T> T createService(String baseUrl, Class<T> clazz) {
        if (httpClient == null){
            httpClient = new OkHttpClient.Builder()
                    .addInterceptor(new TokenInterceptor())
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .sslSocketFactory(BaseApplication.sslParams.sSLSocketFactory,BaseApplication.sslParams.trustManager)
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            Log.i("ServiceFactory","============="+"hostname="+hostname);
                            // This only logs; the accept or reject decision comes from the default
                            // HttpsURLConnection verifier.
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    })
                    .build();
        }

        // When the chhd.server system property is set, it replaces the baseUrl argument.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("chhd.server", baseUrl))//基础网址请求；chhd.server 指向本机的替身服务器
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(clazz);
    }


}
