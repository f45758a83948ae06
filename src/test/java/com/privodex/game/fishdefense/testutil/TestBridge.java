package com.privodex.game.fishdefense.testutil;

import com.badlogic.gdx.files.FileHandle;
import com.privodex.game.fishdefense.GameBridge;
import com.privodex.game.fishdefense.text.GameSave;

import java.io.File;

/**
 * A host for tests that answers like a fresh install: no saved profile anywhere, no ads, nothing
 * bought, not signed in. Every other call does nothing. The last profile text the game hands to
 * {@link #saveProfile} is kept in {@link #savedProfile}; {@link #loadProfile} answers
 * {@link #profile}, null (no saved profile) unless a test sets it.
 */
public class TestBridge implements GameBridge {
	/** The text of the last saveProfile call, or null. */
	public String savedProfile;
	/** What loadProfile answers: the host's saved (encrypted) profile text; null for none. */
	public String profile;

	@Override public void setStageRating(int stageId) {}
	@Override public void setStageStars(int stageId, int stars) {}
	@Override public void unlockStage(int stageId) {}
	@Override public boolean isSignedIn() { return false; }
	@Override public void login() {}
	@Override public void logout(String s) {}
	@Override public void saveProgress() {}
	@Override public void loadProgress() {}
	@Override public void saveProfile(String s) { savedProfile = s; }
	@Override public void loadLocal(String s) {}
	@Override public void saveData() {}
	@Override public GameSave getSaveData() { return new GameSave(); }
	@Override public FileHandle openFile(String s) { return new FileHandle(new File("assets", s)); }
	@Override public void setEvent(String s, int i) {}
	@Override public String getVersionName() { return "test"; }
	@Override public String getPlatform() { return "test"; }
	@Override public int getVersionCode() { return 1; }
	@Override public void openUrl(String s) {}
	@Override public void exitGame() {}
	@Override public void rateGame() {}
	@Override public void shareGame() {}
	@Override public void shareText(String s) {}
	@Override public void showMessage(String s) {}
	@Override public void pauseGame() {}
	@Override public void resumeGame() {}
	@Override public void disposeGame() {}
	@Override public void unlockItem(int i) {}
	@Override public void showAd() {}
	@Override public void showInterstitial() {}
	@Override public void hideAd() {}
	@Override public boolean isPurchased(String packageId) { return false; }
	@Override public void showScreen(String s) {}
	@Override public void hideScreen(String s) {}
	@Override public void trackPurchase(String item, String itemType, int count, int price, String currency, String source) {}
	@Override public void logEvent(String category, String action) {}
	@Override public void trackLevel(String category, String action, int level, int value, String label, String detail) {}
	@Override public void trackTiming(String category, String label, long start, long end) {}
	@Override public void trackDuration(String category, String label, long start, long end) {}
	@Override public void trackAction(String category, String action, int value, String label) {}
	@Override public void trackFlag(String category, String action, String label, boolean flag) {}
	@Override public String loadProfile() { return profile; }
	@Override public void uploadProfile(String profileText) {}
	@Override public String getSdCardSavePath() { return null; }
	@Override public void onIdleTimeout() {}
	@Override public void clearEvent(String s) {}
	@Override public void setLevel(int level) {}
	@Override public void submitScore(int score) {}
	@Override public void submitPoints(int points) {}
	@Override public void unlockAchievement(String achievementId) {}
	/** 3: no network has a rewarded video. */
	@Override public int getAdNetwork() { return 3; }
	@Override public void showRewardAd(int adNetwork, int rewardId) {}
	@Override public void logEvent(String category) {}
	@Override public void trackSpend(String reason, String currency, long amount, long balance) {}
	@Override public void trackItemUse(String item, String itemType, int count, String reason) {}
	@Override public void inviteFriends() {}
	@Override public void showLeaderboards() {}
	@Override public boolean isAppInstalled(String packageName) { return false; }
	@Override public void openAppPage(String packageName) {}
}
