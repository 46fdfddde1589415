/*
 * Stand-in for AMap's com.amap.api.services.core.AMapException (AMap search SDK): the result codes
 * the search services answer with.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
    /** The service could not be reached (here: no geocoder answer, no weather setting). */
    public static final int CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION = 1804;
}
