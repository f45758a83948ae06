/*
 * Callbacks for the start of a page scroll, the page it settles on, and each scroll step of a
 * PagedScrollPane.
 */
package com.common.gdx.ui;

public interface PageListener {
	public void onPageStarted(PagedScrollPane paged, int targetPage);
	public void onPageEnded(PagedScrollPane paged, int currentPage);
	public void onScrolled(float scrollX, float scrollY);
}
