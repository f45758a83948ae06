/*
 * Builds localized battle-log lines for card rewards, defender and alien deaths, mission start and
 * a one-time heavy-loss warning. Every line goes through sendMessage, which appends it to the
 * BattleSession log and posts game event 5005. tickCount and warningSent are static, shared for
 * the whole battle. reset() must be called between battles so the warning can fire again.
 */
package com.privodex.game.fishdefense.effects2;

import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.BattleSession;
import com.privodex.game.fishdefense.model.TankInfo;
import com.privodex.game.fishdefense.model.StageData;

public class HuntMessages {
    /**
     * Counts checkDefenderLosses calls since the last actual progress check.
     */
    private static int tickCount;
    private static boolean warningSent = false;

    public static void reset() {
        tickCount = 0;
        warningSent = false;
    }

    /**
     * An id missing from the profile's skill cards produces no message.
     */
    public static void announceReward(int cardId) {
        GameProfile profile = com.common.gdx.service.ServiceLocator.getInstance().get(GameProfile.class);
        TankInfo skill = profile.skillCards.get(cardId);
        if (skill != null) {
            Localizer localizer = com.common.gdx.service.ServiceLocator.getInstance().get(Localizer.class);
            String message = localizer.formatText("hunt_msg_reward_card", localizer.getText(skill.name));
            HuntMessages.sendMessage(message);
        }

    }

    public static void announceDefenderDeath(int defenderType, int progress) {
        Localizer localizer = com.common.gdx.service.ServiceLocator.getInstance().get(Localizer.class);
        GameProfile profile = com.common.gdx.service.ServiceLocator.getInstance().get(GameProfile.class);
        // defenderType must exist in the profile store, since the item's name is read without a
        // null check.
        String message = localizer.formatText("hunt_msg_defender_die", localizer.getText(profile.store.getItem(defenderType).name), progress);
        HuntMessages.sendMessage(message);
    }

    public static void announceMissionStart(StageData stage) {
        Localizer localizer = com.common.gdx.service.ServiceLocator.getInstance().get(Localizer.class);
        String message = localizer.formatText("hunt_msg_mission_start", localizer.getText(stage.sceneName), localizer.getText(stage.levelName));
        HuntMessages.sendMessage(message);
    }


    public static void sendMessage(String text) {
        // Null, empty or whitespace-only text is dropped, so neither the log entry nor event 5005
        // happens.
        if (text != null && text.trim().length() > 0) {
            com.common.gdx.service.ServiceLocator.getInstance().get(BattleSession.class).log(text);
            GameHelper.postGameEvent(5005, null);
        }
    }

    public static void checkDefenderLosses() {
        // Throttles the check to every sixth call: the counter goes 1 through 6, and on the sixth
        // call it exceeds 5 and resets to 0.
        tickCount++;
        if (tickCount > 5) {
            tickCount = 0;

            if (!warningSent) {
                BattleSession session = com.common.gdx.service.ServiceLocator.getInstance().get(BattleSession.class);
                // A finished session skips the check, but the counter has already reset, so the
                // next check waits another six calls.
                if (!session.finished) {
                    float progress = session.computeProgress();
                    // Fires at or below half, e.g. 0.5 warns and 0.51 does not. warningSent is set
                    // before sending, so the warning appears once until reset().
                    if (progress <= 0.5F) {
                        warningSent = true;
                        Localizer localizer = com.common.gdx.service.ServiceLocator.getInstance().get(Localizer.class);
                        String message = localizer.getText("hunt_msg_defender_lostmany");
                        HuntMessages.sendMessage(message);
                    }
                }
            }
        }

    }

    public static void announceAlienDeath(int alienType, int progress) {
        Localizer localizer = com.common.gdx.service.ServiceLocator.getInstance().get(Localizer.class);
        GameProfile profile = com.common.gdx.service.ServiceLocator.getInstance().get(GameProfile.class);
        String message = localizer.formatText("hunt_msg_alien_die", localizer.getText(profile.store.getItem(alienType).name), progress);
        HuntMessages.sendMessage(message);
    }
}
