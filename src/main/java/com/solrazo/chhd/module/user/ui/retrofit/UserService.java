/*
 * Declares the Retrofit endpoints for login, verify and SMS codes, doctor details and phone
 * lookup. Each returns an RxJava Observable of an ObjectResponse.
 */
package com.solrazo.chhd.module.user.ui.retrofit;

import com.p.lib.entity.DoctorEntity;
import com.p.lib.entity.UserEntity;
import com.p.lib.entity.base.ObjectResponse;
import com.solrazo.chhd.module.user.ui.bean.LoginSuccessBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface UserService {
    /**
     * This constant is implicitly public static final. When it serves as the base URL, Retrofit
     * resolves each slash-led path below against its host and port only.
     */
    String base_url = "https://203.0.113.10:8200";

    /**
     * Login takes a prebuilt request body, while the two code endpoints take query maps.
     */
    @POST("/sys/login")
    Observable<ObjectResponse<LoginSuccessBean>> login(@Body RequestBody body);

    @GET("/sys/verifyCode")
    Observable<ObjectResponse<Object>> verifyCode(@QueryMap Map<String, Object> params);

    @GET("/sys/getCode")
    Observable<ObjectResponse<Object>> getSmsCode(@QueryMap Map<String, Object> params);

    @GET("/api-d/app/doctor/user/info")
    Observable<ObjectResponse<DoctorEntity>> getUserInfo(@Query("id") String id);

    @GET("/api-d/anon/doctor/findByPhone2")
    Observable<ObjectResponse<UserEntity>> findByPhone(@Query("phone") String phone);

}
