/*
 * Gesture handler that turns touches on a PagedScrollPane into paging by writing directly into the
 * pane's package-private fields. touchDown cancels any running page animation and clears state,
 * and pan moves the content by the drag delta and marks the start of a pan. fling jumps one or
 * more pages, and touchUp snaps to the nearest page when a pan ended without a fling. Axis 0 uses
 * horizontal values; any other axis uses vertical ones.
 */
package com.common.gdx.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

class PagedScrollListener extends ActorGestureListener {
    final PagedScrollPane scroller;

    PagedScrollListener(PagedScrollPane scroller) {
            super();
            this.scroller = scroller;
    }

    @Override
    public void fling (InputEvent event, float x, float y, int button) {

            // Flings slower than flingMinimum are ignored here, which leaves flinging false so
            // touchUp can still snap the page.
            if (scroller.axis == 0) {
            	
					final float absX = Math.abs(x);
					    if (absX > scroller.flingMinimum) {
					            scroller.flinging = true; // Keeps touchUp from snapping.

					            // currentPage is the rounded and clamped page of the current
					            // offset.
					            final int currentPage = scroller.computePage();
					            int newPage = currentPage;
					            // The duration is 500 ms whatever scrollDuration is, unless the
					            // fling is fast.
					            int effectivePageDuration = 500;
					            if (absX > scroller.fastFlingX) {
					                    // A very fast fling goes further than one page.
					                    if (x > 0) {
					                            // A positive x moves back: x = 5000 gives (int)-5000
					                            // / 2000 = -2, which is two pages back, and the min
					                            // keeps it at least one page.
					                            final int numPages = Math.min(-1, (int)-x / 2000);
					                            newPage += numPages;
					                    } else {
					                            // x = -4500 gives 4500 / 2000 = 2, which is two
					                            // pages forward.
					                            final int numPages = Math.max(1, (int)-x / 2000);
					                            newPage += numPages;
					                    }
					                    // Duration grows with pages crossed: two pages forward
					                    // gives 500 + 500*2/2 = 1000 ms. Two pages back gives the
					                    // same.
					                    effectivePageDuration = scroller.scrollDuration + (scroller.scrollDuration * Math.abs(newPage - currentPage)) / 2; 
					            } else {
					                    // A fling between flingMinimum and fastFlingX moves
					                    // exactly one page, going back for positive x.
					                    newPage += x > 0 ? -1 : 1;
					            }
					            scroller.scrollToPage(newPage, effectivePageDuration);
					    }
					
            } else {
                    final float absY = Math.abs(y);
                    if (absY > scroller.flingMinimum) {
                            scroller.flinging = true; // Keeps touchUp from snapping.

                            final int currentPage = scroller.computePage();
                            int newPage = currentPage;
                            int effectivePageDuration = 500;
                            if (absY > scroller.fastFlingY) {
                                    if (y > 0) {
                                            // y = 3000 gives min(-1, -3) = -3, so a fast vertical
                                            // fling moves the same way as a slow fling with y > 0,
                                            // which moves -1.
                                            final int numPages = Math.min(-1, (int)-y / 1000);
                                            newPage += numPages;
                                    } else {
                                            // y = -2500 gives 2500 / 1000 = 2, which is two pages
                                            // forward.
                                            final int numPages = Math.max(1, (int)-y / 1000);
                                            newPage += numPages;
                                    }
                                    effectivePageDuration = scroller.scrollDuration + (scroller.scrollDuration * Math.abs(newPage - currentPage)) / 2; 
                            } else {
                                    // A vertical fling below fastFlingY moves exactly one page.
                                    newPage += y > 0 ? -1 : 1;
                            }
                            scroller.scrollToPage(newPage, effectivePageDuration);
                    }
            }
    }

    @Override
    public void pan (InputEvent event, float x, float y, float deltaX, float deltaY) {
        // The first pan event of a gesture notifies listeners through beginScroll; panning stays
        // set until finishScroll clears it.
        if(!scroller.panning){
                scroller.panning = true;
                scroller.beginScroll();
                
        }
        
            if (scroller.axis == 0) {
                    // The horizontal drag is negated so that dragging left raises the offset
                    // toward later pages, while the vertical deltaY is passed unchanged.
                    scroller.scrollBy(-deltaX, 0);
            } else {
                    scroller.scrollBy(0, deltaY);
            }
    }
    
    @Override
    public void touchDown (InputEvent event, float x, float y, int pointer, int button) {
    	// With targetPage at -1, updatePage does not run finishScroll for the scroll that this
    	// touch interrupts.
    	scroller.flinging = false;
    	scroller.overflowX = 0;
    	scroller.overflowY = 0;
    	scroller.targetPage = -1;
    	scroller.pager.finish();
    	
    	super.touchDown(event, x, y, pointer, button);
    }
    
    @Override
    public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
    	// This runs first because the gesture detector reports a fling from within touchUp, so
    	// flinging is already set when it is checked below.
    	super.touchUp(event, x, y, pointer, button);
    	
    	// Snaps only after a pan that no fling took over; a plain tap neither pans nor flings, so
    	// it leaves the page as it is.
    	if(!scroller.flinging){
    		if(scroller.panning){
    			scroller.snapToPage();
    		}
    	}
    	
    	
    }

}
