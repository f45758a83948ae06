/*
 * A no-argument action object; UnlockBattlefieldAction implements it for battlefield upgrades.
 */
package com.privodex.game.fishdefense.ui.dialog;

public interface ActionCallback {
    void execute();
}
