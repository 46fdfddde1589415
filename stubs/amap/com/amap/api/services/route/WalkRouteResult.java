/*
 * Stand-in for AMap's com.amap.api.services.route.WalkRouteResult (AMap search SDK): the answer to a
 * walk route search, which the app never asks for; it only appears in the listener.
 */
package com.amap.api.services.route;

/**
 * Empty here, while AMap's class carries the walk paths (getPaths).
 */
public class WalkRouteResult {
}
