/*
 * Keeps a scrolling list of battle log lines. appendNewMessages drains new entries from
 * BattleSession one at a time, while loadAllMessages adds the whole flushed log. Both hold the
 * GameLoop lock and add pooled labels through addMessage. When appendNewMessages adds lines, a
 * delayed action scrolls the pane to the bottom.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.model.BattleSession;
import com.privodex.game.fishdefense.platform.GameLoop;

public class LogPanel extends Table {

    ScrollPane scroll;
    private VerticalGroup list;

    Pool<Label> labelPool = new LabelPool(this);

    public LogPanel() {
        buildLayout();
    }

    private Label obtainLabel(String initText) {
        Label label = labelPool.obtain();
        // Text is set on every obtain, since a label may come back from the pool holding old text.
        label.setFontScale(.6f);
        label.setText(initText);
        return label;
    }

    private void buildLayout() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();

        ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
        style.background = skin.getDrawable("zone_bg");
        // A left width of 20 insets the listed lines from the pane's left edge.
        style.background.setLeftWidth(20);

        list = new VerticalGroup();
        list.left();
        list.padBottom(10);

        scroll = new ScrollPane(list, style);
        add(scroll).expand().fill();
    }

    public void appendNewMessages() {
        BattleSession session = ServiceLocator.getInstance().get(BattleSession.class);
        GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);

        // The whole drain runs between lock and unlock, so every pollLog call is made while the
        // GameLoop lock is held.
        loop.lock();
        boolean needScroll = false;
        while (true) {
            String e = session.pollLog();
            // A null from pollLog ends the drain. If the first poll returns null, nothing is added
            // and no scroll is queued.
            if (e == null) {
                break;
            }
            addMessage(e);
            needScroll = true;
        }
        if (needScroll) {
            // Clearing first drops any scroll still waiting, so a burst of calls yields a single
            // scroll 0.1 s after the last one.
            scroll.clearActions();
            scroll.addAction(Actions.delay(0.1f, Actions.run(new ScrollToEndOnAdd(this))));
        }
        loop.unlock();
    }

    public void addMessage(String message) {
        Label e = obtainLabel(message);

        // drop the oldest entries while more than 50 are shown
        Array<Actor> children = list.getChildren();
        // Removal happens before the add, so up to 51 labels remain afterwards. For example, with
        // 55 children, five are removed and one is added.
        while (children.size > 50) {
            children.removeIndex(0);
        }

        list.addActor(e);
    }

    public void scrollToEnd() {
        scroll.clearActions();
        // Queues the same delayed scroll as appendNewMessages, for callers that want to jump to
        // the newest line.
        scroll.addAction(Actions.delay(0.1f, Actions.run(new ScrollToEndOnClear(this))));
    }

    public void loadAllMessages() {
        BattleSession session = ServiceLocator.getInstance().get(BattleSession.class);
        GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);

        loop.lock();
        // Unlike appendNewMessages, this queues no scroll after adding the records.
        Array<String> records = session.flushLog();
        for (int i = 0, n = records.size; i < n; i++) {
            addMessage(records.get(i));
        }
        loop.unlock();
    }
}
