// Stand-in for the NIM IM SDK: a pending request that can be called off.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> {
    boolean abort();
}
