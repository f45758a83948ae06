/*
 * Opens and refreshes the game's dialogs and panels. Each dialog is created on first use, kept in
 * its field and reused afterwards. It is shown on whatever stage the game's message dispatcher
 * returns at call time. Most show methods load fresh data into the reused instance, through
 * buildUi, a setter or both, before calling show, so the previous call's content is replaced.
 * Several methods also drive tutorial hints while a GameFlags slot is active, either at once or
 * through runnables scheduled on the game's tips. The refresh methods rebuild an already created
 * dialog in place.
 */
package com.privodex.game.fishdefense.events2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.scene.SceneStage;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.hud.CubFishWindow;
import com.privodex.game.fishdefense.model.CatchStats;
import com.privodex.game.fishdefense.model.ComboTracker;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.model.FishSkill;
import com.privodex.game.fishdefense.model.InventoryItem;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.privodex.game.fishdefense.model.SkillConfig;
import com.privodex.game.fishdefense.model.StageInfo;
import com.privodex.game.fishdefense.model.TankInfo;
import com.privodex.game.fishdefense.model.TankSpellInfo;
import com.privodex.game.fishdefense.model.TankSpellInfo2;
import com.privodex.game.fishdefense.model.Tower;
import com.privodex.game.fishdefense.model.Upgrade;
import com.privodex.game.fishdefense.ui.dialog.ActionCallback;
import com.privodex.game.fishdefense.ui.dialog.AchievementDialog;
import com.privodex.game.fishdefense.ui.dialog.ArtifactPanel;
import com.privodex.game.fishdefense.ui.dialog.ArtifactUnlockDialog;
import com.privodex.game.fishdefense.ui.dialog.BattlefieldPanel;
import com.privodex.game.fishdefense.ui.dialog.BattlefieldPanel2;
import com.privodex.game.fishdefense.ui.dialog.ConfirmCallback;
import com.privodex.game.fishdefense.ui.dialog.ConfirmDialog;
import com.privodex.game.fishdefense.ui.dialog.DialogCallback;
import com.privodex.game.fishdefense.ui.dialog.DungeonStarDialog;
import com.privodex.game.fishdefense.ui.dialog.ExitConfirmDialog;
import com.privodex.game.fishdefense.ui.dialog.ExitConfirmDialog2;
import com.privodex.game.fishdefense.ui.dialog.ExtendCapacityDialog;
import com.privodex.game.fishdefense.ui.dialog.FishShopDialog;
import com.privodex.game.fishdefense.ui.dialog.FishUpgradeDialog;
import com.privodex.game.fishdefense.ui.dialog.FrequencyDialog;
import com.privodex.game.fishdefense.ui.dialog.GameTipsDialog;
import com.privodex.game.fishdefense.ui.dialog.GeneralUpgradeDialog;
import com.privodex.game.fishdefense.ui.dialog.GiftBoxDialog;
import com.privodex.game.fishdefense.ui.dialog.ItemInfoDialog;
import com.privodex.game.fishdefense.ui.dialog.ItemShopPanel;
import com.privodex.game.fishdefense.ui.dialog.LoadSaveDialog;
import com.privodex.game.fishdefense.ui.dialog.OfflineRecoveryPanel;
import com.privodex.game.fishdefense.ui.dialog.QuestPanel;
import com.privodex.game.fishdefense.ui.dialog.ReduceDifficultyDialog;
import com.privodex.game.fishdefense.ui.dialog.RewardPanel;
import com.privodex.game.fishdefense.ui.dialog.RewardResultDialog;
import com.privodex.game.fishdefense.ui.dialog.SellItemDialog;
import com.privodex.game.fishdefense.ui.dialog.SettingsDialog;
import com.privodex.game.fishdefense.ui.dialog.ShopPanel;
import com.privodex.game.fishdefense.ui.dialog.ShopPanel2;
import com.privodex.game.fishdefense.ui.dialog.SkillCardDialog;
import com.privodex.game.fishdefense.ui.dialog.SkillListDialog;
import com.privodex.game.fishdefense.ui.dialog.SignInDialog;
import com.privodex.game.fishdefense.ui.dialog.SpellCastDialog;
import com.privodex.game.fishdefense.ui.dialog.SpellUpgradeDialog;
import com.privodex.game.fishdefense.ui.dialog.SpellUpgradeDialog2;
import com.privodex.game.fishdefense.ui.dialog.SpendDiamondDialog;
import com.privodex.game.fishdefense.ui.dialog.PurchaseDialog;
import com.privodex.game.fishdefense.ui.dialog.StarBonusDialog;
import com.privodex.game.fishdefense.ui.dialog.TabPanel;
import com.privodex.game.fishdefense.ui.dialog.TankSpellDialog;
import com.privodex.game.fishdefense.ui2.MessageDialog;

