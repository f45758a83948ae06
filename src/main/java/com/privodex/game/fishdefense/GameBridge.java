package com.privodex.game.fishdefense;

import com.badlogic.gdx.files.FileHandle;
import com.privodex.game.fishdefense.text.GameSave;

/**
 * Everything the game asks of its host goes through this one interface: stage progress, saves,
 * files, ads, purchases and tracking. What each call does is up to the implementation.
 */
public interface GameBridge {

    void setStageRating(int stageId);

    /**
     * Stars are stored per stage id. The interface sets no range on either argument.
     */
    void setStageStars(int stageId, int stars);

    void unlockStage(int stageId);

    /*
       Basic
     */

    boolean isSignedIn();

    void login();

    void logout(String s);

    void saveProgress();

    void loadProgress();

    void saveLocal(String s);

    void loadLocal(String s);

    void saveData();

    GameSave getSaveData();

    /*
        Platform
     */

    FileHandle openFile(String s);

    void setIntValue(String s, int i);

    String getVersion();

    String getPlatform();

    int getVersionCode();

    void openUrl(String s);

    void exitGame();

    void rateGame();

    void shareGame();

    void shareText(String s);

    void showMessage(String s);

    void pauseGame();

    void resumeGame();

    void disposeGame();

    /*
        Item
     */

    void unlockItem(int i);
 /*
        Ads
     */

    void showAd();

    void showInterstitial();

    void hideAd();
    /*
        Iap
     */

    boolean isPurchased(String packageId);
    /*
        Track
     */

    void showScreen(String s);

    void hideScreen(String s);

    void trackPurchase(String category, String item, double price, String currency, String source);

    void logEvent(String category, String action);

    void trackLevel(String category, String action, int level, int value, String label, String detail);

    /**
     * Takes two readings, start and end, rather than an elapsed time, so both must come from the
     * same clock.
     */
    void trackTiming(String category, String label, long start, long end);

    void trackDuration(String category, String label, long start, long end);

    void trackAction(String category, String action, int value, String label);

    void trackFlag(String category, String action, String label, boolean flag);

}
