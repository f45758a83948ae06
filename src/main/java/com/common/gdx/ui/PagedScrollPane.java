/*
 * A ScrollPane that shows one page at a time, storing pages as cells of an inner Table and driving
 * the scroll offset with an eased AnimatedMover instead of the pane's own flick scrolling.
 * PagedScrollListener feeds drags and flings into scrollBy and scrollToPage. Each act then calls
 * updatePage, which copies the mover's position into pageX or pageY, scrolls there and informs
 * page listeners. When a page animation ends, finishScroll reports the settled page, and layout
 * resizes every page to the visible area whenever that area or the page set changes.
 */
package com.common.gdx.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.privodex.game.fishdefense.util.AnimatedMover;

public class PagedScrollPane extends ScrollPane{
	

	private static final Interpolation easeOut = new EaseOutQuart();
	AnimatedMover pager;
	/**
	 * Current scroll offsets in whole pixels, set from the pager in updatePage.
	 */
	int pageX;
	int pageY;
	/**
	 * Page being scrolled to, or -1 when no page scroll is waiting for its finishScroll.
	 */
	int targetPage;
	boolean panning;
	boolean flinging;
	/**
	 * Set by addPage so that the next layout rebuilds the cells even when the size is unchanged.
	 */
	boolean dirty;
	float overflowX;
	float overflowY;
	float lastWidth;
	float lastHeight;
	float padLeft;
	float padRight;
	float padTop;
	float padBottom;
	/**
	 * 0 pages horizontally; any other value pages vertically.
	 */
	int axis = 0;
	int scrollDuration = 500;
	/**
	 * Fling speeds beyond these thresholds move several pages, and flingMinimum is the lowest
	 * speed that counts as a fling at all; all of them are read by PagedScrollListener.
	 */
	float fastFlingX = 2000f;
	float fastFlingY = 1000f;
	float flingMinimum = 500;
	private Table table;
	private Array<PageListener> listeners;
	
	
	public PagedScrollPane(){
		super(null);
		initialize();
	}
	

	private void initialize() {
		table = new Table();
		super.setWidget(table);
		setFlickScroll(false);
		setForceScroll(true, true);
		// axis is still 0 here; setAxis later updates which direction is disabled.
		if (axis == 0) setScrollingDisabled(false, true);
		else setScrollingDisabled(true, false);
		
		// Removes the listeners that ScrollPane installs itself, so that input reaches the
		// PagedScrollListener added below.
		getCaptureListeners().clear();
		getListeners().clear();
	
		float overscrollDistance = 50;
		float overscrollSpeedMin = 0;
		float overscrollSpeedMax = 0;
		setupOverscroll(overscrollDistance, overscrollSpeedMin, overscrollSpeedMax);

		pager = new AnimatedMover(easeOut, false);
		
		addListener(new PagedScrollListener(this));
        }
	
	int computePage(){
		int result = 0;
		if(axis == 0){
			// Rounds to the nearest page: pageX 700 with a scroll width of 400 gives 1.75 + 0.5 =
			// 2.25, which is page 2; the result is then clamped to the existing pages.
			result = (int)(pageX / getScrollWidth() + 0.5f); 
		}
		else{
			result = (int)(pageY / getScrollHeight() + 0.5f);
		}
		
		return MathUtils.clamp(result, 0, getPageCount() - 1);
    }
	
	public Table getTable() {
		return table;
	}
	
	public void addPage(Actor actor){
		dirty = true;
		if(axis == 0){
			// Horizontal pages fill and expand within one row; vertical pages end their row, so
			// each page starts a new one.
			table.add(actor).fill().expand();
		}
		else{
			table.add(actor).fillY().expandY().row();
		}
		invalidate();
	}
	
	public void addPageListener(PageListener listener){
		if(listeners == null){
			listeners = new Array<PageListener>();
		}
		// Duplicates are detected by identity, so each listener is added only once.
		if(!listeners.contains(listener, true)){
			listeners.add(listener);
		}
	}
	
	public void scrollBy(float amountX, float amountY){
		if(axis == 0){
			// Only whole pixels move the pager: an amount of 3.7 moves 3 and adds 0.7 to
			// overflowX, -2.5 moves -2 and adds -0.5, and any amount between -1 and 1 is dropped.
			// The pager is started with duration 0.
			if(amountX > 1){
				int part = (int)amountX;
				overflowX = amountX - part + overflowX;
				pager.start(pageX, 0, part, 0,0);
			}
			else if(amountX < -1){
				int part  = (int)amountX;
				overflowX = amountX - part + overflowX;
				pager.start(pageX, 0, part, 0,0);
			}
		}
		else{
			if(amountY > 1){
				int part  = (int)amountY;
				overflowY = amountY - part + overflowY;
				pager.start(0, pageY, 0, part,0);
			}
			else if(amountY < -1){
				int part = (int)amountY;
				overflowY = amountY - part + overflowY;
				pager.start(0, pageY, 0, part,0);
			}
		}
		
	}
	
	/**
	 * Padding is applied to each page cell at the next layout that rebuilds the table.
	 */
	public void setPadding (float padTop, float padLeft, float padBottom, float padRight) {
		this.padTop = padTop;
		this.padLeft = padLeft;
		this.padBottom = padBottom;
		this.padRight = padRight;
	}
	
