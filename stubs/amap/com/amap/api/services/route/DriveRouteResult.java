/*
 * Stand-in for AMap's com.amap.api.services.route.DriveRouteResult (AMap search SDK): the answer to a
 * drive route search, which the app never asks for; it only appears in the listener.
 */
package com.amap.api.services.route;

public class DriveRouteResult {
}
