/*
 * Provides Rx transformers that unwrap ObjectResponse envelopes: a successful response continues
 * downstream, and a failed one becomes an ApiException with code -1 and the server's message. Both
 * transformers subscribe upstream on the io scheduler and deliver results on the Android main
 * thread, so subscribers such as ProgressDialogSubscriber can update views directly.
 */
package com.p.lib.common.rx;

import com.p.lib.common.exception.ApiException;
import com.p.lib.entity.base.ObjectResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxHttpResponseCompat {
    /**
     * Emits the data payload once and completes; a successful response whose data is null
     * completes without any item, so onNext never runs for it.
     */
    public static <T> ObservableTransformer<ObjectResponse<T>, T> compatResult() {

        return new ObservableTransformer<ObjectResponse<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<ObjectResponse<T>> upstream) {
                return upstream.flatMap(new Function<ObjectResponse<T>, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(final ObjectResponse<T> tObjectResponse) throws Exception {
                        // isSuccess and getMsg come from BaseResponse; the decision is made per
                        // envelope, so each upstream item maps to its own inner Observable.
                        return tObjectResponse.isSuccess() ?
                                Observable
                                        .create(new ObservableOnSubscribe<T>() {

                                            @Override
                                            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                                                // Any exception thrown while emitting goes to
                                                // onError instead of escaping from subscribe.
                                                try {
                                                    if (tObjectResponse.data != null) {
                                                        emitter.onNext(tObjectResponse.data);
                                                    }

                                                    emitter.onComplete();
                                                } catch (Exception e) {
                                                    emitter.onError(e);
                                                }
                                            }
                                        })
                                : Observable.error(new ApiException(-1, tObjectResponse.getMsg()));
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * For calls whose payload is ignored: success emits the constant 1 only as a signal, and
     * failure raises the same ApiException as compatResult.
     */
    public static <T> ObservableTransformer<ObjectResponse<T>, ?> compatResultObject() {
        return new ObservableTransformer<ObjectResponse<T>, Object>() {
            @Override
            public ObservableSource<Object> apply(Observable<ObjectResponse<T>> upstream) {
                return upstream.flatMap(new Function<ObjectResponse<T>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(final ObjectResponse<T> tObjectResponse) throws Exception {
                        return tObjectResponse.isSuccess() ? Observable.just(1) : Observable.error(new ApiException(-1, tObjectResponse.getMsg()));
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
