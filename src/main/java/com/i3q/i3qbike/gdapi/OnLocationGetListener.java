/*
 * Receives PositionEntity results, one method for each path: location fixes, reverse-geocode
 * lookups and refreshes.
 */
package com.i3q.i3qbike.gdapi;

import com.i3q.i3qbike.bean.PositionEntity;

public interface OnLocationGetListener {

	public void onLocationGet(PositionEntity address);

	public void onRegecodeGet(PositionEntity regecode);

	public void onLocationFreshen(PositionEntity address);
}
