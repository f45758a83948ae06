/*
 * Receives the outcome of a ConfirmDialog: confirmed through OK or cancelled through the close
 * button.
 */
package com.privodex.game.fishdefense.ui.dialog;

public interface ConfirmCallback
{
    void onConfirm();
    void onCancel();
}
