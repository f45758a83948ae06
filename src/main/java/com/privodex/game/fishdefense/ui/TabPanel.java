/*
 * A tabbed panel with tab buttons in a ButtonRow above a divider line, and each tab's content
 * actor, made by an ActorFactory, stacked in one Stack. Content actors are kept in an IntMap by
 * tab index, and registerTab gives every button the same TabListener. showTab tells the
 * SelectionListener first, then shows only the mapped actor and hides every other child of the
 * stack. Construction creates content only for tab 0; other indices get theirs through addTab.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.SnapshotArray;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.ui2.ButtonRow;

public class TabPanel extends Table {
    ButtonRow tabGroup;
    Stack contentStack;
    int selected;
    public SelectionListener listener;
    IntMap<Actor> tabActors = new IntMap<>();
    private EventListener tabClickListener = new TabListener(this);
    ActorFactory tabFactory;

    public TabPanel(ActorFactory tabFactory) {
        this.tabFactory = tabFactory;
        this.build();
    }

    private void build() {
        Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
        this.tabGroup = new ButtonRow();
        this.contentStack = new Stack();
        this.addTab(0);
        this.add(this.tabGroup).expandX().fillX().padLeft(50.0F);
        this.row();
        // A nine-patch with 200 px fixed ends and 4 px fixed top and bottom, so only its middle
        // stretches to the panel width.
        NinePatchDrawable drawable = new NinePatchDrawable(new NinePatch(skin.getRegion("tab_line"), 200, 200, 4, 4));
        this.add(new Image(drawable)).expandX().fillX().padTop(-3.0F);
        this.row();
        this.add(this.contentStack).expand().fill().pad(8.0F, 20.0F, 10.0F, 20.0F);
    }

    final void addTab(int index) {
        // With no factory nothing is added, and showTab for that index then only notifies the
        // listener.
        if (this.tabFactory != null) {
            Actor actor = this.tabFactory.createActor(index);
            this.contentStack.addActor(actor);
            // Reusing an index replaces the map entry, but the earlier actor stays in the stack,
            // where showTab keeps it hidden.
            this.tabActors.put(index, actor);
        }

    }

    public int getSelected() {
        return this.selected;
    }

    public void select(int index) {
        this.tabGroup.checkButton(index);
    }

    public void registerTab(Button button) {
        button.addListener(this.tabClickListener);
        this.tabGroup.addButton(button);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void showTab(int tabIndex) {
        Actor actor = this.tabActors.get(tabIndex);
        // The listener is told about every index, even one that has no content actor.
        if (this.listener != null) {
            this.listener.onIndexSelected(tabIndex);
        }

        if (actor != null) {
            SnapshotArray<Actor> actors = this.contentStack.getChildren();

            for (int i = 0; i < actors.size; ++i) {
                Actor child = actors.get(i);
                child.setVisible(actor == child);
            }

        }
    }
}
