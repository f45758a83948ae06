/*
 * Builds the settings dialog: sound and music sliders with mute icons, save, load and notice
 * buttons, a three-way frame-rate choice, and the dialog's rate, invite and help buttons. The
 * widgets are package-visible fields so the listener classes in this package can read and change
 * them, and one SettingsClickListener serves all the plain buttons. Initial states come from
 * GamePrefs, SoundManager and the GameProfile user info fetched through ServiceLocator. result
 * handles the dialog buttons and grants the one-time rate reward, while buildUi restyles the
 * invite button once the profile shows the player has invited friends.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Slider.SliderStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.GamePrefs;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.ui2.FixedSizeWidget;

public class SettingsDialog extends com.privodex.game.fishdefense.ui.GameDialog {
    // Result object reported by the help button.
    private static Object helpResult = new Object();
    private Image rateIcon;
    private Label rateReward;
    private Image inviteIcon;
    private Label inviteReward;
    /**
     * Shared by every plain button added in buildUi5; it identifies the pressed button by identity
     * against the fields below, so any button it serves has to be stored in one of them.
     */
    private ClickListener buttonListener = new SettingsClickListener(this);
    /**
     * Package-visible so the slider and toggle listeners can read and set it; both sliders run
     * from 0 to 100.
     */
    Slider soundSlider;
    Slider musicSlider;
    Label cloudSyncLabel;
    Button saveBatteryButton;
    Button cloudSyncButton;
    Button smoothButton;
    Button topSmoothButton;
    TextButton saveToCloudButton;
    TextButton loadCloudButton;
    TextButton notifyButton;
    /**
     * Used to reach the running game, open the notice and loading dialogs and load cloud data.
     */
    ScreenManager game;

    public SettingsDialog(final ScreenManager game, Skin skin) {
        super(skin);
        this.game = game;
        buildUi5();
    }

    /**
     * Runs once, from the constructor. It needs GameAssets, Localizer, SoundManager and
     * GameProfile already registered with ServiceLocator, since each is fetched without a null
     * check.
     */
    private void buildUi5() {
        final Table t = new Table();
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        LabelStyle style1 = new LabelStyle();
        style1.font = assets.getDefaultFont();
        style1.fontColor = Color.WHITE;
        // Preferences keep volume on a 0–1 scale, so it is multiplied by 100 for display; a stored
        // 0.35 shows as "35".
        final Label soundValue = new Label(String.valueOf((int) (GamePrefs.getSoundVolume() * 100.0f)), style1);
        final Label musicValue = new Label(String.valueOf((int) (GamePrefs.getMusicVolume() * 100.0f)), style1);
        SliderStyle sliderStyle = new SliderStyle();
        sliderStyle.background = skin.getDrawable("progress_bar_fg");
        sliderStyle.knob = skin.getDrawable("mete_sw2");
        sliderStyle.knobAfter = skin.getDrawable("mete_bg2");
        // Clearing the side widths of the track and of the part after the knob stops them adding
        // left and right padding to the slider's layout.
        sliderStyle.background.setLeftWidth(0.0f);
        sliderStyle.background.setRightWidth(0.0f);
        sliderStyle.knobAfter.setLeftWidth(0.0f);
        sliderStyle.knobAfter.setRightWidth(0.0f);
        // Both sliders share one style and run 0–100 in steps of 1, the range the slider listeners
        // divide by 100.
        this.soundSlider = new Slider(0.0f, 100.0f, 1.0f, false, sliderStyle);
        this.musicSlider = new Slider(0.0f, 100.0f, 1.0f, false, sliderStyle);
        // The starting values are set before the listeners are added, so these calls do not
        // trigger the listeners to write the volume back to SoundManager.
        this.soundSlider.setValue(GamePrefs.getSoundVolume() * 100.0f);
        this.musicSlider.setValue(GamePrefs.getMusicVolume() * 100.0f);
        SoundManager sm = ServiceLocator.getInstance().get(SoundManager.class);
        this.soundSlider.addListener(new SoundSliderListener(this, soundValue, sm));
        this.musicSlider.addListener(new MusicSliderListener(this, musicValue, sm));
        // The sound icon follows the manager's enabled flag, while the music icon follows whether
        // music volume is above zero; this matches how each toggle listener decides on or off.
        Image soundIcon = new Image(skin.getDrawable(sm.isSoundEnabled() ? "icon_sound" : "icon_sound_off"), Scaling.fit);
        soundIcon.addListener(new SoundToggleListener(this, sm, soundIcon, skin));
        Image musicIcon = new Image(skin.getDrawable((sm.getMusicVolume() > 0.0f) ? "icon_music" : "icon_music_off"));
        musicIcon.addListener(new MusicToggleListener(this, sm, musicIcon, skin));
        // The table has three columns (icon, slider, value), so full-width rows use colspan(3).
        final Label contactLabel = new Label(localizer.getText("tip_contact_me"), style1);
        t.add(contactLabel).colspan(3);
        contactLabel.setFontScale(0.8f);
        t.row();
        t.add(soundIcon).center().padRight(0.0f).size(90.0f);
        t.add(this.soundSlider).expandX().fillX().center();
        t.add(soundValue).width(50.0f).padLeft(10.0f).center();
        t.row();
        // An empty 20-high cell spaces the sound row from the music row.
        t.add().colspan(3).height(20.0f);
        t.row();
        t.add(musicIcon).center().padRight(0.0f).size(90.0f);
        t.add(this.musicSlider).expandX().fillX().center();
        t.add(musicValue).width(50.0f).padLeft(10.0f).center();
        TextButton.TextButtonStyle style2 = new TextButton.TextButtonStyle();
        // newDrawable returns fresh copies, so the padding and minimum sizes changed below apply
        // only to these buttons and not to the skin's own drawables.
        style2.up = skin.newDrawable("btn_small_normal");
        style2.down = skin.newDrawable("btn_small_press");
        style2.font = assets.getDefaultFont();
        style2.fontColor = Color.WHITE;
        GameHelper.clearPadding(style2.up);
        GameHelper.clearPadding(style2.down);
        style2.up.setMinHeight(20.0f);
        style2.up.setMinWidth(220.0f);
        style2.down.setMinHeight(20.0f);
        style2.down.setMinWidth(220.0f);
        Drawable checkDrawable = skin.getDrawable("checkbox_checked");
        Drawable uncheckDrawable = skin.getDrawable("checkbox_uncheck");
        HorizontalGroup hg = new HorizontalGroup();
        hg.addActor(this.saveToCloudButton = new TextButton(localizer.getText("text_save_to_cloud"), style2));
        hg.addActor(new FixedSizeWidget(20.0f, 0.0f));
        hg.addActor(this.loadCloudButton = new TextButton(localizer.getText("text_load_cloud_data"), style2));
        hg.addActor(new FixedSizeWidget(20.0f, 0.0f));
        hg.addActor(this.notifyButton = new TextButton(localizer.getText("text_notify"), style2));
        // Each text button gets its icon as an extra child placed at 12,8, and the label's left
        // pad of 26 below leaves room for it.
        Image img = new Image(skin.getDrawable("ic_google_plus"));
        img.pack();
        img.setPosition(12.0f, 8.0f);
        this.saveToCloudButton.addActor(img);
        Image img2 = new Image(skin.getDrawable("ic_google_plus"));
        img2.pack();
        img2.setPosition(12.0f, 8.0f);
        this.loadCloudButton.addActor(img2);
        Image img3 = new Image(skin.getDrawable("ic_notification"));
        img3.pack();
        img3.setPosition(12.0f, 8.0f);
        this.notifyButton.addActor(img3);
        this.saveToCloudButton.getLabelCell().padBottom(9.0f).padLeft(26.0f);
        this.loadCloudButton.getLabelCell().padBottom(9.0f).padLeft(26.0f);
        this.notifyButton.getLabelCell().padBottom(9.0f).padLeft(26.0f);
        t.row();
        t.add(hg).expandX().center().colspan(3).padTop(10.0f);
        HorizontalGroup group = new HorizontalGroup();
        // The checkboxes use the unchecked image when up, no pressed image, and the checked image
        // when selected.
        group.addActor(this.saveBatteryButton = new Button(uncheckDrawable, null, checkDrawable));
        group.addActor(new Label(localizer.getText("text_save_battery"), style1));
        group.addActor(new FixedSizeWidget(40.0f, 10.0f));
        group.addActor(this.smoothButton = new Button(uncheckDrawable, null, checkDrawable));
        group.addActor(new Label(localizer.getText("text_smooth"), style1));
        group.addActor(new FixedSizeWidget(40.0f, 10.0f));
        group.addActor(this.topSmoothButton = new Button(uncheckDrawable, null, checkDrawable));
        group.addActor(new Label(localizer.getText("text_top_smooth"), style1));
        group.addActor(new FixedSizeWidget(40.0f, 10.0f));
        this.saveBatteryButton.addListener(this.buttonListener);
        this.smoothButton.addListener(this.buttonListener);
        this.topSmoothButton.addListener(this.buttonListener);
        this.notifyButton.addListener(this.buttonListener);
        // The ButtonGroup makes the three frame-rate checkboxes exclusive; the buttons hold the
        // reference to it, so the group needs no field here.
        new ButtonGroup<>(this.saveBatteryButton, this.smoothButton, this.topSmoothButton);
        // Stored frame interval: 16 = top smooth, 50 = save battery, anything else = smooth.
        int interval = GamePrefs.getInterval();
        if (interval == 16) {
            this.topSmoothButton.setChecked(true);
        } else if (interval == 50) {
            this.saveBatteryButton.setChecked(true);
        } else {
            // Any stored value other than 16 or 50, including 25 from the smooth option, selects
            // smooth.
            this.smoothButton.setChecked(true);
        }
        t.row();
        t.add(group).colspan(3).center().padTop(20.0f);
        // The version label is added as a free actor at a fixed position rather than as a cell, so
        // it stays out of the table's row layout.
        final Label versionLabel = new Label("v" + "1.5.8", style1);
        versionLabel.setFontScale(0.6f);
        versionLabel.setPosition(800.0f, 5.0f);
        versionLabel.pack();
        t.addActor(versionLabel);
        this.saveToCloudButton.addListener(this.buttonListener);
        this.loadCloudButton.addListener(this.buttonListener);
        this.setContent(t, 20.0f, 50.0f, 30.0f, 50.0f);
        // An unrated player sees the rate button with a 10-diamond badge; the 330 minimum width
        // and the label's right pad of 120 leave room for the icon and count. A player who has
        // rated just sees the rated text.
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        if (!profile.userInfo.rated) {
            this.rateIcon = new Image(skin.getDrawable("ic_diamond"));
            this.rateIcon.setSize(60.0f, 60.0f);
            this.rateIcon.setPosition(180.0f, 20.0f);
            // With touch disabled, clicks on the badge fall through to the button underneath
            // instead of being swallowed.
            this.rateIcon.setTouchable(Touchable.disabled);
            this.rateReward = new Label("x 10", style1);
            this.rateReward.setTouchable(Touchable.disabled);
            this.rateReward.setPosition(236.0f, 32.0f);
            this.okButton.setText(localizer.getText("text_rate"));
            this.okButton.getLabelCell().padRight(120.0f).padBottom(10.0f).width(150.0f);
            this.okButton.addActor(this.rateIcon);
            this.okButton.addActor(this.rateReward);
            this.okButton.getStyle().up.setMinWidth(330.0f);
            this.okButton.getStyle().down.setMinWidth(330.0f);
        } else {
            this.okButton.setText(localizer.getText("text_rated"));
        }
        // The invite button follows the same pattern as rate, with a 50-diamond badge while the
        // player has not invited anyone.
        if (!profile.userInfo.invited) {
            this.inviteIcon = new Image(skin.getDrawable("ic_diamond"));
            this.inviteIcon.setSize(60.0f, 60.0f);
            this.inviteIcon.setPosition(180.0f, 20.0f);
            this.inviteIcon.setTouchable(Touchable.disabled);
            this.inviteReward = new Label("x 50", style1);
            this.inviteReward.setTouchable(Touchable.disabled);
            this.inviteReward.setPosition(236.0f, 32.0f);
            this.cancelButton.setText(localizer.getText("text_invite"));
            this.cancelButton.getLabelCell().padRight(120.0f).padBottom(10.0f).width(150.0f);
            this.cancelButton.addActor(this.inviteIcon);
            this.cancelButton.addActor(this.inviteReward);
            this.cancelButton.getStyle().up.setMinWidth(330.0f);
            this.cancelButton.getStyle().down.setMinWidth(330.0f);
        } else {
            this.cancelButton.setText(localizer.getText("text_invited"));
        }
        // The help button gets its own yellow style of at least 180 by 90, made from fresh
        // drawable copies so other buttons are unaffected.
        final TextButton.TextButtonStyle s = new TextButton.TextButtonStyle(skin.newDrawable("btn_yellow_normal"), skin.newDrawable("btn_yellow_press"), null, assets.getDefaultFont());
        s.up.setMinWidth(180.0f);
        s.up.setMinHeight(90.0f);
        s.down.setMinWidth(180.0f);
        s.down.setMinHeight(90.0f);
        GameHelper.clearPadding(s.up);
        GameHelper.clearPadding(s.down);
        final TextButton helpButton = new TextButton(localizer.getText("text_help"), s);
        helpButton.getLabelCell().padBottom(10.0f);
        // Registering it as a dialog button makes the dialog call result with helpResult when it
        // is pressed.
        this.button(helpButton, SettingsDialog.helpResult);
        this.setCloseVisible(true);
        this.setMinSize(960.0f, 400.0f);
    }

    /**
     * Meant to be called after the profile may have changed. Once the player has invited, it
     * removes the badge and narrows the invite button to 200, the same steps result takes for
     * rate. The null checks make repeat calls harmless and cover a dialog built for a player who
     * had already invited, where the badge was never created.
     */
    public void buildUi() {
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        if (profile.userInfo.invited) {
            if (this.inviteIcon != null) {
                this.inviteIcon.remove();
                this.inviteIcon = null;
            }
            if (this.inviteReward != null) {
                this.inviteReward.remove();
                this.inviteReward = null;
            }
            Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
            this.cancelButton.setText(localizer.getText("text_invited"));
            this.cancelButton.getLabelCell().pad(0.0f, 0.0f, 10.0f, 0.0f).width(150.0f);
            this.cancelButton.getStyle().up.setMinWidth(200.0f);
            this.cancelButton.getStyle().down.setMinWidth(200.0f);
        }
    }

    // "ok" is the rate button, helpResult the help button, anything else the invite button.
    @Override
    protected void result(final Object val) {
        final GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        final Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
        final Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        // The reward is granted once: the first press marks the player as rated, adds 10 diamonds,
        // posts event 3004, records the change, shows a banner, plays a sound, drops the badge and
        // then opens rating. Later presses only open rating.
        if (val == "ok") {
            if (profile.userInfo.rated) {
                ServiceLocator.getInstance().get(GameLoop.class).getScreen().rateGame();
            } else {
                profile.userInfo.rated = true;
                profile.userInfo.addDiamonds(10);
                ServiceLocator.getInstance().get(EventBus.class).post(3004, null);
                // Tracking is given the amount 10 and the player's diamond total after the grant.
                ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("\u5206\u4eab\u5956\u52b1", "\u94bb\u77f3", 10L, profile.userInfo.getDiamonds());
                // A one-frame animation lets a single diamond image be passed to the banner effect
                // with a count of 10.
                Animation ani = new Animation(1.0f, skin.getRegion("ic_diamond_s"));
                this.game.getGame().getEffects().showBanner(ani, 10);
                ServiceLocator.getInstance().get(SoundManager.class).playSound("cached_diamond.wav");
                // The badge fields may already be null, for example if this branch runs a second
                // time in the same dialog, so they are checked before removal.
                if (this.rateIcon != null) {
                    this.rateIcon.remove();
                    this.rateIcon = null;
                }
                if (this.rateReward != null) {
                    this.rateReward.remove();
                    this.rateReward = null;
                }
                this.okButton.setText(localizer.getText("text_rated"));
                this.okButton.getLabelCell().pad(0.0f, 0.0f, 10.0f, 0.0f).width(150.0f);
                this.okButton.getStyle().up.setMinWidth(200.0f);
                this.okButton.getStyle().down.setMinWidth(200.0f);
                ServiceLocator.getInstance().get(GameLoop.class).getScreen().rateGame();
            }
        } else if (val == SettingsDialog.helpResult) {
            // The help button opens the notice dialog through the ScreenManager.
            this.game.showNoticeDialog();
        } else {
            // Any other result, which comes from the invite button, opens the friend-invite flow;
            // the invited flag and its reward are not set here.
            this.game.getGame().getSocialHelper().inviteFriends();
        }
    }
}
