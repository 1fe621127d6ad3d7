package com.p.lib.common.rx.subscriber;

import io.reactivex.Observer;

/**
 * Base of the project's observers.
 */
public abstract class DefualtSubscriber<T> implements Observer<T> {
}
