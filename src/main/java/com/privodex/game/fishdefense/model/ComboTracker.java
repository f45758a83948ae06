/*
 * Scores consecutive hits on items and keeps a hit count per item id. Hitting the same id again in
 * a row grows the combo and picks a higher popup sound, while switching ids starts a new combo.
 * `reset` clears the scores, the counts and both flags.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntIntMap;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.SoundManager;

import javax.inject.Singleton;

@Singleton
public class ComboTracker {

    public int totalScore;
    public int comboScore;
    public int lastItem;
    
    public boolean isCombo;
    /** Set when a finished drop game beat the stored best score (DropGameSystem); cleared by reset. */
    public boolean active;
    
    public int extraMark;

    public int comboTimeout;
    
    private int reserved;
    
    /**
     * Hit count per item id, read through `getHitCount` (0 for an id never hit).
     */
    private IntIntMap badIds;

    private String[] popupSounds;
    
    public ComboTracker() {
        comboTimeout = 6000;
        
        extraMark = 0;
        
        reserved = 6;
        
        badIds = new IntIntMap();
        
        popupSounds = new String[]{
               "popup-1.mp3",
               "popup-2.mp3",
               "popup-3.mp3",
               "popup-4.mp3",
               "popup-5.mp3",
               "popup-6.mp3",
               "popup-7.mp3",
               "popup-8.mp3"
        };
        
        reset();
    }
    
    public int getHitCount(int i) {
        return badIds.get(i, 0);
    }
    
    /**
     * With point1=5 on one id, the first hit gives 5 (total 5), the second 10 (total 15) and the
     * third 15 (total 30). From the eleventh hit in a row, when `extraMark` reaches 10, the combo
     * becomes point2 instead. Point values are truncated to int.
     */
    public int registerHit(Item item) {
       int count = badIds.get(item.id, 0);

        badIds.put(item.id, count+1);
        
        if(lastItem != item.id) {
            lastItem = item.id;
            comboScore = (int) item.point1;
            extraMark = 0;
            totalScore+=comboScore;

            ServiceLocator.getInstance()
                .get(SoundManager.class)
                .playSound(popupSounds[0]);
        } else {
            extraMark++;
            
            ServiceLocator.getInstance()
                .get(SoundManager.class)
                .playSound(popupSounds[Math.min(popupSounds.length-1, extraMark)]);
            
            comboScore +=(int) item.point1;
            
            if(extraMark>=10) {
                comboScore = (int) item.point2;
            }
            
            totalScore+=comboScore;
        }
        
        return comboScore;
    }
    
    public void reset() {
        totalScore = 0;
        // -1 makes the next hit start a new combo. `extraMark` is not cleared here but is set to 0
        // when that new combo starts.
        lastItem = -1;
        comboScore = 0;
        isCombo = false;
        active = false;
        badIds.clear();
    }
    

}