/**
 * Every dialog field starts null except levelDialog, which the constructor fills, and each is set
 * at most once by its show method.
 */
public class ScreenManager {
    ShopPanel2 tutorialPanel;
    public TabPanel statsDialog;
    public ShopPanel settingsDialog;
    ExitConfirmDialog exitDialog;
    public QuestPanel questPanel;
    SellItemDialog itemDialog;
    FishUpgradeDialog purchaseDialog;
    FishShopDialog rewardDialog;
    PurchaseDialog rewardPopup;
    TankSpellDialog messageDialog;
    SpellUpgradeDialog detailDialog;
    SpellUpgradeDialog2 tipDialog;
    SkillListDialog selectDialog;
    ExtendCapacityDialog helpDialog;
    AchievementDialog gameOverDialog;
    CubFishWindow timeDialog;
    RewardResultDialog rewardResultDialog;
    ConfirmDialog toastDialog;
    SpendDiamondDialog popupDialog;
    MessageDialog textDialog;
    public SettingsDialog confirmDialog;
    public FrequencyDialog loadingDialog;
    public GameTipsDialog noticeDialog;
    public SignInDialog clockDialog;
    public GiftBoxDialog rateDialog;
    public ArtifactPanel artifactDialog;
    public SkillCardDialog hintDialog;
    public SpellCastDialog itemInfoDialog;
    public LoadSaveDialog resultDialog;
    public ItemInfoDialog dropDialog;
    public ExitConfirmDialog2 iconDialog;
    public DungeonStarDialog menuDialog;
    public StarBonusDialog bonusDialog;
    public GeneralUpgradeDialog groupDialog;
    public RewardPanel sceneDialog;
    public ReduceDifficultyDialog inviteDialog;
    public OfflineRecoveryPanel reviewDialog;
    public BattlefieldPanel questDialog;
    public BattlefieldPanel2 artifactInfoDialog;
    public ArtifactUnlockDialog unlockDialog;
    MainGame game;
    /** Played by the spell dialogs when a spell is unlocked or upgraded. */
    public final UpgradeEffect spellUpgradeEffect = new UpgradeEffect();
    Skin skin;
    /**
     * Only getStage() is read from it, at every show, so dialogs land on the stage that is current
     * at that moment.
     */
    EventBus stageProvider;
    /**
     * Created eagerly in the constructor, so getItemShopPanel returns a panel even before any show
     * call.
     */
    public ItemShopPanel levelDialog;

    public ScreenManager(MainGame game) {
        this.game = game;
        // The skin comes from GameAssets in the ServiceLocator, which must already be registered;
        // every skin-based dialog below receives this same skin.
        this.skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
        this.stageProvider = game.getMessageDispatcher();
        levelDialog = new ItemShopPanel(this, skin);
    }



    public void showSettings() {
        if (confirmDialog == null) {
            confirmDialog = new SettingsDialog(this, skin);
        }
        confirmDialog.buildUi();
        confirmDialog.show(stageProvider.getStage());
    }


    public void showExtendCapacity() {
        if (helpDialog == null) {
            helpDialog = new ExtendCapacityDialog(this, skin);
        }
        helpDialog.buildUi();
        helpDialog.show(stageProvider.getStage());
    }


    /**
     * Shares the single ConfirmDialog with showMoneyNotEnough and any other showToastDialog
     * caller; only the text and callback differ.
     */
    public void showNotEnoughDiamonds() {
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        String msg = localizer.getText("tip_diamond_not_enough");
        showToastDialog(msg, new DiamondNotEnoughCallback(this));
    }

