/*
 * Declares one method that returns an integer type id for an object.
 */
package com.privodex.game.fishdefense.behavior;

public interface TypeIdProvider {
	int getTypeId();
}