	/**
	 * Also switches which scroll direction is disabled; pages already added keep the cell
	 * arrangement from addPage until layout rebuilds them.
	 */
	public void setAxis(int axis){
		this.axis = axis;
		if (axis == 0) setScrollingDisabled(false, true);
		else setScrollingDisabled(true, false);
	}
	
	public void scrollToPage(int page, int duration){
        // Out-of-range pages are clamped: page 5 with 3 pages becomes 2, and -1 becomes 0.
        int pendingPage = Math.max(0, Math.min(page, getPageCount()-1));
       
        targetPage = pendingPage;
        
        // Ends any running animation before starting the new one from the current offset.
        if(!pager.isFinished()){
        	pager.finish();
        }
        
		 if (axis == 0) {
			 // The distance is measured from the current offset: page 2 with a width of 400 at
			 // pageX 650 gives 800 - 650 = 150.
			 float distance = (float)targetPage * getScrollWidth() - pageX;
			 pager.start(pageX, 0, (int)distance, 0, duration); 
		 }
		 else{
			 float distance = (float)targetPage * getScrollHeight() - pageY;
			 pager.start(0, pageY, 0, (int)distance, duration); 
		 }	 
	}
	
	public int getPageCount() {
		return table.getChildren().size;
	}
	
	public void updatePage(){
		// While the pager reports movement, the new offset is applied and every listener gets
		// onScrolled. The first update after it stops with a target set ends the scroll, and does
		// so once.
		if(pager.update()){
			if(axis == 0){
				pageX = pager.getCurrentX();
				scrollX(pageX);
			}
			else{
				pageY = pager.getCurrentY();
				scrollY(pageY);
			}
			if(listeners != null){
				for(int i = 0 ; i < listeners.size ; i++){
					PageListener listener = listeners.get(i);
					listener.onScrolled(pageX, pageY);
				}
			}
		}
		else if(targetPage != -1){
			targetPage = -1;
			finishScroll();
		}
	}
	
	protected void finishScroll(){
		// onPageEnded is sent only when a pan started this scroll, with the page computed from the
		// final offset; onPanStop is also called after the check, whether or not panning was set.
		if(panning){
			panning = false;
			onPanStop();
			if(listeners != null){
				int page = computePage();
				for(int i = 0 ; i < listeners.size; i++){
					PageListener listener = listeners.get(i);
					listener.onPageEnded(this, page);
				}
			}
		}
		onPanStop();
	}

	/**
	 * Called on the first pan event; listeners get the page the offset was on before the drag.
	 */
	protected void beginScroll(){
		int currentPage = computePage();
		if(listeners != null){
			for(int i = 0 ; i < listeners.size; i++){
				PageListener listener = listeners.get(i);
				listener.onPageStarted(PagedScrollPane.this, currentPage);
			}
		}
		onPanStart();
    }

	
	/**
	 * Hook for subclasses; it does nothing here.
	 */
	protected void onPanStop(){
		
	}
	
	protected void onPanStart(){
		
	}
	
	
	@Override
	public void act(float delta) {
		// Updating the pager first means the pane's own act works from this frame's offset.
		updatePage();
		super.act(delta);
	}
	
	
	@Override
	public float getPrefHeight() {
		
		// A fixed preferred size, independent of the pages.
		return 300f;
	}

	@Override
	public float getPrefWidth() {
		
		return 400f;
	}


	
	/**
	 * Uses the same rounding as computePage but without the clamp, which scrollToPage applies
	 * instead.
	 */
	public void snapToPage(){
		 int preferredPage = 0;
        if (axis == 0) {
            preferredPage = (int)(pageX / getScrollWidth() + 0.5f);
        }
        else{
            preferredPage = (int)(pageY / getScrollHeight() + .5f);
        }
        scrollToPage(preferredPage, scrollDuration);
    }
	
	public int getCurrentPage(){
		return computePage();
	}


	@Override
	public void layout() {		
		
		super.layout();
		float actorScrollWidth = getScrollWidth();
		float actorScrollHeight = getScrollHeight();
		// table is null until initialize assigns it. Otherwise the table is rebuilt only when the
		// scroll area size has changed or a page was added.
		if(table == null
				|| (lastWidth == actorScrollWidth
				&& lastHeight == actorScrollHeight 
				&& !dirty)){
			return;
		}
		
		dirty = false;
		
		lastWidth = actorScrollWidth;
		lastHeight = actorScrollHeight;
		// The children are copied first because table.clear removes them from the table.
		Array<Actor> children = new Array<Actor>(table.getChildren());
		float tableWidth = actorScrollWidth - padLeft - padRight;
		float tableHeight = actorScrollHeight - padTop - padBottom;
		table.clear();
		for(int i = 0 , size = children.size; i < size; i++){
			Actor actor = children.get(i);
			// Each page gets the scroll area minus the padding, so page plus padding equals the
			// visible area and page i starts at i times the scroll width, as computePage assumes.
			table.add(actor).height(tableHeight).width(tableWidth).pad(padTop, padLeft, padBottom, padRight);
			if(axis == 1) table.row();
		}		
	}
	
}