    /**
     * No buildUi or setter runs here, so the reused exit dialog shows whatever it built at
     * construction.
     */
    public void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ExitConfirmDialog(this, skin);
        }
        exitDialog.show(stageProvider.getStage());
    }

    public void showMoneyNotEnough() {
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        String msg = localizer.getText("tip_money_not_enough");
        showToastDialog(msg, new MoneyNotEnoughCallback(this));
    }

    /**
     * Same target as confirming the not-enough-money prompt: the item shop panel on tab 3.
     */
    public void showDefaultLevel() {
        showLevelDialog(3);
    }

    public ItemShopPanel getItemShopPanel() {
        return levelDialog;
    }

    public TabPanel getInventoryPanel() {
        return statsDialog;
    }

    public MainGame getGame() {
        return game;
    }

    public Skin getSkin() {
        return skin;
    }

    /**
     * With slot 4 active, it opens tab 0, calls showTab(0) as well and highlights a fixed screen
     * area. Otherwise, -1 skips selectTab and the panel reopens on whatever tab it last had.
     */
    public void startIntro() {
        if (GameFlags.isSlot(4)) {
            showLevelDialog(0);
            levelDialog.showTab(0);
            game.getTips().showHighlight(644, 411, 500, 148, true);
        } else {
            showLevelDialog(-1);
        }
    }

    /**
     * A tab of -1 keeps the current tab. Any other value goes to selectTab before buildUi rebuilds
     * the content. The null check only matters if the public levelDialog field has been cleared,
     * since the constructor creates it.
     */
    public void showLevelDialog(int tab) {
        if (levelDialog == null) {
            levelDialog = new ItemShopPanel(this, skin);
        }
        if (tab != -1) {
            levelDialog.selectTab(tab);
        }
        levelDialog.buildUi();
        levelDialog.show(stageProvider.getStage());
    }

    /**
     * updateResult loads the combo into the one reused result dialog before it is shown.
     */
    public void showUnitDialog(ComboTracker combo) {
        if (rewardResultDialog == null) {
            rewardResultDialog = new RewardResultDialog(this, skin);
        }
        rewardResultDialog.updateResult(combo);
        rewardResultDialog.show(stageProvider.getStage());
    }

    public void showInviteDialog(StageInfo quest) {
        if (inviteDialog == null) {
            inviteDialog = new ReduceDifficultyDialog(this);
        }
        // reset runs before setQuest on every call, because one instance serves every quest.
        inviteDialog.reset();
        inviteDialog.setQuest(quest);
        inviteDialog.show(stageProvider.getStage());
    }

    public void showPurchaseDialog(Fish fish) {
        if (purchaseDialog == null) {
            purchaseDialog = new FishUpgradeDialog(this, skin);
        }
        // setFish runs before show on every call, because one FishUpgradeDialog instance serves
        // every fish.
        purchaseDialog.setFish(fish);
        purchaseDialog.show(stageProvider.getStage());
    }

    /** The hunt HUD calls this for a spell that is still cooling down: SpellCastDialog offers to pay diamonds for it. */
    public void selectTower(Tower mob) {
        if (itemInfoDialog == null) {
            itemInfoDialog = new SpellCastDialog(this);
        }
        itemInfoDialog.setTarget(mob);
        itemInfoDialog.show(stageProvider.getStage());
    }

    public void showTipDialog(Upgrade spell) {
        if (tipDialog == null) {
            tipDialog = new SpellUpgradeDialog2(this, skin);
        }
        tipDialog.setSpell(spell);
        tipDialog.show(stageProvider.getStage());
    }

    /**
     * SkillListDialog is built from the skin alone, without a reference back to this manager.
     */
    public void showSelectDialog(FishSkill fishSkill) {
        if (selectDialog == null) {
            selectDialog = new SkillListDialog(skin);
        }
        selectDialog.showSkills(fishSkill);
        selectDialog.show(stageProvider.getStage());
    }

    /**
     * updateCounts loads the catch counts into the reused panel before it is shown.
     */
    public void showReviewDialog(CatchStats fishCounter) {
        if (reviewDialog == null) {
            reviewDialog = new OfflineRecoveryPanel(this);
        }
        reviewDialog.updateCounts(fishCounter);
        reviewDialog.show(stageProvider.getStage());
    }

    public void showDropDialog(TankInfo passive) {
        if (dropDialog == null) {
            dropDialog = new ItemInfoDialog(this);
        }
        dropDialog.setItem(passive);
        dropDialog.show(stageProvider.getStage());
    }

    /**
     * show2 passes both the item and its equipped state to the reused card, then the ordinary show
     * puts it on the stage.
     */
    public void showHintDialog(TankInfo passive, boolean equiped) {
        if (hintDialog == null) {
            hintDialog = new SkillCardDialog(this);
        }
        hintDialog.show2(passive, equiped);
        hintDialog.show(stageProvider.getStage());
    }

    /**
     * The tutorial highlight is added after show, and only when slot 4 is active and the item's
     * type is 107. Every other item opens without it.
     */
    public void showRewardDialog(ShopItemInfo item) {
        if (rewardDialog == null) {
            rewardDialog = new FishShopDialog(this, skin);
        }
        rewardDialog.setFish(item);
        rewardDialog.show(stageProvider.getStage());
        if (GameFlags.isSlot(4) && item.type == 107) {
            game.getTips().showHighlight(543, 125, 200, 80, true);
        }
    }

    /**
     * The price is passed with the item each time; showRewardDefault always uses a price of 1.
     */
    public void showRewardPopup(ShopItemInfo item, int price) {
        if (rewardPopup == null) {
            rewardPopup = new PurchaseDialog(this, skin);
        }
        rewardPopup.setItem(item, price);
        rewardPopup.show(stageProvider.getStage());
    }

    public void showMessageDialog(TankSpellInfo spell) {
        if (messageDialog == null) {
            messageDialog = new TankSpellDialog(this, skin);
        }
        messageDialog.setSpell(spell);
        messageDialog.show(stageProvider.getStage());
    }

    public void showItemDialog(InventoryItem packItem) {
        if (itemDialog == null) {
            itemDialog = new SellItemDialog(this, skin);
        }
        itemDialog.setItem(packItem);
        itemDialog.show(stageProvider.getStage());
    }

    /**
     * With slot 12 active, it schedules ResetStateRunnable under id 1026 with delay 0.5f, so the
     * GameFlags slot is cleared after the dialog is already up.
     */
    public void showUnlockDialog(SkillConfig unit) {
        if (unlockDialog == null) {
            unlockDialog = new ArtifactUnlockDialog(this);
        }
        unlockDialog.setArtifact(unit);
        unlockDialog.show(stageProvider.getStage());
        if (GameFlags.isSlot(12)) {
            game.getTips().schedule(1026, new ResetStateRunnable(this), 0.5f);
        }
    }

    public void showDetailDialog(TankSpellInfo2 spell2) {
        if (detailDialog == null) {
            detailDialog = new SpellUpgradeDialog(this, skin);
        }
        detailDialog.applyBattleInfo(spell2);
        detailDialog.show(stageProvider.getStage());
    }

    /**
     * MessageDialog is built from the skin alone, and setMessage2 puts the new text on the shared
     * instance.
     */
    public void showTextDialog(String message) {
        if (textDialog == null) {
            textDialog = new MessageDialog(skin);
        }
        textDialog.setMessage2(message);
        textDialog.show(stageProvider.getStage());
    }

    /**
     * The title, the six requirement amounts and the listener are all set on the shared
     * GeneralUpgradeDialog before show. refreshGroup rebuilds it while it stays attached to a
     * stage.
     */
    public void showGroupDialog(String title, int bluePrint, int company, int moneyBag, int energy, int diamond, int exp, ActionCallback listener) {
        if (groupDialog == null) {
            groupDialog = new GeneralUpgradeDialog(this);
        }
        groupDialog.setTitle(title);
        groupDialog.setRequirements(bluePrint, company, moneyBag, energy, diamond, exp);
        groupDialog.setListener(listener);
        groupDialog.show(stageProvider.getStage());
    }

    /**
     * Unlike the other show methods, the stage and listener go to open, which does the showing
     * itself.
     */
    public void showPopupDialog(String title, int count, DialogCallback listener) {
        if (popupDialog == null) {
            popupDialog = new SpendDiamondDialog(skin);
        }
        popupDialog.open(title, count, stageProvider.getStage(), listener);
    }

    /**
     * One ConfirmDialog instance serves every prompt, and each call passes its own text, stage and
     * callback together.
     */
    public void showToastDialog(String title, ConfirmCallback listener) {
        if (toastDialog == null) {
            toastDialog = new ConfirmDialog(skin);
        }
        toastDialog.showWithCallback(title, stageProvider.getStage(), listener);
    }

    /**
     * Hides every Dialog that is a direct child of the stage root; dialogs nested inside other
     * groups are not found. Nothing happens when there is no stage.
     */
    public void goBack() {
        SceneStage stage = stageProvider.getStage();
        if (stage != null) {
            Array<Actor> actors = stage.getActors();
            int size = actors.size;
            for (int i = 0; i < size; i++) {
                Actor actor = actors.get(i);
                if (actor instanceof Dialog) {
                    Dialog df = (Dialog) actor;
                    df.hide();
                }
            }
        }
    }

    /**
     * A negative current keeps the last selected tab. With slot 12 active, a tip is shown over a
     * fixed rectangle and tab 1 is selected, overriding current.
     */
    public void showArtifactDialog(int current) {
        if (artifactDialog == null) {
            artifactDialog = new ArtifactPanel(this, skin);
        }
        artifactDialog.buildUi();
        if (current >= 0) {
            artifactDialog.selectTab(current);
        }
        artifactDialog.show(stageProvider.getStage());
        if (GameFlags.isSlot(12)) {
            Localizer strings = ServiceLocator.getInstance().get(Localizer.class);
            game.getTips().showTip(new Rectangle(196, 322, 290, 100), 1, strings.getText("tip_click_to_see_artifact"));
            artifactDialog.selectTab(1);
        }
    }


    public void showRewardDefault(ShopItemInfo fish) {
        this.showRewardPopup(fish, 1);
    }

    /**
     * Uses the same root-only scan as goBack. It returns true at the first direct child that is a
     * Dialog, and false when there is no stage or no dialog among the root actors.
     */
    public boolean hasOpenDialog() {
        SceneStage stage = stageProvider.getStage();
        if (stage != null) {
            Array<Actor> actors = stage.getActors();
            int size = actors.size;
            for (int i = 0; i < size; i++) {
                Actor actor = actors.get(i);
                if (actor instanceof Dialog) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The clock dialog is created before the request so that ShowTimeRunnable can fill and show it
     * later. The hint box shown here is closed by the runnables the listener posts.
     */
    public void requestServerTime() {
        if (clockDialog == null) {
            clockDialog = new SignInDialog(this);
        }
        game.getTips().showHintBox();
        final Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        // the sign-in dialog is shown once the current UTC time has been fetched
        HttpRequest request = new HttpRequest("GET");
        // libGDX takes this timeout in milliseconds, so the request gives up after 8 seconds.
        request.setTimeOut(8000);
        request.setUrl("https://www.timeapi.org/utc/now");
        // libGDX calls the listener off the render thread, so every UI change it makes goes
        // through Gdx.app.postRunnable.
        Gdx.net.sendHttpRequest(request, new TimeFetchListener(this,localizer));
    }

    /**
     * Opens the ShopPanel held in settingsDialog without rebuilding it; the SettingsDialog is
     * opened by showSettings instead.
     */
    public void showSettingsDialog() {
        if (settingsDialog == null) {
            settingsDialog = new ShopPanel(this, skin);
        }
        settingsDialog.show(stageProvider.getStage());
    }

    /**
     * The same TabPanel backs getInventoryPanel, which returns null until this method has run
     * once.
     */
    public void showStatsDialog() {
        if (statsDialog == null) {
            statsDialog = new TabPanel(this, skin);
        }
        statsDialog.buildUi();
        statsDialog.show(stageProvider.getStage());
    }

    /**
     * Returns the shown panel so the caller can keep working with it.
     */
    public BattlefieldPanel2 showArtifactInfo() {
        if (artifactInfoDialog == null) {
            artifactInfoDialog = new BattlefieldPanel2(this);
        }
        artifactInfoDialog.buildUi();
        artifactInfoDialog.show(stageProvider.getStage());
        return artifactInfoDialog;
    }

    /**
     * clearContent runs before buildUi on every call. The first call on a profile without game
     * flag 1 sets that flag and schedules ShowArtifactRunnable under id 1028 with delay 0.5f, so
     * that hint appears once per profile.
     */
    public BattlefieldPanel showQuestDialog() {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        if (questDialog == null) {
            questDialog = new BattlefieldPanel(this);
        }
        questDialog.clearContent();
        questDialog.buildUi();
        questDialog.show(stageProvider.getStage());
        if (!profile.userInfo.hasGameFlag(1)) {
            profile.userInfo.setGameFlag(1, true);
            game.getTips().schedule(1028, new ShowArtifactRunnable(this), 0.5f);
        }
        return questDialog;
    }


    public void showTutorialPanel() {
        if (tutorialPanel == null) {
            tutorialPanel = new ShopPanel2(this, skin);
        }
        tutorialPanel.buildUi();
        tutorialPanel.show(stageProvider.getStage());
        if (GameFlags.isSlot(7)) {
            GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
            Vector2[] tabPos = new Vector2[]{
                    new Vector2(182, 314),
                    new Vector2(647, 314),
                    new Vector2(182, 79),
                    new Vector2(647, 79),
            };
            // The four entries of tabPos match tabs 0 to 3. For example, tab 2 highlights a 451 by
            // 225 area at (182, 79), and a tab of 4 or more gets no highlight.
            int tab = tutorialPanel.getSelectedTab();
            if (tab < 4) {
                game.getTips().showHighlight(tabPos[tab].x, tabPos[tab].y, 451, 225, true);
            }
            // The slot is cleared right after, whether or not a highlight was shown.
            GameFlags.resetSlot();
        }
    }

    /**
     * buildUi runs on every open, so the quest list is rebuilt before each show.
     */
    public void openQuests() {
        if (questPanel == null) {
            questPanel = new QuestPanel(this, skin);
        }
        questPanel.buildUi();
        questPanel.show(stageProvider.getStage());
    }

    public void showRateDialog() {
        if (rateDialog == null) {
            rateDialog = new GiftBoxDialog(this);
        }
        rateDialog.buildUi();
        rateDialog.show(stageProvider.getStage());
    }

    /**
     * refreshItems(true) reloads the window before each show. With slot 6 active, it switches to
     * tab 1, removes the current highlight and schedules ShowHintRunnable under id 1020 with no
     * delay.
     */
    public void showTimeDialog() {
        if (timeDialog == null) {
            timeDialog = new CubFishWindow(this, skin);
        }
        timeDialog.refreshItems(true);
        timeDialog.show(stageProvider.getStage());
        if (GameFlags.isSlot(6)) {
            timeDialog.selectTab(1);
            game.getTips().hideHighlight();
            game.getTips().schedule(1020, new ShowHintRunnable(this), 0);
        }
    }

    public void loadCloudData() {
        if (resultDialog == null) {
            resultDialog = new LoadSaveDialog(this);
        }
        resultDialog.buildUi();
        resultDialog.show(stageProvider.getStage());
    }

    /**
     * Unlike the refreshers below, this rebuilds even when the dialog is not attached to a stage;
     * it only needs the dialog to exist.
     */
    public void refreshMessage() {
        if (messageDialog != null) {
            messageDialog.buildUi();
        }
    }

    /**
     * Rebuilds only while the dialog is attached to a stage (hasParent); a closed or never-created
     * dialog is skipped. The next three refreshers follow the same rule.
     */
    public void refreshDetail() {
        if (detailDialog != null && detailDialog.hasParent()) {
            detailDialog.buildUi();
        }
    }

    public void refreshTip() {
        if (tipDialog != null && tipDialog.hasParent()) {
            tipDialog.buildUi();
        }
    }

    public void refreshPurchase() {
        if (purchaseDialog != null && purchaseDialog.hasParent()) {
            purchaseDialog.buildUi();
        }
    }

    public void refreshGroup() {
        if (groupDialog != null && groupDialog.hasParent()) {
            groupDialog.buildUi();
        }
    }

    /**
     * refreshCollected runs before buildUi on every show.
     */
    public void showSceneDialog() {
        if (sceneDialog == null) {
            sceneDialog = new RewardPanel(this);
        }
        sceneDialog.refreshCollected();
        sceneDialog.buildUi();
        sceneDialog.show(stageProvider.getStage());
    }

    /**
     * Like refreshMessage, this rebuilds the panel even when it is not on a stage, as long as it
     * has been created.
     */
    public void refreshTutorial() {
        if (tutorialPanel != null) {
            tutorialPanel.buildUi();
        }
    }

    public void showBonusDialog() {
        if (bonusDialog == null) {
            bonusDialog = new StarBonusDialog(this);
        }
        bonusDialog.buildUi();
        bonusDialog.show(stageProvider.getStage());
    }

    public void showMenuDialog() {
        if (menuDialog == null) {
            menuDialog = new DungeonStarDialog(this);
        }
        menuDialog.buildUi();
        menuDialog.show(stageProvider.getStage());
    }

    public void showIconDialog() {
        if (iconDialog == null) {
            iconDialog = new ExitConfirmDialog2(skin);
        }
        iconDialog.show(stageProvider.getStage());
    }

    public void showNoticeDialog() {
        if (noticeDialog == null) {
            noticeDialog = new GameTipsDialog(this, skin);
        }
        noticeDialog.show(stageProvider.getStage());
    }


    /**
     * The first show uses the freshly constructed dialog without buildUi; each later show rebuilds
     * it first.
     */
    public void showGameOver() {
        if (gameOverDialog == null) {
            gameOverDialog = new AchievementDialog(this, skin);
        }else{
            gameOverDialog.buildUi();
        }
        gameOverDialog.show(stageProvider.getStage());
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new FrequencyDialog(this);
        }
        loadingDialog.buildUi();
        loadingDialog.show(stageProvider.getStage());
    }
}
