/*
 * Page indicator that follows a GridTable's pager. The linking constructor registers itself as a
 * page listener and copies the page count, then each page start or end selects that page.
 */
package com.privodex.game.fishdefense.ui2;

import com.common.gdx.ui.GridTable;
import com.common.gdx.ui.PageListener;
import com.common.gdx.ui.PagedScrollPane;

public class GridView extends PageIndicator implements PageListener {

    /**
     * Leaves the indicator unlinked, so the caller sets the page count and selection.
     */
    public GridView() {
    }

    /* Link to a gridtable */
    public GridView(GridTable availableSkillsView) {
        availableSkillsView.addPageListener(this);
        setPageCount(availableSkillsView.getPageCount());
    }

    /**
     * Scroll progress is ignored, and only page start and end events move the selection.
     */
    @Override
    public void onScrolled(float x, float y) {
    }

    @Override
    public void onPageStarted(PagedScrollPane pager, int pageIndex) {
        select(pageIndex);
    }

    @Override
    public void onPageEnded(PagedScrollPane pager, int pageIndex) {
        select(pageIndex);
    }
}
