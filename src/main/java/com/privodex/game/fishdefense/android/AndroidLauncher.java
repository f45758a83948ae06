/*
 * Hosts the game as a libGDX activity and is its bridge to the device. The game calls the
 * GameBridge methods through GameLoop.getScreen(), and each one hands on to Play Games
 * (leaderboards, achievements, saved-game slots), ads, Facebook sharing, notifications, local
 * profile files or a logged analytics line. Ad, toast and loader work is posted to the handler's
 * thread, so the game thread may call it. A rewarded ad's reward id waits in pendingRewardId until
 * an ad listener posts event 4001 with it. While the service is bound, onResume runs the loop on
 * an ActivityGameThread and onPause hands over to the service's own thread.
 */
package com.privodex.game.fishdefense.android;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.files.FileHandle;
import com.dataeye.DCAgent;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.u;
import com.google.android.gms.common.api.w;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.jirbo.adcolony.aa;
import com.jirbo.adcolony.ab;
import com.jirbo.adcolony.av;
import com.jirbo.adcolony.ay;
import com.jirbo.adcolony.az;
import com.jirbo.adcolony.z;
import com.privodex.game.aqualfish.android.R;
import com.privodex.game.fishdefense.ErrorLogger;
import com.privodex.game.fishdefense.GameBridge;
import com.privodex.game.fishdefense.android.assets.AssetFileOpener;
import com.privodex.game.fishdefense.android.support.DexLoader;
import com.privodex.game.fishdefense.android.support.SnapshotLoadTask;
import com.privodex.game.fishdefense.android.support.XorCipher;
import com.privodex.game.fishdefense.android.service.GameAndroidService;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.BuildFlags;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.text.GameSave;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class AndroidLauncher extends AndroidApplication
        implements GameBridge, com.google.a.a.a.c_2, aa, ab, ay {
    /**
     * The libGDX application passed to initialize. GameServiceConnection sets it to null when the
     * service disconnects.
     */
    MainGame game;
    /**
     * The GameLoop from the ServiceLocator. onCreate makes this launcher its screen, and each
     * ActivityGameThread drives it.
     */
    GameLoop gameModel;
    /**
     * Made once in onCreate. Every Play Games action first checks its c(), the same value
     * isSignedIn returns.
     */
    com.google.a.a.a.a_2 gamesClient;
    /**
     * Built on first use by getAdAvailability. RewardAdTask's type 2 plays it only once it exists.
     */
    av adColonyAd;
    /**
     * Made on the first showLoading and reused afterwards; hideLoading leaves it in place.
     */
    private ProgressDialog progressDialog;
    private com.facebook.share.a.h shareDialog;
    private com.facebook.share.a.a_2 inviteDialog;
    private com.facebook.k callbackManager;
    private List<String> publishPermissions = Arrays.asList("publish_actions");
    /**
     * Set by GameServiceConnection on connect and cleared on disconnect. onPause and onResume
     * touch the service only while serviceBound is true.
     */
    GameAndroidService gameService;
    ActivityGameThread gameThread;
    boolean serviceBound;
    /**
     * Holds this launcher, so onServiceConnected can set gameService and start the activity's game
     * thread.
     */
    private ServiceConnection serviceConnection = new GameServiceConnection(this);
    final VunglePub vunglePub = VunglePub.getInstance();
    private EventListener vungleListener = new VungleEventListener(this);
    /**
     * Reward id of the rewarded ad being shown; -1 means none. The Vungle listener posts it and
     * then resets it to -1, while the AdColony reward posts it and leaves it set.
     */
    int pendingRewardId = -1;
    /**
     * True from onPause until onResume. While it is set, InterstitialAdListener does not show a
     * loaded ad.
     */
    boolean paused;
    private boolean firstLaunch = true;
    /**
     * Stored by showSavedGames for the picker result: SnapshotLoadListener restores the opened
     * slot when true and writes the saved profile into it when false.
     */
    boolean loadGameData;

    /**
     * Writes metaData as UTF-8 into the snapshot's contents, then commits the snapshot with the
     * given cover image and description. When the snapshot has no contents it commits nothing and
     * returns null.
     */
    private w<com.google.android.gms.games.snapshot.i> saveSnapshot(Snapshot snapshot, String metaData, Bitmap coverImage, String description) {
        SnapshotContents contents = snapshot.b();
        if (contents != null) {
            try {
                contents.a(metaData.getBytes("utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            return null;
        }
        // Builds the metadata change: cover image, then description, then a(). saveProfileSnapshot
        // passes a null image.
        com.google.android.gms.games.snapshot.d_2 metadataChange = new com.google.android.gms.games.snapshot.e_2()
                .a(coverImage).a(description).a();

        // The pending commit result goes back to the caller; saveProfileSnapshot, the caller here,
        // discards it.
        return com.google.android.gms.games.c_2.s.a(gamesClient.b(), snapshot, metadataChange);

    }

    /**
     * Handles the saved-games picker result, request 9002. A picked slot is opened by its stored
     * name, and a request for a new slot gets a fresh random name. Either way, SnapshotLoadTask
     * opens the slot and SnapshotLoadListener restores it or writes into it, according to
     * loadGameData. Null data, or data with neither extra, does nothing.
     */
    private void handleSnapshotResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }

        boolean reload = false;
        boolean newSavedGame = false;
        String saveGameName = null;
        SnapshotMetadata metadata = null;

        if (data.hasExtra("com.google.android.gms.games.SNAPSHOT_METADATA")) {
            metadata = data.getParcelableExtra("com.google.android.gms.games.SNAPSHOT_METADATA");
            saveGameName = metadata.g();
            reload = true;
        } else if (data.hasExtra("com.google.android.gms.games.SNAPSHOT_NEW")) {
            reload = true;
            newSavedGame = true;
            // A random number of up to 281 bits, written in base 13, gives the new slot a name
            // that is very unlikely to clash with an existing one.
            saveGameName = "snapshotTemp-" + (new BigInteger(281, new Random())).toString(13);
        }

        System.out.println("selectSnapShot=" + reload + " newSavedGame=" + newSavedGame + " savename=" + saveGameName + " loadGameData=" + loadGameData);


        if (reload) {
            new SnapshotLoadTask(this,
                    saveGameName, true,
                    new SnapshotLoadListener(this)).execute();
        }

    }

    /**
     * Reads the snapshot's bytes as UTF-8 profile text and hands it to the game screen's
     * saveProfile, which here writes the profile file. An IOException is printed and logged, and
     * the running game is left as it was.
     */
    void loadSnapshot(Snapshot snapshot) {
        try {
            byte[] data = snapshot.b().d();
            String newGameSaveData = new String(data, "utf-8");
            GameLoop gameLoop = com.common.gdx.service.ServiceLocator.getInstance().get(GameLoop.class);
            // The write happens with the loop locked, so the game loop cannot run during it.
            // unlock sits in finally, so a failing write does not leave the loop locked.
            gameLoop.lock();
            try {
                gameLoop.getScreen().saveProfile(newGameSaveData);
            } finally {
                gameLoop.unlock();
            }
            // The running game still holds the old profile in memory. Ending the process makes the
            // next start read the restored file.
            android.os.Process.killProcess(android.os.Process.myPid());
            startActivity(getIntent());

        } catch (IOException e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
        }
    }

    /**
     * Sets up the Facebook SDK and one callback manager. The share dialog, the login manager and
     * later the invite dialog all register with it, and onActivityResult forwards every result to
     * it.
     */
    private void initFacebook() {
        u.a(getApplicationContext());
        callbackManager = com.facebook.l.a();
        shareDialog = new com.facebook.share.a.h(this);
        shareDialog.a(callbackManager, new FacebookShareCallback(this));
        com.facebook.login.r.a().a(callbackManager, new FacebookLoginCallback(this));
    }


    @Override
    public void a() {
    }


    @Override
    public void b() {
    }


    public void onIdle() {
    }

    /**
     * Both score methods submit only when gamesClient.c() holds. Otherwise the score is dropped,
     * with no sign-in prompt and no retry.
     */
    public void submitCoinsScore(int score) {
        if (gamesClient.c()) {
            com.google.android.gms.games.c_2.j.a(gamesClient.b(), getString(R.string.leaderboard_coins_ranking), score);
        }
    }

    public void submitChallengeScore(int score) {
        if (gamesClient.c()) {
            com.google.android.gms.games.c_2.j.a(gamesClient.b(), getString(R.string.leaderboard_challenge_score_ranking), score);
        }
    }

    /**
     * Unlike score submission, this asks for sign-in when gamesClient.c() is false, unless
     * gamesClient.d() holds. The achievement itself is not kept for later.
     */
    public void unlockAchievement(String achievementid) {
        if (gamesClient.c()) {
            com.google.android.gms.games.c_2.g.a(gamesClient.b(), achievementid);
        } else if (!gamesClient.d()) {
            promptSignIn();
        }
    }

    /**
     * loadGameData is stored before the sign-in check, so the later picker result on request 9002
     * knows whether to restore or to write. saveProgress and loadProgress both come through here.
     */
    public void showSavedGames(String title, boolean allowAddButton, boolean allowDelete, boolean loadGameData) {
        this.loadGameData = loadGameData;
        if (gamesClient.c()) {
            // The picker lists at most five saved games.
            int maxNumberOfSavedGamesToShow = 5;
            Intent intent = com.google.android.gms.games.c_2.s.a(gamesClient.b(), title,
                    allowAddButton, allowDelete, maxNumberOfSavedGamesToShow);
            startActivityForResult(intent, 9002);
        } else if (!gamesClient.d()) {
            promptSignIn();
        }
    }

    /**
     * Results for request codes 10 and 101 only reach the games client and the callback manager in
     * onActivityResult; nothing else acts on them.
     */
    public void showAchievements() {
        if (gamesClient.c()) {
            startActivityForResult(com.google.android.gms.games.c_2.j.a(gamesClient.b()), 10);
        } else if (!gamesClient.d()) {
            promptSignIn();
        }
    }

    public void showLeaderboards() {
        if (gamesClient.c()) {
            startActivityForResult(com.google.android.gms.games.c_2.g.a(gamesClient.b()), 101);
        } else if (!gamesClient.d()) {
            promptSignIn();
        }
    }

    /**
     * Reuses one dialog and replaces its message on each call. It touches a dialog, so it belongs
     * on the UI thread.
     */
    public void showLoading(String message) {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * @return 1 if a Vungle ad is playable, 2 if an AdColony ad is available, 3 otherwise
     */
    public int getAdAvailability() {


        // Vungle comes first, and AdColony is asked only when no Vungle ad is playable. For
        // example, with no Vungle ad and adColonyAd.c() returning 0, the result is 3.
        if (vunglePub.isAdPlayable())
            return 1;
        // Made on first use and kept. RewardAdTask's type 2 does nothing until this line has run
        // once.
        if (adColonyAd == null)
            adColonyAd = new av("YOUR_ADCOLONY_ZONE_ID_1");
        int available = adColonyAd.c();
        if (BuildFlags.debug)
            showToast("getAvailable=" + available);
        return available > 0 ? 2 : 3;
    }

    /**
     * Posts an InterstitialLoader, so a new ad object is made on the handler's thread each time
     * this is called.
     */
    public void loadInterstitialAd() {
        getHandler().post(new InterstitialLoader(this));
    }

    public void showAdColonyAd() {
        getHandler().post(new AdColonyShowTask(this));
    }


    /**
     * The reward id is stored before the ad is posted, so the listener that fires at the end of
     * the ad can report it. adtype 1 means Vungle and 2 means AdColony, the same numbers
     * getAdAvailability returns.
     */
    public void showAdAndReward(int adtype, int rewardId) {
        pendingRewardId = rewardId;
        getHandler().post(new RewardAdTask(this, adtype));
    }


    /**
     * Posted, so the game thread may call it; the toast appears on the handler's thread.
     */
    public void showToast(String text) {
        getHandler().post(new ToastTask(this, text));
    }

    public boolean isSignedIn() {
        return gamesClient.c();
    }

    /**
     * Returns at once when BuildFlags.skipSignIn is set. Otherwise DeferredAction is run on the UI
     * thread, and any exception from doing so is swallowed.
     */
    public void promptSignIn() {
        if (BuildFlags.skipSignIn)
            return;
        try {
            runOnUiThread(new DeferredAction(this));
        } catch (Exception e) {
            // ignored
        }
    }

    public void rateGame() {
        AppUtils.rateApp(this, getPackageName());
    }

    /**
     * Does nothing unless com.facebook.share.a.a_2.e() holds. The invite dialog is made on first
     * use and registered with the shared callback manager.
     */
    public void inviteFriends() {
        if (com.facebook.share.a.a_2.e()) {
            if (inviteDialog == null) {
                inviteDialog = new com.facebook.share.a.a_2(this);
                inviteDialog.a(callbackManager, new ShareCallback(this));
            }
            AppInviteContent content = new com.facebook.share.model.a_2()
                    .a("https://applink.example/invite")
                    .b("http://images.example/invite.jpg")
                    .a();
            inviteDialog.a(content);

        }
    }

    /**
     * True only when both AccessToken.a() and Profile.a() are non-null.
     */
    public boolean isFacebookLoggedIn() {
        AccessToken accessToken = AccessToken.a();
        Profile profile = Profile.a();
        return accessToken != null && profile != null;
    }

    /**
     * When the share dialog class does not accept SharePhotoContent, only a console line is
     * printed and nothing is shared.
     */
    public void sharePhoto(Bitmap bitmap) {

        if (com.facebook.share.a.h.a(SharePhotoContent.class)) {
            SharePhoto photo = new com.facebook.share.model.k()
                    .a(bitmap)
                    .c();
            SharePhotoContent content = new com.facebook.share.model.m()
                    .a(photo)
                    .a();
            shareDialog.a(content);
        } else
            System.out.println("can not show sharePhotoContent.");
    }

    /**
     * Null until onCreate has made the games client.
     */
    public com.google.android.gms.common.api.p getApiClient() {
        return gamesClient != null ? gamesClient.b() : null;
    }

    /**
     * Posts event 4001 with pendingRewardId only when reward.a() is true. pendingRewardId stays
     * set afterwards.
     */
    @Override
    public void a(az reward) {
        System.out.println("onAdColonyV4VCReward reward=" + reward.a());
        if (reward.a()) {
            // 4001: ad reward event
            com.common.gdx.service.ServiceLocator.getInstance().get(com.common.gdx.service.EventBus.class).post(4001, Integer.valueOf(pendingRewardId));
        }
    }

    @Override
    public void a(z ad) {
        System.out.println("onAdColonyAdAttemptFinished");
    }

    @Override
    public void b(z ad) {
        System.out.println("onAdColonyAdStarted");
    }

    @Override
    public void a(boolean available, String zoneId) {
        System.out.println("onAdColonyAdAvailabilityChange available=" + available + " zone_id=" + zoneId);
    }

    /**
     * The order of steps matters. GameHelper's paths are set, unless MyApplication already set
     * them, before anything reads assets or saves. The game loop gets this launcher as its screen
     * before MainGame is built. The games client is made once and registered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (GameHelper.screen == null) {
            GameHelper.screen = new AssetFileOpener(getAssets());
            GameHelper.saveFile = getFilesDir();
            GameHelper.backupFile = Environment.getExternalStorageDirectory();
        }
        // Loads extra code and passes its result to LogCallback, which stores it as GameProfile's
        // key.
        DexLoader.loadDexAndInvoke(this, new XorCipher().decode("AB4T", "czk"),
                new LogCallback(this));
        DCAgent.setReportMode(1);
        // The service is started as well as bound, so it keeps running after the activity unbinds.
        // GameServiceConnection starts the game thread once binding completes.
        startService(new Intent(this, GameAndroidService.class));
        bindService(new Intent(this, GameAndroidService.class), serviceConnection, BIND_AUTO_CREATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears any game alert still showing; 22 is ALERT_NOTIFICATION, the id trackFlag posts
        // with.
        manager.cancel(22);


        gameModel = com.common.gdx.service.ServiceLocator.getInstance().get(GameLoop.class);
        // The game reaches its host (ads, sign-in, saves, analytics) through GameLoop.getScreen().
        gameModel.setScreen(this);


        game = new MainGame(gameModel);
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.hideStatusBar = true;
        cfg.useImmersiveMode = true;
        initialize(game, cfg);
//init ad plugin
        com.jirbo.adcolony.u.a(this, "version:1.5,store:google", "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID_1",
                "YOUR_ADCOLONY_ZONE_ID_2");
        // Registers this launcher with AdColony for the reward callback a(az) and the ad callbacks
        // a(z) and b(z).
        com.jirbo.adcolony.u.a((ay) this);
        com.jirbo.adcolony.u.a((aa) this);
        vunglePub.init(this, "YOUR_VUNGLE_APP_ID");
//init facebook
        initFacebook();

        // Vungle ads are incentivized; their cancel dialog takes its texts from string resources,
        // and the back button works at once.
        AdConfig globalAdConfig = vunglePub.getGlobalAdConfig();
        globalAdConfig.setIncentivized(true);
        globalAdConfig.setIncentivizedCancelDialogBodyText(getString(R.string.tip_incentivized_cancel_body));
        globalAdConfig.setIncentivizedCancelDialogCloseButtonText(getString(R.string.tip_incentivized_cancel_btn_close));
        globalAdConfig.setIncentivizedCancelDialogKeepWatchingButtonText(getString(R.string.tip_incentivized_cancel_btn_keep_watching));
        globalAdConfig.setIncentivizedCancelDialogTitle(getString(R.string.tip_incentivized_cancel_title));
        globalAdConfig.setBackButtonImmediatelyEnabled(true);
        vunglePub.setEventListeners(vungleListener);

        // The client is made only when none exists yet. b(false) is called before the launcher
        // registers itself as its c_2 listener, whose a() and b() do nothing here.
        if (gamesClient == null) {
            gamesClient = new com.google.a.a.a.a_2(this, 11);
            gamesClient.b(false);
        }
        gamesClient.a((com.google.a.a.a.c_2) this);
    }

    /**
     * Every result goes to both the games client and the Facebook callback manager. Only 9002, the
     * saved-games picker, gets extra handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gamesClient.a(requestCode, resultCode, data);
        callbackManager.a(requestCode, resultCode, data);

        if (requestCode == 9002) {
            handleSnapshotResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        gamesClient.a((Activity) this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        gamesClient.e();
    }

    /**
     * Exits libGDX. If a game thread ever ran, it stops that thread, starts the service's thread
     * and unbinds.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Gdx.app.exit();
        if (gameThread != null) {
            gameThread.requestStop();
            gameService.startServiceThread();
            unbindService(serviceConnection);
        }
        vunglePub.clearEventListeners();
    }

    /**
     * paused is set first, so an interstitial that loads while the activity is leaving is not
     * shown. Then AdColony, DataEye, Vungle and Facebook are paused.
     */
    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
        com.jirbo.adcolony.u.c();
        DCAgent.onPause(this);
        vunglePub.onPause();
        com.facebook.a.a_2.b(this);
        // Without a bound service, the activity thread keeps going and no service thread is
        // started.
        if (!serviceBound)
            return;
        if (gameThread != null)
            gameThread.requestStop();
        gameService.startServiceThread();
    }

    /**
     * The reverse of onPause: paused is cleared, and the SDKs resume before the loop is handed
     * back to an activity thread.
     */
    @Override
    protected void onResume() {
        paused = false;
        super.onResume();
        com.jirbo.adcolony.u.a((Activity) this);
        DCAgent.onResume(this);
        vunglePub.onResume();
        com.facebook.a.a_2.a(this);


        if (serviceBound) {
            gameService.stopServiceThread();
            if (gameThread != null)
                gameThread.requestStop();
            // A fresh thread every time, since a Java Thread cannot be started twice. The old one
            // only gets a stop request, so it can finish its current pass while the new one
            // starts.
            gameThread = new ActivityGameThread(this, gameModel);
            gameThread.startIfNotAlive();
        }


    }

    /*
     * GameBridge: the game's calls on GameLoop.getScreen(). Each one hands on to the launcher
     * method above that does its job; jobs the launcher had no method for follow.
     */

    /** Name of the screenshot the game's share buttons save just before asking to share it. */
    private static final String SCREENSHOT = "adventure_aquarium_screenshot.jpg";
    /** The game's profile file in GameHelper.saveFile, which GameProfile reads at start. */
    private static final String PROFILE_FILE = "profile_defense.dat";
    /** GameSave's slots, in Calendar.DAY_OF_WEEK order (1 = Sunday). */
    private static final String[] WEEKDAYS = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
    /** Notification id of the game's alerts; onCreate cancels it. */
    private static final int ALERT_NOTIFICATION = 22;
    /** A profile chosen for restoring (loadLocal) and not yet written (saveData). */
    private String restoredProfile;

    @Override
    public void login() {
        promptSignIn();
    }

    /** Play Games has no sign-out in this helper; the player stays as signed in as before. */
    @Override
    public void logout(String s) {
        log("GameBridge", "logout " + s);
    }

    @Override
    public void submitScore(int score) {
        submitCoinsScore(score);
    }

    @Override
    public void submitPoints(int points) {
        submitChallengeScore(points);
    }

    @Override
    public int getAdNetwork() {
        return getAdAvailability();
    }

    @Override
    public void showRewardAd(int adNetwork, int rewardId) {
        showAdAndReward(adNetwork, rewardId);
    }

    @Override
    public void showAd() {
        showAdColonyAd();
    }

    /** The interstitial shows itself once loaded (InterstitialAdListener). */
    @Override
    public void showInterstitial() {
        loadInterstitialAd();
    }

    /** There is no banner to hide. */
    @Override
    public void hideAd() {
    }

    @Override
    public void showMessage(String s) {
        showToast(s);
    }

    @Override
    public void onIdleTimeout() {
        onIdle();
    }

    /**
     * Shares the screenshot that the game saved just before (Gdx.files.external, which is this
     * launcher's files) as a Facebook photo.
     */
    @Override
    public void shareGame() {
        // getFiles().external is where the game saved SCREENSHOT. A missing or undecodable file
        // gives a null bitmap, and then nothing is shared.
        File file = getFiles().external(SCREENSHOT).file();
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            System.out.println("no screenshot to share: " + file);
            return;
        }
        sharePhoto(bitmap);
    }

    @Override
    public void shareText(String s) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, s);
        // A null chooser title leaves the system's default heading.
        startActivity(Intent.createChooser(intent, null));
    }

    @Override
    public void openUrl(String s) {
        // startActivity throws ActivityNotFoundException when no installed app handles the URI.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
    }

    @Override
    public void exitGame() {
        exit();
    }

    @Override
    public void disposeGame() {
        exit();
    }

    /** Holds the game loop (GameLoop.suspend). */
    @Override
    public void pauseGame() {
        gameModel.suspend();
    }

    /** Lets a held game loop run again (GameLoop.resume). */
    @Override
    public void resumeGame() {
        gameModel.resume();
    }

    @Override
    public String getPlatform() {
        return "android";
    }

    @Override
    public String getVersionName() {
        // Any lookup failure gives null here, and 0 in getVersionCode.
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * An internal (assets) file; the game asks only when libGDX's Gdx.files is not set up yet.
     */
    @Override
    public FileHandle openFile(String s) {
        // A new DefaultAndroidFiles is made on every call, so it works before Gdx.files exists.
        return new DefaultAndroidFiles(getAssets(), this, true).internal(s);
    }

    @Override
    public boolean isAppInstalled(String packageName) {
        // Any failure, including a package that is not found, counts as not installed.
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The store page, as rateGame opens this game's own. */
    @Override
    public void openAppPage(String packageName) {
        AppUtils.rateApp(this, packageName);
    }

    /** Purchases are the game's own (gdx-pay); the host knows of none. */
    @Override
    public boolean isPurchased(String packageId) {
        return false;
    }

    /**
     * Posts the game's alert as notification 22, which opens the launcher.
     *
     * @param autoCancel whether a tap removes the notification
     */
    @Override
    public void trackFlag(String title, String text, String ticker, boolean autoCancel) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From API 26 on, a notification needs a channel. The "alerts" channel is created on every
        // call, which Android accepts for an id that already exists.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("alerts", "Game alerts", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, "alerts");
        } else {
            builder = new Notification.Builder(this);
        }
        // PendingIntent.getActivity with request code 0 and this same intent gives back one shared
        // PendingIntent for every alert.
        Intent open = new Intent(this, AndroidLauncher.class);
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(ticker)
                .setAutoCancel(autoCancel)
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE));
        // With one fixed id, a new alert replaces the one showing instead of adding a second.
        manager.notify(ALERT_NOTIFICATION, builder.build());
    }

    /*
     * Saves. The game keeps its profile in GameHelper.saveFile/profile_defense.dat (read by
     * GameProfile at start); the host writes it, keeps a copy per weekday and one on external
     * storage, and takes cloud saves through the Play Games saved-games picker.
     */

    /**
     * @return null: the host holds no profile apart from the game's own file, which GameProfile
     * reads next
     */
    @Override
    public String loadProfile() {
        return null;
    }

    /** Writes the profile text as the game's saved profile. */
    @Override
    public void saveProfile(String s) {
        writeText(new File(GameHelper.saveFile, PROFILE_FILE), s);
    }

    /** Takes a profile to restore; saveData writes it. */
    @Override
    public void loadLocal(String s) {
        restoredProfile = s;
    }

    /**
     * Writes the profile chosen for restoring as the game's saved profile, then restarts as a
     * restored snapshot does (loadSnapshot): the game still holds the old profile, and its loop
     * stays held (LoadConfirmCallback) until the new process reads the restored one.
     */
    @Override
    public void saveData() {
        // Does nothing unless loadLocal stored a profile since the last write.
        if (restoredProfile != null) {
            saveProfile(restoredProfile);
            restoredProfile = null;
            android.os.Process.killProcess(android.os.Process.myPid());
            startActivity(getIntent());
        }
    }

    /**
     * Backs the profile up, off the game's thread: today's weekday slot and the copy on external
     * storage.
     */
    @Override
    public void uploadProfile(String profileText) {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one indexes WEEKDAYS; on a
        // Wednesday (4) the file is profile_wednesday.dat. Each upload overwrites that day's slot,
        // so at most seven days are kept.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        writeText(new File(GameHelper.saveFile, "profile_" + WEEKDAYS[day] + ".dat"), profileText);
        // The external copy sits under GameHelper.backupFile. A failed write there is printed, and
        // the weekday slot above is already written.
        writeText(new File(GameHelper.backupFile, PROFILE_FILE), profileText);
    }

    /**
     * Each weekday field is null when its file does not exist.
     */
    @Override
    public GameSave getSaveData() {
        GameSave save = new GameSave();
        String[] slots = new String[WEEKDAYS.length];
        for (int i = 0; i < slots.length; i++)
            slots[i] = readText(new File(GameHelper.saveFile, "profile_" + WEEKDAYS[i] + ".dat"));
        save.sunday = slots[0];
        save.monday = slots[1];
        save.tuesday = slots[2];
        save.wednesday = slots[3];
        save.thursday = slots[4];
        save.friday = slots[5];
        save.saturday = slots[6];
        return save;
    }

    /**
     * @return the profile text of the copy on external storage, or null when there is none
     */
    @Override
    public String getSdCardSavePath() {
        return readText(new File(GameHelper.backupFile, PROFILE_FILE));
    }

    /** Cloud save: the saved-games picker, with a new slot allowed. */
    @Override
    public void saveProgress() {
        showSavedGames("Saved games", true, true, false);
    }

    /** Cloud load: the saved-games picker; the picked slot is restored. */
    @Override
    public void loadProgress() {
        showSavedGames("Saved games", false, true, true);
    }

    /**
     * Writes the game's saved profile (the text saveProfile wrote last) into the slot picked for
     * saving; nothing while the game has saved no profile yet.
     */
    void saveProfileSnapshot(Snapshot snapshot) {
        // Reads the file rather than asking the game, so the cloud slot gets whatever was last
        // written to disk.
        String profile = readText(new File(GameHelper.saveFile, PROFILE_FILE));
        if (profile != null)
            saveSnapshot(snapshot, profile, null, getString(R.string.app_name));
    }

    /**
     * Overwrites the whole file as UTF-8. An IOException is printed and not passed on, so the
     * caller cannot tell that a write failed.
     */
    private static void writeText(File file, String text) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(text.getBytes("utf-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a missing file, a directory or a read error.
     */
    private static String readText(File file) {
        if (!file.isFile())
            return null;
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                // The buffer is sized from file.length() and filled in a loop, because one read
                // may return fewer bytes. If the file gets shorter meanwhile, only the n bytes
                // read are decoded.
                byte[] data = new byte[(int) file.length()];
                int n = 0;
                while (n < data.length) {
                    int r = in.read(data, n, data.length - n);
                    if (r < 0)
                        break;
                    n += r;
                }
                return new String(data, 0, n, "utf-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /*
     * Analytics (DataEye in the original host; its stand-in records nothing): the host logs each
     * report.
     */

    private void track(String what) {
        // Every analytics method below ends here as one log line under the tag "analytics".
        log("analytics", what);
    }

    @Override
    public void trackSpend(String reason, String currency, long amount, long balance) {
        track(reason + " " + currency + " " + amount + " balance " + balance);
    }

    @Override
    public void trackItemUse(String item, String itemType, int count, String reason) {
        track("item use " + item + " " + itemType + " x" + count + " " + reason);
    }

    @Override
    public void trackPurchase(String item, String itemType, int count, int price, String currency, String source) {
        track("purchase " + item + " " + itemType + " x" + count + " " + price + " " + currency + " " + source);
    }

    @Override
    public void logEvent(String category) {
        track(category);
    }

    @Override
    public void logEvent(String category, String action) {
        track(category + " " + action);
    }

    @Override
    public void setLevel(int level) {
        track("level " + level);
    }

    @Override
    public void setEvent(String s, int i) {
        track("begin " + s + " " + i);
    }

    @Override
    public void clearEvent(String s) {
        track("end " + s);
    }

    @Override
    public void setStageRating(int stageId) {
        track("stage rating " + stageId);
    }

    @Override
    public void setStageStars(int stageId, int stars) {
        track("stage " + stageId + " stars " + stars);
    }

    @Override
    public void unlockStage(int stageId) {
        track("stage unlocked " + stageId);
    }

    @Override
    public void unlockItem(int i) {
        track("item unlocked " + i);
    }

    @Override
    public void showScreen(String s) {
        track("screen shown " + s);
    }

    @Override
    public void hideScreen(String s) {
        track("screen hidden " + s);
    }

    @Override
    public void trackLevel(String category, String action, int level, int value, String label, String detail) {
        track(category + " " + action + " level " + level + " " + value + " " + label + " " + detail);
    }

    @Override
    public void trackTiming(String category, String label, long start, long end) {
        // The line shows end minus start labelled ms; trackDuration prints the same difference
        // with no unit.
        track(category + " " + label + " " + (end - start) + " ms");
    }

    @Override
    public void trackDuration(String category, String label, long start, long end) {
        track(category + " " + label + " lasted " + (end - start));
    }

    @Override
    public void trackAction(String category, String action, int value, String label) {
        track(category + " " + action + " " + value + " " + label);
    }

}
