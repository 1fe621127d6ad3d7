/*
 * Holds a debug flag and the default base URL for HTTP services.
 */
package com.p.lib.retrofit;

public interface APIService {
    boolean IS_DEBUGURL = false;
    String base_url = "https://203.0.113.10:8200";
}
