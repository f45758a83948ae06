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

    void saveProfile(String s);

    void loadLocal(String s);

    void saveData();

    GameSave getSaveData();

    /*
        Platform
     */

    FileHandle openFile(String s);

    void setEvent(String s, int i);

    String getVersionName();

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

    void trackPurchase(String item, String itemType, int count, int price, String currency, String source);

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

    /*
        Added: what the game calls beyond the list above
     */

    /**
     * The saved (encrypted) profile text, or null when the host has none.
     */
    String loadProfile();

    /**
     * Hands the encrypted profile text to the cloud save. Runs on a background thread.
     */
    void uploadProfile(String profileText);

    /**
     * Where a save on the SD card is kept.
     */
    String getSdCardSavePath();

    /**
     * The game has been idle in the background for a while.
     */
    void onIdleTimeout();

    /**
     * Removes a value that setEvent stored.
     */
    void clearEvent(String s);

    /**
     * The player's level, for the analytics account.
     */
    void setLevel(int level);

    void submitScore(int score);

    void submitPoints(int points);

    void unlockAchievement(String achievementId);

    /**
     * Which ad network can show a rewarded video now: 1 or 2, or 3 when none can.
     */
    int getAdNetwork();

    /**
     * Shows a rewarded video on the given network. When it has been watched the reward comes back
     * to the game as bus event 4001 carrying rewardId.
     */
    void showRewardAd(int adNetwork, int rewardId);

    /**
     * A level completed; logEvent(String, String) reports one that failed and why.
     */
    void logEvent(String category);

    /**
     * Currency spent or gained: reason, currency name (金币 coins, 钻石 diamonds, 彩蛋 eggs),
     * amount and the balance after it.
     */
    void trackSpend(String reason, String currency, long amount, long balance);

    /**
     * Items used up: item name, item type, count and the reason.
     */
    void trackItemUse(String item, String itemType, int count, String reason);

    /**
     * Invites friends to the game (Facebook app invite).
     */
    void inviteFriends();

    /** Shows the Play Games leaderboards, or asks the player to sign in first. */
    void showLeaderboards();

    /**
     * Whether the app with this package name is installed on the device.
     */
    boolean isAppInstalled(String packageName);

    /**
     * Opens the store page of the app with this package name.
     */
    void openAppPage(String packageName);

}
