/*
 * Stand-in for AMap's com.amap.api.services.geocoder.GeocodeResult (AMap search SDK): the answer to
 * a forward geocode, which the app never asks for; it only appears in the listener.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
