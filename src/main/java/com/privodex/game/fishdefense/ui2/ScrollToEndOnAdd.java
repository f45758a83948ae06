/*
 * Scrolls LogPanel's pane to its bottom; setScrollY clamps the large value to the pane's maximum
 * scroll.
 */
package com.privodex.game.fishdefense.ui2;

class ScrollToEndOnAdd implements Runnable {

    final LogPanel owner;

    ScrollToEndOnAdd(LogPanel panel) {
        owner = panel;
    }

    public final void run() {
        owner.scroll.setScrollY(100000);
    }
}
