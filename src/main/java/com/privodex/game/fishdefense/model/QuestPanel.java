/*
 * A scene2d table that shows the current main quest's description, progress and rewards, with an
 * accept button that claims the reward. showQuest fills the labels from the reward looked up by
 * quest id. completeQuest pays that reward, runs the tutorial step for the finished quest, moves
 * the profile's quest to the next id and asks the owning dialog to rebuild. A click on the panel
 * outside the button runs showTutorialHint, which hides the dialog and points at a HUD area picked
 * by quest type. Services come from the ServiceLocator, and world changes happen between GameLoop
 * lock and unlock.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.FishConfigs;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui2.AnimationDrawable;

public class QuestPanel extends Table {
    /**
     * Labels and the reward image are created once in buildUI and rewritten by every showQuest
     * call.
     */
    Label descriptionLabel;
    Label progressLabel;
    Label tankExpLabel;
    Label coinLabel;
    Label shellLabel;

    /**
     * Public so OutsideClickListener can read its bounds. Its alpha is 0.3 while the quest is
     * unfinished and 1.0 once it is complete.
     */
    public Button acceptButton;

    Image rewardImage;

    /**
     * Two panel backgrounds that draw() switches between while the panel is being pressed.
     */
    Drawable normalBackground;
    Drawable pressBackground;

    /**
     * This field initializer runs before the constructor body, so the listener already exists when
     * buildUI registers it and when draw reads its pressed state.
     */
    ClickListener outsideClickListener = new OutsideClickListener(this);

    /**
     * The owning dialog, used to hide it, to rebuild it after a quest advances, and to reach the
     * game's tips and message systems.
     */
    com.privodex.game.fishdefense.ui.dialog.QuestPanel screen;

    public QuestPanel(com.privodex.game.fishdefense.ui.dialog.QuestPanel screen) {
        this.screen = screen;
        buildUI();
    }

    // Runs the tutorial step tied to the quest that has just been completed
    private void handleTrigger(int id) {
        // Ids not listed here do nothing. Most cases schedule a tip whose callback hides the
        // dialog and then highlights a HUD spot. Highlight x is 28 + 1140 = 1168, which puts it on
        // the same right-hand column as the tutorial hints.
        switch (id) {
        case 2:
            MainGame.instance.getTips().schedule(1003, new Runnable() {
                @Override
                public void run() {
                    screen.hide();
                    // The slot is set when the delayed callback runs, not when the quest
                    // completes.
                    GameFlags.currentSlot = 2;
                    MainGame.instance.getTips().showHighlight((float)(28 + 1140), 192 + 26, 92, 92, false);
                }
            }, 1.0f);
            break;
        case 3:
            MainGame screenGame = screen.getGame();
            screenGame.initGameSystems().getTips().schedule(1016, new Runnable() {
                @Override
                public void run() {
                    screen.hide();
                }
            }, 0.0f);
            break;
        case 4: {
                ServiceLocator serviceLocator = ServiceLocator.getInstance();
                GameLoop loop = serviceLocator.get(GameLoop.class);
                // The lock covers the fish spawn and boss creation, so the game loop does not
                // update the tank while it changes.
                loop.lock();
                // MathUtils.random(n) returns a float from 0 to n, so the boss can appear anywhere
                // on a 1280 by 720 area, edges included.
                float x = MathUtils.random(1280);
                float y = MathUtils.random(720);
                SavedFish fish = loop.clock.gameData.tank.spawnFish(303, 1, 120);
                EntityFactory.createBoss(loop.getClockHandle(), fish,
                        serviceLocator.get(FishConfigs.class), x, y);
                serviceLocator.get(SoundManager.class).playSound("awooga.mp3");
                loop.unlock();
                MainGame screenGame1 = screen.getGame();
                screenGame1.initGameSystems().getTips().schedule(1007, new Runnable() {
                    @Override
                    public void run() {
                        screen.hide();
                    }
                }, 0.5f);
            }
            break;
        case 5: {
                GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
                // This tip appears only if the tank holds at least 20000 coins and has no fish of
                // type 107. Otherwise nothing happens, and the dialog stays open.
                if (profile.tank.getCoins() >= 20000 && profile.tank.countFish(107) == 0) {
                    GameFlags.currentSlot = 4;
                    MainGame.instance.getTips().schedule(1009, new Runnable() {
                        @Override
                        public void run() {
                            screen.hide();
                            MainGame.instance.getTips().showHighlight((float)(28 + 1140), 13, 92, 92, false);
                        }
                    }, 0.5f);
                }
            }
            break;
        case 6: {
                ServiceLocator serviceLocator = ServiceLocator.getInstance();
                GameLoop loop = serviceLocator.get(GameLoop.class);
                loop.lock();
                float x = MathUtils.random(1280);
                float y = MathUtils.random(720);
                SavedFish fish = loop.clock.gameData.tank.spawnFish(303, 1, 120);
                EntityFactory.createBoss(loop.getClockHandle(), fish,
                        serviceLocator.get(FishConfigs.class), x, y);
                serviceLocator.get(SoundManager.class).playSound("awooga.mp3");
                loop.unlock();
                MainGame.instance.getTips().schedule(1010, new Runnable() {
                    @Override
                    public void run() {
                        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
                        screen.hide();
                        screen.getGame().initGameSystems().getTips().showColoredBanner(localizer.getText("tip_talk6_1"), Color.YELLOW);
                    }
                }, 0.5f);
            }
            break;
        case 9:
            // This step is skipped once the profile reports stars for 1. The delayed highlight is
            // also scheduled only while the game is running.
            if (!ServiceLocator.getInstance().get(GameProfile.class).hasStars(1)) {
                screen.hide();
                if (MainGame.isGameRunning()) {
                    MainGame.instance.getTips().schedule(1011, new Runnable() {
                        @Override
                        public void run() {
                            GameFlags.setSlot(8);
                            MainGame.instance.getTips().showHighlight((float)(28 + 1140), 560, 80, 80, false);
                        }
                    }, 0.5f);
                }
            }
            break;
        case 10: {
                GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
                // Same coin test as case 5, but it still fires while fewer than two type-107 fish
                // exist.
                if (profile.tank.getCoins() >= 20000 && profile.tank.countFish(107) < 2) {
                    MainGame.instance.getTips().schedule(1012, new Runnable() {
                        @Override
                        public void run() {
                            screen.hide();
                            GameFlags.currentSlot = 4;
                            MainGame.instance.getTips().showHighlight((float)(28 + 1140), 13, 92, 92, false);
                        }
                    }, 0.5f);
                }
            }
            break;
        case 11:
            MainGame game1 = screen.getGame();
            game1.initGameSystems().getTips().schedule(1013, new Runnable() {
                @Override
                public void run() {
                    screen.hide();
                    GameHelper.triggerDragTutorial(107);
                }
            }, 1.0f);
            break;
        case 12: {
                ServiceLocator serviceLocator = ServiceLocator.getInstance();
                GameLoop loop = serviceLocator.get(GameLoop.class);
                GameProfile profile = serviceLocator.get(GameProfile.class);
                FishConfigs fishConfigs = serviceLocator.get(FishConfigs.class);
                loop.lock();
                // This caps the bosses at two: with two or more already in the group, nothing
                // spawns and no banner appears, but the dialog is still hidden.
                if (TypeRegistry.eduBossGroup.size() < 2) {
                    // The tighter ranges, 300 to 880 and 200 to 600, keep this boss away from the
                    // screen edges, unlike the full-screen spawn in cases 4 and 6.
                    float x = MathUtils.random(300, 880);
                    float y = MathUtils.random(200, 600);
                    // Unlike cases 4 and 6, this spawns through the profile's tank rather than the
                    // loop clock's game data.
                    SavedFish fish = profile.tank.spawnFish(305, 2, 80);
                    EntityFactory.createBoss(loop.getClockHandle(), fish, fishConfigs, x, y);
                    Localizer localizer = serviceLocator.get(Localizer.class);
                    screen.getGame().initGameSystems().getTips().showColoredBanner(localizer.getText("tip_talk6_1"), Color.RED);
                }
                loop.unlock();
                screen.hide();
            }
            break;
        case 13:
            MainGame game = screen.getGame();
            game.initGameSystems().getTips().schedule(1021, new Runnable() {
                @Override
                public void run() {
                    Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
                    GameFlags.setSlot(2);
                    screen.hide();
                    screen.getGame().initGameSystems().getTips().showHighlight((float)(28 + 1140), 192 + 26, 92, 92, false);
                    screen.getGame().initGameSystems().getTips().showColoredBanner(localizer.getText("tip_talk6_1"), Color.YELLOW);
                }
            }, 1.0f);
            break;
        case 14: {
                GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
                // The tip is scheduled only while the best score for 1 is zero or less.
                if (profile.getBestScore(1) <= 0) {
                    MainGame game2 = screen.getGame();
                    game2.initGameSystems().getTips().schedule(1022, new Runnable() {
                        @Override
                        public void run() {
                            GameFlags.setSlot(11);
                            screen.hide();
                            screen.getGame().initGameSystems().getTips().showTip(new Rectangle(1070, 555, 96, 81), 1, null);
                        }
                    }, 0.5f);
                }
            }
            break;
        case 52:
        case 69: {
                GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
                // A value of -1 is left as is. Any other gift box time is overwritten with 5399.
                if (profile.userInfo.giftBoxTime != -1.0f) {
                    profile.userInfo.giftBoxTime = 5399.0f;
                }
            }
            break;
        }
    }

    private void buildUI() {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        GameAssets assets = serviceLocator.get(GameAssets.class);
        Skin skin = assets.getSkin();
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);

        // All panel text shares one white label style built on the default font.
        LabelStyle style = new LabelStyle(assets.getDefaultFont(), Color.WHITE);

        normalBackground = skin.getDrawable("frame_bg_normal");
        pressBackground = skin.getDrawable("frame_bg_press");
        // Padding is cleared on both backgrounds so that switching between them in draw() does not
        // shift the layout.
        GameHelper.clearPadding(normalBackground);
        GameHelper.clearPadding(pressBackground);

        setBackground(normalBackground);
        addListener(outsideClickListener);

        descriptionLabel = new Label("", style);
        descriptionLabel.setWrap(true);
        descriptionLabel.setAlignment(Align.topLeft);

        progressLabel = new Label("", style);

        acceptButton = new Button(
            skin.getDrawable("btn_accept_normal"),
            skin.getDrawable("btn_accept_press")
        );
        // The button starts dimmed; showQuest raises alpha to 1 only for a completed quest. The
        // dimming is visual only, since the click still reaches completeQuest, which then refuses.
        acceptButton.getColor().a = 0.3f;

        acceptButton.addListener(new AcceptClickListener(this));

        // Layout: the first row holds the wrapping description, which takes the spare space, and
        // then the progress count. The second row is the bonus strip spanning both columns. The
        // accept button sits in a 100-pixel cell to the right of this content.
        Table content = new Table();
        content.add(descriptionLabel).expand().fill().padLeft(10);
        content.add(progressLabel);
        content.row();

        Table bonus = new Table();
        bonus.add(new Label(localizer.getText("text_bonus"), style)).expandX().left();
        bonus.add(new Image(skin.getDrawable("ic_tank_exp"))).size(40);
        // These initial texts are replaced by showQuest.
        tankExpLabel = new Label("x10", style);
        bonus.add(tankExpLabel).padRight(20);

        bonus.add(new Image(skin.getDrawable("ic_coins"))).size(40);
        coinLabel = new Label("x10", style);
        bonus.add(coinLabel).padRight(20);

        rewardImage = new Image(skin.getDrawable("ic_shell_big"), Scaling.fit);
        bonus.add(rewardImage).size(40);
        shellLabel = new Label("x10", style);
        bonus.add(shellLabel).padRight(20);

        content.add(bonus).expandX().fillX().colspan(2);

        this.add(content).expand().fill().pad(10, 15, 15, 10);
        this.add(acceptButton).pad(5).size(100);
    }

    protected void showTutorialHint() {
        MainGame mainHud;
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        MainQuestProgress progress = profile.userInfo.mainQuest;
        // The hint is chosen by the current quest's type, not its id. Each listed type hides the
        // dialog and points a tip at a fixed screen rectangle; other types do nothing.
        switch (progress.type) {
            case 4:
                screen.hide();
                mainHud = screen.getGame().initGameSystems();
                // 28 + 1136 = 1164 and 488 + 73 = 561 give the top-left corner of an 83 by 73
                // target.
                mainHud.getTips().showTip(new Rectangle(28 + 1136, 488 + 73, 83, 73), 1, null);
                break;
            case 5: // buy fish
                screen.hide();
                mainHud = screen.getGame().initGameSystems();
                mainHud.getTips().showTip(
                        new Rectangle(28 + 1140, 12, 87, 90), 1,
                        ServiceLocator.getInstance().get(Localizer.class).getText("tip_hint_purchase_fish"));
                break;
            case 9:
                screen.hide();
                mainHud = screen.getGame().initGameSystems();
                mainHud.getTips().showTip(new Rectangle(28 + 1140, 218, 92, 92), 1, null);
                break;
            case 11:
                MainGame game = screen.getGame();
                game.getGameAnalytics();
                break;
            case 18:
                screen.hide();
                mainHud = screen.getGame().initGameSystems();
                mainHud.getTips().showTip(new Rectangle(1070, 555, 96, 81), 1, null);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the quest's description, progress and rewards in the panel.
     * @param quest the main quest in progress
     */
    public void showQuest(MainQuestProgress quest) {
        // Type 0 marks that every main quest is done, which completeQuest sets when no next reward
        // exists. Only the description changes here; the progress, reward labels and button keep
        // whatever the previous call set.
        if (quest.type == 0) {
            Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
            descriptionLabel.setText(localizer.getText("tip_complete_all_main_quest"));
        }
        else {
            quest.isCompleted();
            GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
            // The reward table is indexed by quest id and supplies the money, exp, target and item
            // shown below.
            Reward reward = profile.mainQuest.getReward(quest.id);
            descriptionLabel.setText(GameHelper.getQuestDescription(reward));
            coinLabel.setText(String.format(" x %d", reward.money));
            tankExpLabel.setText(String.format(" x %d", reward.tankExp));
            // For example, progress 3 against a target of 10 shows "(3/10)".
            progressLabel.setText(String.format("(%d/%d)", quest.progress.get(), reward.target));
            acceptButton.getColor().a = quest.isCompleted() ? 1.0f : 0.3f;
            // Item rewards are routed by id range: below 10 an upgrade, below 1000 a shop item
            // drawn as an animation, and 1000 or more a profile item. completeQuest uses the same
            // ranges. If the lookup returns null, the image and label keep their visibility and
            // content from the previous quest.
            if (reward.itemId != 0 && reward.quantity != 0) {
                if (reward.itemId < 10) {
                    Upgrade upgrade = profile.magicPotions.findUpgrade(reward.itemId, 1);
                    if (upgrade != null) {
                        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
                        Skin skin = assets.getSkin();
                        if (upgrade != null) {
                            rewardImage.setVisible(true);
                            shellLabel.setVisible(true);
                            rewardImage.setDrawable(skin.getDrawable(upgrade.icon));
                            shellLabel.setText(String.format(" x %d", reward.quantity));
                        }
                    }
                }
                else if (reward.itemId < 1000) {
                    ShopItemInfo shopItem = profile.store.getItem(reward.itemId);
                    if (shopItem != null) {
                        AnimationCache animationCache = ServiceLocator.getInstance().get(AnimationCache.class);
                        rewardImage.setVisible(true);
                        shellLabel.setVisible(true);
                        rewardImage.setDrawable(new AnimationDrawable(animationCache.getAnimation(shopItem.spriteName)));
                        shellLabel.setText(String.format(" x %d", reward.quantity));
                    }
                }
                else {
                    GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
                    Skin skin = assets.getSkin();
                    Item item = profile.items.getItem(reward.itemId);
                    if (item != null) {
                        rewardImage.setVisible(true);
                        shellLabel.setVisible(true);
                        rewardImage.setDrawable(skin.getDrawable(item.drawable));
                        shellLabel.setText(String.format(" x %d", reward.quantity));
                    }
                }
            }
            else {
                rewardImage.setVisible(false);
                shellLabel.setVisible(false);
            }
        }
    }

    /**
     * With confirmed true, an unfinished quest is left untouched. With confirmed false, the reward
     * is paid whatever the quest's state. The order matters: pay the reward, run the tutorial
     * trigger, advance to the next quest, rebuild the dialog, then post messages.
     */
    public void completeQuest(boolean confirmed) {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        MainQuestProgress userQuest = profile.userInfo.mainQuest;

        if (confirmed && !userQuest.isCompleted()) {
            return;
        }

        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        // The reward must be read before the quest id is advanced further down.
        Reward reward = profile.mainQuest.getReward(userQuest.id);
        profile.tank.addCoins(reward.money);
        profile.tank.addExp(reward.tankExp);

        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        // Logs the coin reward with the new coin balance, which already includes the amount just
        // added.
        serviceLocator.get(GameLoop.class).getScreen().trackSpend("主线任务奖励", "金币", reward.money, profile.tank.getCoins());

        screen.getGame().initGameSystems().getTips().showColoredBanner(
                localizer.formatText("tip_add_tank_exp", reward.tankExp), Color.YELLOW);
        screen.getGame().initGameSystems().getTips().showColoredBanner(
                localizer.formatText("tip_gain_coin", reward.money), Color.YELLOW);
        // Both quantity and item id must be nonzero for an item reward. handleTrigger sits inside
        // this block, so quests without an item reward run no tutorial step.
        if (reward.quantity != 0 && reward.itemId != 0) {
            AnimationCache animCache = ServiceLocator.getInstance().get(AnimationCache.class);
            if (reward.itemId < 10) {
                Upgrade potion = profile.magicPotions.findUpgrade(reward.itemId, 1);
                if (potion != null) {
                    int count = profile.tank.getPotionCount(reward.itemId);
                    // Adds the reward to the current count. For example, 2 potions held plus a
                    // quantity of 3 gives 5.
                    profile.tank.setMgpCount(reward.itemId, count + reward.quantity);
                    screen.getGame().initGameSystems().getTips().showBannerText(
                        localizer.formatText("tip_add_magic_potions", reward.quantity, localizer.getText(potion.name)));
                }
            }
            else if (reward.itemId < 1000) {
                GameLoop gameLoop = serviceLocator.get(GameLoop.class);
                // The reward is not added directly. It is posted as an event on the game clock's
                // dispatcher under the loop lock, and is acted on there.
                gameLoop.lock();
                BossEvent event = BossEvent.create(2023);
                final int width = 1280;
                final int height = 720;
                // The position keeps a 100-pixel margin: x is between 100 and 1180, and y between
                // 100 and 620.
                float x = MathUtils.random(100, width - 100);
                float y = MathUtils.random(100, height - 100);
                event.phase = reward.itemId;
                event.wave = reward.param2;
                // The z component grows with param2. For example, param2 = 2 gives 0.7 + 0.6 =
                // 1.3.
                event.boss = new Vector3(x, y, 0.7f + 0.3f * reward.param2);
                gameLoop.clock.eventDispatcher.postEvent(event);
                gameLoop.unlock();
            }
            else {
                Item item = profile.items.getItem(reward.itemId);
                // The item is granted even when the lookup returns null; only the banner needs the
                // item's sprite.
                profile.grantItem(reward.itemId, reward.quantity);
                if (item != null) {
                    screen.getGame().initGameSystems().getTips().showBanner(animCache.getAnimation(item.spriteName), reward.quantity);
                }
            }

            handleTrigger(userQuest.id);
        }

        GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);
        // The event key for the finished quest is cleared before the next quest sets its own key.
        loop.getScreen().clearEvent("quest_" + userQuest.id);
        // The next quest is looked up as the current id plus one. A null result means the chain
        // has ended.
        reward = profile.mainQuest.getReward(userQuest.id + 1);
        if (reward != null) {
            // The id, state and progress are set in place on the profile's quest object, so
            // showQuest and the next completeQuest call see the new quest.
            userQuest.id = reward.id;
            userQuest.init(profile, reward);
            userQuest.resetProgress();
            loop.getScreen().setEvent("quest_" + userQuest.id, 1);

            // For a new type-6 quest that is not yet complete, flag 4096 is set through a
            // scheduled tip. The flag check stops this from repeating.
            if (userQuest.type == 6 && !GameFlags.hasFlag(4096) && !userQuest.isCompleted()) {
                screen.getGame().initGameSystems().getTips().schedule(1027, new Runnable() {
                    @Override
                    public void run() {
                        GameFlags.addFlags(4096);
                    }
                }, 0.5f);
            }
        }
        else {
            // Type 0 makes showQuest show the all-quests-complete text from now on.
            userQuest.type = 0;
        }

        // The dialog is rebuilt only after the quest state has changed, so it shows the new quest.
        screen.buildUi();

        // When the slot is 1, it is reset and pending tips are cleared before the drag tutorial is
        // scheduled 3.0 later.
        if (GameFlags.isSlot(1)) {
            GameFlags.resetSlot();
            MainGame game = screen.getGame();
            game.initGameSystems().getTips().clear();
            game.initGameSystems().getTips().schedule(1002, new Runnable() {
                @Override
                public void run() {
                    screen.hide();
                    GameHelper.triggerDragTutorial(100);
                }
            }, 3.0f);
        }

        // Listeners for messages 3001 and 3003 are told that the quest changed, after the new
        // state is in place.
        screen.getGame().initGameSystems().getMessageDispatcher().post(3001, null);
        screen.getGame().initGameSystems().getMessageDispatcher().post(3003, null);
        ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_quest_complete.mp3");
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The background follows the panel-wide listener's pressed state, so the whole frame looks
        // pressed while it is held down.
        this.setBackground(this.outsideClickListener.isPressed() ? pressBackground : normalBackground);
        super.draw(batch, parentAlpha);
    }
}
