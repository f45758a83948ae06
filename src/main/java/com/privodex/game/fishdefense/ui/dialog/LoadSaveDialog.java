/*
 * Shows the player's seven weekday save slots and lets one of them be restored. The constructor
 * builds a four-column table once through buildLayout. buildUi must then be called to fill each
 * row from the screen's save data; it decrypts and parses every non-null slot and keeps that data
 * in slots. A shared SlotClickListener maps a load button back to its slot string and calls
 * restoreSave. restoreSave parses the string again only to show the tank level in a confirmation
 * toast, and confirming hands the still-encrypted string to LoadConfirmCallback.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.ui.GameDialog;

/**
 * Dialog with seven save slots, one row per day of the week, each showing tank level, play time
 * and a load button. The ok and cancel buttons start cloud restore and SD card restore.
 */
public class LoadSaveDialog extends GameDialog {
    /**
     * Save data captured by the last buildUi call, null until then. SlotClickListener reads its
     * day fields, so buildUi has to run before any load button click can be handled.
     */
    com.privodex.game.fishdefense.text.GameSave slots;
    /**
     * Per-day level cells; buildUi writes either the formatted tank level or a dash when the slot
     * is empty.
     */
    private Label sundayLevel;
    private Label mondayLevel;
    private Label tuesdayLevel;
    private Label wednesdayLevel;
    private Label thursdayLevel;
    private Label fridayLevel;
    private Label saturdayLevel;
    /**
     * Per-day play time cells, filled through formatGameTime or set to a dash for an empty slot.
     */
    private Label sundayTime;
    private Label mondayTime;
    private Label tuesdayTime;
    private Label wednesdayTime;
    private Label thursdayTime;
    private Label fridayTime;
    private Label saturdayTime;
    /**
     * Load buttons are package-private because SlotClickListener finds the clicked row by
     * comparing the event's listener actor with these references.
     */
    TextButton sundayLoadButton;
    TextButton mondayLoadButton;
    TextButton tuesdayLoadButton;
    TextButton wednesdayLoadButton;
    TextButton thursdayLoadButton;
    TextButton fridayLoadButton;
    TextButton saturdayLoadButton;
    /**
     * One listener instance serves all seven buttons. As a field initializer it runs before the
     * constructor body, so it already exists when buildLayout attaches it.
     */
    ClickListener slotClickListener = new SlotClickListener(this);
    /**
     * Screen whose skin the dialog is built with, and which shows the confirmation toast and the
     * SD card error text.
     */
    private com.privodex.game.fishdefense.events2.ScreenManager screen;

    public LoadSaveDialog(com.privodex.game.fishdefense.events2.ScreenManager screen) {
        super(screen.getSkin());
        this.screen = screen;
        // Only layout happens here; the slot cells stay empty until buildUi is called, and buildUi
        // can refresh them later without rebuilding the table.
        buildLayout();
    }

    // Splits the play time in seconds into days, hours and minutes.
    private String formatGameTime(com.privodex.game.fishdefense.entities.Localizer localizer, float seconds) {
        // The cast truncates, so fractional seconds are dropped. Example: 90061.7 becomes 90061,
        // giving 1 day, then 90061 % 86400 = 3661 for 1 hour, and 90061 % 3600 = 61 for 1 minute;
        // the leftover second is not shown.
        int totalSeconds = (int) seconds;
        int days = totalSeconds / 86400;
        int hours = totalSeconds % 86400 / 3600;
        // Taking % 3600 directly is enough for minutes, because removing whole days first would
        // not change the remainder within the hour.
        int minutes = totalSeconds % 3600 / 60;
        return localizer.formatText("tip_gametime", new Object[]{Integer.valueOf(days), Integer.valueOf(hours), Integer.valueOf(minutes)});
    }

