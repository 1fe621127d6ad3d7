/*
 * Exercises the networking helpers against the server named by the chhd.server system property. It
 * covers how PostParam builds form, JSON and signed bodies, how RxHttpResponseCompat unwraps
 * server answers, and how RxErrorHandler maps failures to codes and messages. Calls are subscribed
 * the way app code would subscribe, through the library's error-handling subscriber, and each run
 * blocks until its stream ends.
 */
package com.p.lib.common;

import com.google.gson.JsonParseException;
import com.p.lib.app.BaseApplication;
import com.p.lib.common.exception.ApiException;
import com.p.lib.common.exception.BaseException;
import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.RxErrorHandler;
import com.p.lib.common.rx.RxHttpResponseCompat;
import com.p.lib.common.rx.subscriber.ErrorHandlerSubscriber;
import com.p.lib.retrofit.ServiceFactory;
import com.solrazo.chhd.module.user.ui.bean.LoginSuccessBean;
import com.solrazo.chhd.module.user.ui.retrofit.UserService;
import com.solrazo.chhd.testing.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import okhttp3.FormBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.HttpException;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NetworkHelpersTest extends AppTest {

    /**
     * Collects emitted values and completions in order across every run in a test.
     */
    private final List<String> seen = new ArrayList<>();
    private final UserService users = ServiceFactory.createService(System.getProperty("chhd.server"), UserService.class);

    /** Subscribes as a caller does, leaving errors to the library, and waits for the end. */
    private <T> void run(Observable<T> call) {
        // A one-element array, so the anonymous subscriber can change a flag the enclosing method
        // reads.
        final boolean[] done = {false};
        call.subscribe(new ErrorHandlerSubscriber<T>(new RxErrorHandler(BaseApplication.getContext())) {
            public void onSubscribe(Disposable d) { }
            public void onNext(T t) { seen.add(String.valueOf(t)); }
            public void onComplete() { seen.add("complete"); done[0] = true; }
            // super.onError hands the failure to the library's handler. Setting done here lets run
            // return after an error as well as after completion.
            public void onError(Throwable t) { super.onError(t); done[0] = true; }
        });
        waitUntil(() -> done[0]);
    }

    private static PostParam login(String password) {
        return PostParam.build().add("username", "13800000001").add("password", password).add("auth_type", "pwd");
    }

    @Test
    public void postParamBuildsTheFormTheSortedJsonAndTheSignedKey() throws Exception {
        // The form keeps insertion order and sends a null value as the text "null". The JSON body
        // sorts keys alphabetically and leaves the null entry out.
        PostParam p = PostParam.build().add("phone", "13800000001").add("code", 42).add("remark", null);
        FormBody form = p.getPostParams();
        assertEquals("phone code remark 13800000001 42 null", form.name(0) + " " + form.name(1) + " " + form.name(2)
                + " " + form.value(0) + " " + form.value(1) + " " + form.value(2));
        Buffer json = new Buffer();
        p.getPostParamsJson().writeTo(json);
        assertEquals("{\"code\":42,\"phone\":\"13800000001\"}", json.readUtf8());
        assertEquals("application/json; charset=utf-8", p.getPostParamsJson().contentType().toString());

        java.lang.reflect.Field reqKey = PostParam.class.getDeclaredField("REQ_KEY");
        reqKey.setAccessible(true);
        // The key is an MD5 over the values in key-name order (code, phone, remark), joined with
        // '#' and followed by the private REQ_KEY constant, which is read by reflection.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("42#13800000001#null#" + reqKey.get(null)).getBytes("UTF-8"));
        // BigInteger drops leading zeros, so %032x pads the digest back to 32 hex digits.
        String key = String.format("%032x", new BigInteger(1, md5));
        FormBody signed = (FormBody) PostParam.build().add("phone", "13800000001").add("code", 42).add("remark", null).getPostParamsAddKey();
        // The signed form appends key as a fourth field after the three given ones.
        assertEquals("key=" + key, signed.name(3) + "=" + signed.value(3));
        assertEquals(key, p.getParamsAddKey().get("key"));
    }

    @Test
    public void serverAnswersAreUnwrappedAndCompleted() {
        // The login answer is reduced to "accId/true", so the check needs neither the token's
        // value nor its length.
        run(users.login(login("123456").getPostParamsJson()).compose(RxHttpResponseCompat.<LoginSuccessBean>compatResult())
                .map(bean -> bean.getUser().getAccId() + "/" + !bean.getAccess_token().isEmpty()));
        Map<String, Object> phone = new HashMap<>();
        phone.put("phone", "13800000001");
        run(users.getSmsCode(phone).compose(RxHttpResponseCompat.<Object>compatResult()));
        phone.put("code", server().smsCode("13800000001"));
        run(users.verifyCode(phone).compose(RxHttpResponseCompat.<Object>compatResultObject()));
        // Login yields "doc1/true" and then completes. compatResult emits nothing for the SMS
        // request and only completes, while compatResultObject emits the verify answer's data
        // ("1") before completing.
        assertEquals("[doc1/true, complete, complete, 1, complete]", seen.toString());
        // No toast means none of the three calls went through the error handler.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void failuresMapToTheirCodesAndMessages() {
        RxErrorHandler handler = new RxErrorHandler(BaseApplication.getContext());
        // Network and parsing exceptions get codes 1 to 4. An HTTP failure keeps its status as the
        // code, and an unlisted status such as 403 gets the unknown-error text. An ApiException
        // keeps its own code and message, but 401 with a null message gets the login-expired text.
        Throwable[] failures = {new SocketException(), new SocketTimeoutException(), new JsonParseException("x"),
                new IllegalStateException(), http(400), http(404), http(405), http(500), http(403),
                new ApiException(-1, "该手机号未注册"), new ApiException(401, null)};
        String[] expected = {"1 网络连接失败，请检查网络", "2 网络连接超时", "3 数据解析错误", "4 未知错误",
                "400 请求参数错误", "404 请求的地址不存在", "405 请求方式不允许", "500 服务器内部错误", "403 未知错误",
                "-1 该手机号未注册", "401 登录已过期，请重新登录"};
        for (int i = 0; i < failures.length; i++) {
            BaseException be = handler.handlerError(failures[i]);
            assertEquals(expected[i], be.getCode() + " " + be.getMessage());
        }
        // showMessage displays the mapped message as a toast.
        handler.showMessage(handler.handlerError(http(500)));
        assertTrue(ShadowToast.showedToast("服务器内部错误"));
    }

    private static HttpException http(int code) {
        // A failed response with an empty body; only the status code matters to the handler.
        return new HttpException(Response.error(code, ResponseBody.create(null, "")));
    }
}
