/*
 * Forwards a stat event to one of two achievement updaters on the profile's tank, chosen by the
 * event id.
 */
package com.privodex.game.fishdefense.events2;

import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;

import javax.inject.Singleton;

@Singleton
public class StatRouter {

    private GameProfile state;

    /**
     * The GameProfile is read once here, so it must be registered in the ServiceLocator before
     * this object is built.
     */
    public StatRouter() {
        this.state = ServiceLocator.getInstance().get(GameProfile.class);
    }

    public void routeStat(int i, int i2) {
        // Unlisted ids are ignored. For example, routeStat(15, 3) calls addAchievementProgress(15,
        // 3), and routeStat(16, 3) calls updateAchievementExp(16, 3).
        switch (i) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 15:
                state.tank.addAchievementProgress(i, i2);
                return;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 16:
                state.tank.updateAchievementExp(i, i2);
                return;
            default:
                return;
        }
    }
}