    /**
     * Shows a confirmation toast for one save string instead of loading it directly. The string is
     * decrypted with the profile key and parsed as JSON only to read tank.level for the message.
     * The untouched encrypted string goes to LoadConfirmCallback, which does the actual load after
     * the player confirms.
     */
    final void restoreSave(String buffer) {
        try {
            JsonReader reader = new JsonReader();
            JsonValue json = reader.parse(com.privodex.game.fishdefense.util.XorCodec.decrypt(buffer, com.privodex.game.fishdefense.entities.GameProfile.getKey()));
            com.privodex.game.fishdefense.entities.Localizer localizer = ServiceLocator.getInstance().get(com.privodex.game.fishdefense.entities.Localizer.class);
            JsonValue tank = json.get("tank");
            int level = tank.getInt("level");
            this.screen.showToastDialog(localizer.formatText("tip_confirm_resore_data", new Object[]{Integer.valueOf(level)}), new LoadConfirmCallback(this, buffer));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the table once. It adds a header row of four column titles, then a separator image
     * spanning all four columns. One row follows per weekday, Sunday to Saturday, each holding the
     * day name, level label, time label and load button.
     */
    private void buildLayout() {
        com.privodex.game.fishdefense.entities.GameAssets assets = ServiceLocator.getInstance().get(com.privodex.game.fishdefense.entities.GameAssets.class);
        Skin skin = assets.getSkin();
        com.privodex.game.fishdefense.entities.Localizer localizer = ServiceLocator.getInstance().get(com.privodex.game.fishdefense.entities.Localizer.class);
        // White text in the default font; every header, day name and value label shares this
        // style.
        Label.LabelStyle labelStyle = new Label.LabelStyle(assets.getDefaultFont(), Color.WHITE);
        Table table = new Table();
        // Every cell gets 15 units of spacing and expands horizontally, so the four columns share
        // the dialog width.
        table.defaults().space(15.0F).expandX();
        table.add(new Label(localizer.getText("text_dayofweek"), labelStyle));
        table.add(new Label(localizer.getText("text_tanklevel"), labelStyle));
        table.add(new Label(localizer.getText("text_gametime"), labelStyle));
        table.add(new Label(localizer.getText("text_op"), labelStyle));
        table.row();
        // colspan(4) lets the separator line run across every column, and fillX stretches the
        // image to the full cell.
        table.add(new Image(skin.getDrawable("line"))).expandX().fillX().pad(8.0F).colspan(4);
        table.row();
        // Day names are scaled to 0.8, while the header titles above keep full size.
        Label label1 = new Label(localizer.getText("text_sunday"), labelStyle);
        table.add(label1);
        label1.setFontScale(0.8F);
        table.add(this.sundayLevel = new Label("", labelStyle));
        table.add(this.sundayTime = new Label("", labelStyle));
        table.add(this.sundayLoadButton = com.privodex.game.fishdefense.effects2.GameHelper.createTextButton(localizer.getText("text_load_save")));
        table.row();
        Label label2 = new Label(localizer.getText("text_monday"), labelStyle);
        table.add(label2);
        label2.setFontScale(0.8F);
        table.add(this.mondayLevel = new Label("", labelStyle));
        table.add(this.mondayTime = new Label("", labelStyle));
        table.add(this.mondayLoadButton = com.privodex.game.fishdefense.effects2.GameHelper.createTextButton(localizer.getText("text_load_save")));
        table.row();
        Label label3 = new Label(localizer.getText("text_tuesday"), labelStyle);
        table.add(label3);
        label3.setFontScale(0.8F);
        table.add(this.tuesdayLevel = new Label("", labelStyle));
        table.add(this.tuesdayTime = new Label("", labelStyle));
        table.add(this.tuesdayLoadButton = com.privodex.game.fishdefense.effects2.GameHelper.createTextButton(localizer.getText("text_load_save")));
        table.row();
        Label label4 = new Label(localizer.getText("text_wednesday"), labelStyle);
        table.add(label4);
        label4.setFontScale(0.8F);
        table.add(this.wednesdayLevel = new Label("", labelStyle));
        table.add(this.wednesdayTime = new Label("", labelStyle));
        table.add(this.wednesdayLoadButton = com.privodex.game.fishdefense.effects2.GameHelper.createTextButton(localizer.getText("text_load_save")));
        table.row();
        Label label5 = new Label(localizer.getText("text_thursday"), labelStyle);
        table.add(label5);
        label5.setFontScale(0.8F);
        table.add(this.thursdayLevel = new Label("", labelStyle));
        table.add(this.thursdayTime = new Label("", labelStyle));
        table.add(this.thursdayLoadButton = com.privodex.game.fishdefense.effects2.GameHelper.createTextButton(localizer.getText("text_load_save")));
        table.row();
        Label label = new Label(localizer.getText("text_friday"), labelStyle);
        table.add(label);
        label.setFontScale(0.8F);
        table.add(this.fridayLevel = new Label("", labelStyle));
        table.add(this.fridayTime = new Label("", labelStyle));
        table.add(this.fridayLoadButton = com.privodex.game.fishdefense.effects2.GameHelper.createTextButton(localizer.getText("text_load_save")));
        table.row();
        Label label6 = new Label(localizer.getText("text_saturday"), labelStyle);
        table.add(label6);
        label6.setFontScale(0.8F);
        table.add(this.saturdayLevel = new Label("", labelStyle));
        table.add(this.saturdayTime = new Label("", labelStyle));
        table.add(this.saturdayLoadButton = com.privodex.game.fishdefense.effects2.GameHelper.createTextButton(localizer.getText("text_load_save")));
        table.row();
        // The scaling, padding and listener steps below can only run after all seven buttons
        // exist, since each field is assigned inside its table.add call above.
        this.sundayLoadButton.getLabel().setFontScale(0.8F);
        this.mondayLoadButton.getLabel().setFontScale(0.8F);
        this.tuesdayLoadButton.getLabel().setFontScale(0.8F);
        this.wednesdayLoadButton.getLabel().setFontScale(0.8F);
        this.thursdayLoadButton.getLabel().setFontScale(0.8F);
        this.fridayLoadButton.getLabel().setFontScale(0.8F);
        this.saturdayLoadButton.getLabel().setFontScale(0.8F);
        // Adds 10 units of horizontal padding inside each button on both sides of its label.
        this.sundayLoadButton.getLabelCell().padLeft(10.0F).padRight(10.0F);
        this.mondayLoadButton.getLabelCell().padLeft(10.0F).padRight(10.0F);
        this.tuesdayLoadButton.getLabelCell().padLeft(10.0F).padRight(10.0F);
        this.wednesdayLoadButton.getLabelCell().padLeft(10.0F).padRight(10.0F);
        this.thursdayLoadButton.getLabelCell().padLeft(10.0F).padRight(10.0F);
        this.fridayLoadButton.getLabelCell().padLeft(10.0F).padRight(10.0F);
        this.saturdayLoadButton.getLabelCell().padLeft(10.0F).padRight(10.0F);
        // All buttons share slotClickListener, which tells them apart by reference.
        this.sundayLoadButton.addListener(this.slotClickListener);
        this.mondayLoadButton.addListener(this.slotClickListener);
        this.tuesdayLoadButton.addListener(this.slotClickListener);
        this.wednesdayLoadButton.addListener(this.slotClickListener);
        this.thursdayLoadButton.addListener(this.slotClickListener);
        this.fridayLoadButton.addListener(this.slotClickListener);
        this.saturdayLoadButton.addListener(this.slotClickListener);
        // Value labels shrink to 0.8 to match the day names in the same rows.
        this.sundayLevel.setFontScale(0.8F);
        this.mondayLevel.setFontScale(0.8F);
        this.tuesdayLevel.setFontScale(0.8F);
        this.wednesdayLevel.setFontScale(0.8F);
        this.thursdayLevel.setFontScale(0.8F);
        this.fridayLevel.setFontScale(0.8F);
        this.saturdayLevel.setFontScale(0.8F);
        this.sundayTime.setFontScale(0.8F);
        this.mondayTime.setFontScale(0.8F);
        this.tuesdayTime.setFontScale(0.8F);
        this.wednesdayTime.setFontScale(0.8F);
        this.thursdayTime.setFontScale(0.8F);
        this.fridayTime.setFontScale(0.8F);
        this.saturdayTime.setFontScale(0.8F);
        // The inherited ok button becomes the cloud load button; result maps its ok value to
        // loadProgress.
        this.okButton.setText(localizer.getText("text_load_from_cloud"));
        // Minimum width is set on the style's up and down drawables rather than on the button, so
        // the background is at least 280 wide when both released and pressed.
        this.okButton.getStyle().up.setMinWidth(280.0F);
        this.okButton.getStyle().down.setMinWidth(280.0F);
        // The table becomes the dialog content with four padding values, and the dialog is held to
        // at least 900 by 680.
        this.setContent(table, 30.0F, 60.0F, 20.0F, 60.0F);
        this.setMinSize(900.0F, 680.0F);
        this.setCloseVisible(true);
        // The cancel button acts as the SD card button only in SD card builds; otherwise
        // hideButtons(false, true) runs and the button is never relabelled.
        if(com.privodex.game.fishdefense.entities.BuildFlags.sdCardBuild) {
            this.cancelButton.setText("SDCard");
        } else {
            this.hideButtons(false, true);
        }

    }

    /**
     * Refreshes every row from the current screen's save data. For a non-null slot the string is
     * decrypted with the profile key and parsed, and tank.level and userInfo.gameTime fill the row
     * and enable its button. A null slot shows dashes and disables the button.
     */
    public void buildUi() {
        com.privodex.game.fishdefense.text.GameSave slotHolder = ServiceLocator.getInstance().get(com.privodex.game.fishdefense.platform.GameLoop.class).getScreen().getSaveData();
        com.privodex.game.fishdefense.entities.Localizer localizer = ServiceLocator.getInstance().get(com.privodex.game.fishdefense.entities.Localizer.class);
        JsonReader reader = new JsonReader();
        // Stored before any parsing, so SlotClickListener sees the same object the rows were drawn
        // from.
        this.slots = slotHolder;
        String buffer = slotHolder.sunday;
        if(slotHolder.sunday != null) {
            // Unlike restoreSave, this has no exception handling. A slot that fails to decrypt or
            // parse, or lacks these fields, throws out of buildUi, and the rows after it keep
            // their previous contents.
            JsonValue tank = reader.parse(com.privodex.game.fishdefense.util.XorCodec.decrypt(buffer, com.privodex.game.fishdefense.entities.GameProfile.getKey()));
            // tank.level fills the level column through tip_tanklevel, and userInfo.gameTime is
            // the seconds value formatGameTime splits.
            int userInfo = tank.get("tank").getInt("level");
            float gameTime = tank.get("userInfo").getFloat("gameTime");
            this.sundayLevel.setText(localizer.formatText("tip_tanklevel", new Object[]{Integer.valueOf(userInfo)}));
            this.sundayTime.setText(this.formatGameTime(localizer, gameTime));
            this.sundayLoadButton.setDisabled(false);
        } else {
            // An empty slot shows dashes in both value columns and its button is disabled.
            this.sundayLevel.setText("-");
            this.sundayTime.setText("-");
            this.sundayLoadButton.setDisabled(true);
        }

        // Monday through Saturday repeat the Sunday steps with their own fields; buffer is
        // reassigned each time, but each branch tests the slot field itself.
        buffer = slotHolder.monday;
        if(slotHolder.monday != null) {
            JsonValue tank1 = reader.parse(com.privodex.game.fishdefense.util.XorCodec.decrypt(buffer, com.privodex.game.fishdefense.entities.GameProfile.getKey()));
            int userInfo1 = tank1.get("tank").getInt("level");
            float gameTime1 = tank1.get("userInfo").getFloat("gameTime");
            this.mondayLevel.setText(localizer.formatText("tip_tanklevel", new Object[]{Integer.valueOf(userInfo1)}));
            this.mondayTime.setText(this.formatGameTime(localizer, gameTime1));
            this.mondayLoadButton.setDisabled(false);
        } else {
            this.mondayLevel.setText("-");
            this.mondayTime.setText("-");
            this.mondayLoadButton.setDisabled(true);
        }

        buffer = slotHolder.tuesday;
        if(slotHolder.tuesday != null) {
            JsonValue tank2 = reader.parse(com.privodex.game.fishdefense.util.XorCodec.decrypt(buffer, com.privodex.game.fishdefense.entities.GameProfile.getKey()));
            int userInfo2 = tank2.get("tank").getInt("level");
            float gameTime2 = tank2.get("userInfo").getFloat("gameTime");
            this.tuesdayLevel.setText(localizer.formatText("tip_tanklevel", new Object[]{Integer.valueOf(userInfo2)}));
            this.tuesdayTime.setText(this.formatGameTime(localizer, gameTime2));
            this.tuesdayLoadButton.setDisabled(false);
        } else {
            this.tuesdayLevel.setText("-");
            this.tuesdayTime.setText("-");
            this.tuesdayLoadButton.setDisabled(true);
        }

        buffer = slotHolder.wednesday;
        if(slotHolder.wednesday != null) {
            JsonValue tank3 = reader.parse(com.privodex.game.fishdefense.util.XorCodec.decrypt(buffer, com.privodex.game.fishdefense.entities.GameProfile.getKey()));
            int userInfo3 = tank3.get("tank").getInt("level");
            float gameTime3 = tank3.get("userInfo").getFloat("gameTime");
            this.wednesdayLevel.setText(localizer.formatText("tip_tanklevel", new Object[]{Integer.valueOf(userInfo3)}));
            this.wednesdayTime.setText(this.formatGameTime(localizer, gameTime3));
            this.wednesdayLoadButton.setDisabled(false);
        } else {
            this.wednesdayLevel.setText("-");
            this.wednesdayTime.setText("-");
            this.wednesdayLoadButton.setDisabled(true);
        }

        buffer = slotHolder.thursday;
        if(slotHolder.thursday != null) {
            JsonValue tank4 = reader.parse(com.privodex.game.fishdefense.util.XorCodec.decrypt(buffer, com.privodex.game.fishdefense.entities.GameProfile.getKey()));
            int userInfo4 = tank4.get("tank").getInt("level");
            float gameTime4 = tank4.get("userInfo").getFloat("gameTime");
            this.thursdayLevel.setText(localizer.formatText("tip_tanklevel", new Object[]{Integer.valueOf(userInfo4)}));
            this.thursdayTime.setText(this.formatGameTime(localizer, gameTime4));
            this.thursdayLoadButton.setDisabled(false);
        } else {
            this.thursdayLevel.setText("-");
            this.thursdayTime.setText("-");
            this.thursdayLoadButton.setDisabled(true);
        }

        buffer = slotHolder.friday;
        if(slotHolder.friday != null) {
            JsonValue tank5 = reader.parse(com.privodex.game.fishdefense.util.XorCodec.decrypt(buffer, com.privodex.game.fishdefense.entities.GameProfile.getKey()));
            int userInfo5 = tank5.get("tank").getInt("level");
            float gameTime5 = tank5.get("userInfo").getFloat("gameTime");
            this.fridayLevel.setText(localizer.formatText("tip_tanklevel", new Object[]{Integer.valueOf(userInfo5)}));
            this.fridayTime.setText(this.formatGameTime(localizer, gameTime5));
            this.fridayLoadButton.setDisabled(false);
        } else {
            this.fridayLevel.setText("-");
            this.fridayTime.setText("-");
            this.fridayLoadButton.setDisabled(true);
        }

        // Saturday is the last slot; once it is done, every row reflects the current save data
        // unless an earlier slot threw.
        buffer = slotHolder.saturday;
        if(slotHolder.saturday != null) {
            JsonValue tank6 = reader.parse(com.privodex.game.fishdefense.util.XorCodec.decrypt(buffer, com.privodex.game.fishdefense.entities.GameProfile.getKey()));
            int userInfo6 = tank6.get("tank").getInt("level");
            float gameTime6 = tank6.get("userInfo").getFloat("gameTime");
            this.saturdayLevel.setText(localizer.formatText("tip_tanklevel", new Object[]{Integer.valueOf(userInfo6)}));
            this.saturdayTime.setText(this.formatGameTime(localizer, gameTime6));
            this.saturdayLoadButton.setDisabled(false);
        } else {
            this.saturdayLevel.setText("-");
            this.saturdayTime.setText("-");
            this.saturdayLoadButton.setDisabled(true);
        }

    }

    // "ok" is the cloud restore button, "no" the SD card restore button.
    @Override
    protected void result(Object object) {
        // Cloud restore is left entirely to the screen's loadProgress with no confirmation here;
        // any result value other than ok or no falls through and does nothing.
        if(object == "ok") {
            ServiceLocator.getInstance().get(com.privodex.game.fishdefense.platform.GameLoop.class).getScreen().loadProgress();
        } else if(object == "no") {
            // The SD card string from the screen goes through the same restoreSave confirmation as
            // a weekday slot.
            String sdCardSavePath = ServiceLocator.getInstance().get(com.privodex.game.fishdefense.platform.GameLoop.class).getScreen().getSdCardSavePath();
            if(sdCardSavePath != null) {
                this.restoreSave(sdCardSavePath);
            } else {
                // A null result shows a plain text dialog instead of the confirmation toast.
                this.screen.showTextDialog("can not find gamedata on sdcard");
            }
        }

    }
}
