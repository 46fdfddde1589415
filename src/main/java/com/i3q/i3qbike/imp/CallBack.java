/*
 * Single no-argument callback whose one execute method callers implement.
 */
package com.i3q.i3qbike.imp;

public interface CallBack {
	public void execute();
}
