package com.i3q.i3qbike;

/** Permission for jpush. */
public  final class  Manifest {
    /**
     * Permission.
     */
    public static final class permission {
        /** JPUSH_MESSAGE permission. */
    public static final String JPUSH_MESSAGE = "com.i3q.i3qbike.permission.JPUSH_MESSAGE";
    } 
}
