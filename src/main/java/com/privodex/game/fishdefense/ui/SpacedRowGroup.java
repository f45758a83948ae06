/*
 * Places its children left to right in one row, forces each one to childWidth by childHeight, and
 * leaves spacing between neighbors. The preferred size is computed lazily and cached until
 * invalidate marks it dirty again.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.SnapshotArray;

public class SpacedRowGroup extends WidgetGroup {
    private float prefWidth,prefHeight;
    private float paddingLeft,paddingRight,
            paddingBottom,paddingTop;
    private boolean dirty=true;
    private float spacing=10;
    private float childWidth,childHeight;

    /**
     * Lays out its children in a single row, each with the same size.
     *
     * @param childWidth width given to every child
     * @param childHeight height given to every child*/
    public SpacedRowGroup(float childWidth,float childHeight) {
        this.childWidth=childWidth;this.childHeight=childHeight;
    }

    protected void computeSize(){
        dirty=false;
        SnapshotArray<Actor> children=getChildren();
        int n=children.size;
        if (n>0){
            // Only the gaps between neighbors count. For example, three children 80 wide with
            // spacing 10 and zero padding give 3*80 + 2*10 = 260. An empty group prefers 0 by 0.
            prefWidth=paddingLeft+childWidth*n+(n-1)*spacing+paddingRight;
            prefHeight=paddingBottom+childHeight+paddingTop;
        }
        else {
            prefHeight=0;prefWidth=0;
        }
    }

    @Override
    public float getPrefHeight() {
        if (dirty) computeSize();
        return prefHeight;
    }

    @Override
    public float getPrefWidth() {
        if (dirty) computeSize();
        return prefWidth;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Setting dirty makes the next preferred-size query recompute, for instance after a child
        // is added.
        dirty=true;
    }

    @Override
    public void layout() {
        float width=getWidth(),height=getHeight();
        float x=paddingLeft,y=paddingBottom;
        SnapshotArray<Actor> children=getChildren();
        int n=children.size;
        for (int i = 0; i < n; i++) {
            Actor a=children.get(i);
            // The group's own size is ignored, so children always start at paddingLeft and run
            // past the right edge if the group is too narrow.
            a.setBounds(x,y,childWidth,childHeight);
            x+=childWidth+spacing;
        }
    }
}
