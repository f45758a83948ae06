/*
 * Run by LogPanel.scrollToEnd; it scrolls the pane to its bottom, because setScrollY clamps 100000
 * to the maximum.
 */
package com.privodex.game.fishdefense.ui2;

class ScrollToEndOnClear implements Runnable {

    final LogPanel owner;

    ScrollToEndOnClear(LogPanel panel) {
        owner = panel;
    }

    public final void run() {
        owner.scroll.setScrollY(100000);
    }
}
