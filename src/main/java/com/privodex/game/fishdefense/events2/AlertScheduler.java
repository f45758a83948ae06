/*
 * Shows in-game reminder alerts on a timer. `update` adds up frame deltas, and after more than 30
 * units it runs one check. The check needs two things: the profile's notify interval has passed
 * since `lastNotifyTime`, and the local clock is inside the allowed window. It then tries four
 * conditions in a fixed priority order (offline losses, whale slot, boss count, low health) and
 * shows at most one alert through the screen's `trackFlag`. `shownAlerts` keeps each alert from
 * firing again until `reset` clears it, along with the timer.
 */
package com.privodex.game.fishdefense.events2;

import com.ecs.utils.EntityBag;
import com.ecs.Entity;
import com.badlogic.gdx.utils.IntSet;
import com.badlogic.gdx.utils.TimeUtils;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.GameBridge;
import com.privodex.game.fishdefense.component.TargetComponent;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.platform.GameLoop;

import java.util.Calendar;

import javax.inject.Singleton;
import com.privodex.game.fishdefense.entities.MainGame;

@Singleton
public class AlertScheduler {
   
    /**
     * Delta added up since the last check; it is set back to 0 rather than reduced by 30, so any
     * overshoot past 30 is dropped.
     */
    private float elapsedTime;
    /**
     * Ids of alerts already shown (2 offline, 1 whale, 4 boss, 3 health); each id blocks its own
     * alert until `reset`.
     */
    private IntSet shownAlerts = new IntSet();
   
    /**
     * True only if at least one unit in `eduFishGroup` has primary combat category 106 and none of
     * those units has a `TargetComponent` whose targets size is below `targetId`; a unit with no
     * `TargetComponent` does not block. An empty group, or one with no category-106 unit, gives
     * false.
     */
    private boolean hasWhaleSlot() {
        boolean hasReadyCub = false;
        boolean isAvailable = true;
        EntityBag<Entity> group = TypeRegistry.eduFishGroup;
        int size = group.size();
        for(int i = 0; i < size; i++) {
            Entity e = group.get(i);
            
            if(TypeRegistry.combats.get(e).primary.category != 106) continue;
            
            hasReadyCub = true;
            TargetComponent tgc = TypeRegistry.targetMapper.getSafe(e);
            
            if(tgc != null && tgc.targets.size<tgc.targetId) {
                isAvailable = false;
                break;
            }
        }
        
        return hasReadyCub && isAvailable;
    }

    /**
     * Returns false as soon as any unit's health ratio is above 0.1, so true means every unit is
     * at or below 0.1; an empty group also gives true.
     */
    private boolean allUnitsHealthy() {
        EntityBag<Entity> group = TypeRegistry.eduFishGroup;
        int size = group.size();
        for(int i = 0; i < size; i++) {
            Entity e = group.get(i);
            if(TypeRegistry.healths.get(e).ratio()>0.1f) {
                return false;
            }
        }
        
        return true;
    }

    private boolean isFishCountHigh() {
        GameProfile prof = ServiceLocator.getInstance().get(GameProfile.class);
        int fishCount = TypeRegistry.eduBossGroup.size();
        
        // Integer division runs first: a capacity of 20 gives 20/8=2, then 2*3+4-1=9, so 9 or more
        // entries in `eduBossGroup` count as high.
        return fishCount >= prof.tank.getFishCapacity()/8*3+4-1;
    }

    private boolean isOfflineRewardReady() {
        GameProfile prof = ServiceLocator.getInstance().get(GameProfile.class);
        // With a capacity of 25: 25/10=2, then 2*100+200=400, so `totalLost` must reach 400.
        return prof.userInfo.offlineStat.totalLost() >= prof.tank.getFishCapacity()/10*100+200; 
    }

    public void reset() {
        elapsedTime = 0;
        shownAlerts.clear();
    }

    public void update(float delta) {
        if(!MainGame.isGameRunning()) {
            return;
        }
        
        elapsedTime+=delta;
        
        // The checks below run at most once per 30 units of delta, not every frame.
        if(elapsedTime>30) {
            elapsedTime = 0;
            GameProfile prof = ServiceLocator.getInstance().get(GameProfile.class);
            
            long systemTime = TimeUtils.millis();
            long lastNotifyTime = prof.userInfo.lastNotifyTime;

            Calendar cal = Calendar.getInstance();
            // Minutes since local midnight: 540 is 9*60 and 1260 is 21*60, with the upper bound
            // excluded.
            int currentMinute = cal.get(Calendar.HOUR_OF_DAY)*60+cal.get(Calendar.MINUTE);
            // allow to show notify from 9am to 9pm only
            if(systemTime-lastNotifyTime>prof.userInfo.getNotifyIntervalMillis() && currentMinute>=540 && currentMinute<1260) {
                GameBridge screen = ServiceLocator.getInstance().get(GameLoop.class).getScreen();
                Localizer loc = ServiceLocator.getInstance().get(Localizer.class);
                // Without a screen nothing is shown and `lastNotifyTime` stays as it was, so the
                // next check tries again.
                if(screen != null) {
                    try {
                        // The else-if chain sets the priority: an offline alert that is ready
                        // hides the others in this check, and an alert already in `shownAlerts`
                        // lets the next condition be tried.
                        if(!shownAlerts.contains(2) && isOfflineRewardReady()) {
                            screen.trackFlag(
                                loc.getText("notify_offlinestat_title"), 
                                loc.getText("notify_offlinestat_content"),
                                loc.getText("notify_offlinestat_content"),
                                true);

                            // Stamping the send time restarts the notify interval, so the next
                            // alert waits a full interval.
                            prof.userInfo.lastNotifyTime = systemTime;
                            shownAlerts.add(2);
                        } else if(!shownAlerts.contains(1) && hasWhaleSlot()) {
                            screen.trackFlag(
                                loc.getText("notify_whale_title"), 
                                loc.getText("notify_whale_content"),
                                loc.getText("notify_whale_content"),
                                true);
                            
                            prof.userInfo.lastNotifyTime = systemTime;
                            shownAlerts.add(1);
                        } else if(!shownAlerts.contains(4) && isFishCountHigh()) {
                            screen.trackFlag(
                               loc.getText("notify_boss_title"), 
                               loc.getText("notify_boss_content"),
                               loc.getText("notify_boss_content"),
                               true);
                            
                            prof.userInfo.lastNotifyTime = systemTime;
                            shownAlerts.add(4);
                        } else if(!shownAlerts.contains(3) && allUnitsHealthy()) {
                            screen.trackFlag(
                                    loc.getText("notify_health_title"), 
                                    loc.getText("notify_health_content"),
                                    loc.getText("notify_health_content"),
                                    true);
                            
                            prof.userInfo.lastNotifyTime = systemTime;
                            shownAlerts.add(3);
                        }
                    }catch(Exception ex) {
                        // Any exception from a condition or from `trackFlag` is printed and
                        // swallowed so the update goes on; if `trackFlag` throws, that alert is
                        // neither stamped nor marked, so it can fire on a later check.
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

}
