package com.privodex.game.fishdefense.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.privodex.game.core.EngineEvent;
import com.privodex.game.core.EventListener2;
import com.privodex.game.fishdefense.ErrorLogger;
import com.privodex.game.fishdefense.GameBridge;
import com.privodex.game.fishdefense.android.assets.AssetFileOpener;
import com.privodex.game.fishdefense.android.service.GameAndroidService;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.vungle.publisher.VunglePub;
import com.privodex.game.fishdefense.text.GameSave;
import com.privodex.game.fishdefense.ui.dialog.LoadSaveDialog;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.objenesis.ObjenesisStd;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.List;

/**
 * The Android host started under Robolectric (README, "Starting"): one short test per host job,
 * each through the launcher as the program joins it, mostly through the game's own
 * entry, {@code GameLoop.getScreen()}. The tests do not depend on the game's world (no config
 * tables are installed): the world's first tick may throw on the tick threads, and no check here
 * reads the world.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAndroidGraphics.class, ShadowGlView.class},
        instrumentedPackages = {"com.badlogic.gdx.backends.android"})
public class AndroidLauncherTest {
    private static Thread.UncaughtExceptionHandler handlerBeforeApp;

    private Application app;
    private GameAndroidService service;
    private ActivityController<AndroidLauncher> controller;
    private AndroidLauncher launcher;
    private GameLoop loop;
    private GameBridge bridge;

    @BeforeClass
    public static void keepHandler() {
        handlerBeforeApp = Thread.getDefaultUncaughtExceptionHandler();
    }

    @AfterClass
    public static void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handlerBeforeApp);
    }

    @Before
    public void launch() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric starts no service on bindService: the service made here is the one bound.
        service = Robolectric.buildService(GameAndroidService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, GameAndroidService.class), service.onBind(null));
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        loop = ServiceLocator.getInstance().get(GameLoop.class);
        bridge = loop.getScreen();
    }

    /** Stops this test's tick threads, so that the next test's threads alone contend for the loop. */
    @After
    public void stopTicking() throws Exception {
        ActivityGameThread gameThread = launcher.gameThread;
        Thread tickThread = tickThread();
        if (gameThread != null)
            gameThread.requestStop();
        service.stopServiceThread();
        if (gameThread != null)
            gameThread.join(2000);
        if (tickThread != null) {
            tickThread.interrupt();
            tickThread.join(2000);
        }
        // Each application sets the save paths anew (MyApplication.onCreate sets them only when unset).
        GameHelper.screen = null;
        com.google.android.gms.games.c_2.Snapshots.handIn(null);
        Thread.setDefaultUncaughtExceptionHandler(handlerBeforeApp);
    }

    @Test
    public void launchBootstrapsTheHost() throws Exception {
        // onCreate ran to its end (its last step sets the Play Games helper's listener)
        assertNotNull(launcher.gamesClient);
        assertSame(launcher, bridge);
        assertSame(launcher, Gdx.app);
        assertNotNull(launcher.game);
        assertTrue(app instanceof MyApplication);
        assertSame(app, MyApplication.instance);
        assertSame(((MyApplication) app).sdkManager, Thread.getDefaultUncaughtExceptionHandler());
        assertTrue(GameHelper.screen instanceof AssetFileOpener);
        assertEquals(app.getFilesDir(), GameHelper.saveFile);
        // the service is started, then bound, and the activity's thread ticks the loop
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GameAndroidService.class.getName(), started.getComponent().getClassName());
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        assertTrue(launcher.serviceBound);
        assertSame(service, launcher.gameService);
        assertNotNull(launcher.gameThread);
        assertNotSame(Thread.State.NEW, launcher.gameThread.getState());
        assertNull(tickThread());
    }

    @Test
    public void pauseAndResumeHandTickingBetweenTheActivityAndTheServiceThread() throws Exception {
        ActivityGameThread foreground = launcher.gameThread;
        awaitOwner(foreground);
        assertFalse(loop.isBackground());

        controller.pause();
        foreground.join(2000);
        assertFalse(foreground.isAlive());
        Thread background = tickThread();
        assertEquals("bg", background.getName());
        // The service thread passes every 2 s; an interrupt cuts its sleep short, so each interrupt
        // drives one more pass. The loop refuses a new thread's first ten calls (one more when the
        // stopping activity thread's last call came after the service thread's first).
        int passes = 1 + drivePassesUntilOwner(background);
        assertTrue("took over after " + passes + " calls", passes >= 11 && passes <= 12);
        assertTrue(loop.isBackground());

        controller.resume();
        assertNull(tickThread());
        background.interrupt();
        background.join(2000);
        assertFalse(background.isAlive());
        ActivityGameThread next = launcher.gameThread;
        assertNotSame(foreground, next);
        awaitOwner(next);
        assertFalse(loop.isBackground());
    }

    @Test
    public void rewardedVideoEndsInRewardEvent4001WithThePendingId() {
        EventBus bus = ServiceLocator.getInstance().get(EventBus.class);
        bus.update();
        final List<EngineEvent> rewards = new ArrayList<>();
        new EventListener2(bus) {
            @Override
            public void handleEvent(EngineEvent event) {
                if (event.type == 4001)
                    rewards.add(event);
            }
        };
        assertEquals(3, bridge.getAdNetwork());

        VunglePub.setAdAvailable(true);
        assertEquals(1, bridge.getAdNetwork());
        bridge.showRewardAd(1, 77);
        idle();
        com.jirbo.adcolony.u.setAdAvailable(true);
        assertEquals(2, bridge.getAdNetwork());
        bridge.showRewardAd(2, 78);
        idle();
        bus.update();

        assertEquals(2, rewards.size());
        assertEquals(77, rewards.get(0).data);
        assertEquals(78, rewards.get(1).data);
        assertEquals(3, bridge.getAdNetwork());
    }

    @Test
    public void scoreAchievementAndSavedGamesCallsPromptSignIn() {
        final int[] prompts = {0};
        launcher.gamesClient = new com.google.a.a.a.a_2(launcher, 11) {
            @Override
            public void beginUserInitiatedSignIn() {
                prompts[0]++;
            }
        };
        assertFalse(bridge.isSignedIn());
        bridge.submitScore(100);
        assertEquals("a score is dropped without sign-in", 0, prompts[0]);
        bridge.showLeaderboards();
        bridge.unlockAchievement("achievement_first_fish");
        bridge.saveProgress();
        bridge.loadProgress();
        idle();
        assertEquals(4, prompts[0]);
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void pickedSnapshotRestoresTheSavedProfile() throws Exception {
        File profile = new File(GameHelper.saveFile, "profile_defense.dat");
        profile.delete();
        // Cloud load: the picker opens to load (the stand-in prompts sign-in instead).
        bridge.loadProgress();
        // The picker's result: the stand-in client is not signed in, so the slot does not open
        // (the load task runs at once here).
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent picked = new Intent().putExtra("com.google.android.gms.games.SNAPSHOT_NEW", true);
        launcher.onActivityResult(9002, Activity.RESULT_OK, picked);
        idle();
        assertFalse(profile.exists());

        // The opened slot, as SnapshotLoadTask hands it on.
        final byte[] text = "{\"saved\":\"cloud\"}".getBytes(StandardCharsets.UTF_8);
        Snapshot snapshot = () -> new SnapshotContents() {
            @Override
            public boolean a(byte[] content) {
                return false;
            }

            @Override
            public byte[] d() {
                return text;
            }
        };
        new SnapshotLoadListener(launcher).onSnapshotLoaded(snapshot);

        assertEquals("{\"saved\":\"cloud\"}", new String(Files.readAllBytes(profile.toPath()), StandardCharsets.UTF_8));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        Intent restart = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AndroidLauncher.class.getName(), restart.getComponent().getClassName());
    }

    /** Cloud save: the slot picked for saving gets the saved profile, and nothing is restored. */
    @Test
    public void savePickerWritesTheProfileIntoThePickedSlot() throws Exception {
        File profile = new File(GameHelper.saveFile, "profile_defense.dat");
        bridge.saveProfile("{\"saved\":\"local\"}");
        List<String> written = handInCloudSlot();
        bridge.saveProgress();
        launcher.onActivityResult(9002, Activity.RESULT_OK, new Intent().putExtra("com.google.android.gms.games.SNAPSHOT_NEW", true));
        idle();

        assertEquals(List.of("{\"saved\":\"local\"}"), written);
        assertEquals("{\"saved\":\"local\"}", new String(Files.readAllBytes(profile.toPath()), StandardCharsets.UTF_8));
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /**
     * Cloud restore: the restore dialog's cloud button opens the picker to load; the picked slot's
     * profile becomes the saved one, and the slot is not written.
     */
    @Test
    public void restoreDialogsCloudButtonRestoresThePickedSlot() throws Exception {
        File profile = new File(GameHelper.saveFile, "profile_defense.dat");
        bridge.saveProfile("{\"saved\":\"local\"}");
        List<String> written = handInCloudSlot();
        // the dialog's "ok" (its widgets need the GL that the host lacks here, so none is built)
        LoadSaveDialog dialog = new ObjenesisStd().newInstance(LoadSaveDialog.class);
        Method result = LoadSaveDialog.class.getDeclaredMethod("result", Object.class);
        result.setAccessible(true);
        result.invoke(dialog, "ok");
        SnapshotMetadata slot = mock(SnapshotMetadata.class);
        when(slot.g()).thenReturn("snapshotTemp-1");
        launcher.onActivityResult(9002, Activity.RESULT_OK, new Intent().putExtra("com.google.android.gms.games.SNAPSHOT_METADATA", slot));
        idle();

        assertTrue(written.isEmpty());
        assertEquals("{\"saved\":\"cloud\"}", new String(Files.readAllBytes(profile.toPath()), StandardCharsets.UTF_8));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** Hands the Play Games stand-in a slot holding a cloud profile. @return the texts written into it */
    private static List<String> handInCloudSlot() {
        final List<String> written = new ArrayList<>();
        com.google.android.gms.games.c_2.Snapshots.handIn(() -> new SnapshotContents() {
            @Override
            public boolean a(byte[] content) {
                return written.add(new String(content, StandardCharsets.UTF_8));
            }

            @Override
            public byte[] d() {
                return "{\"saved\":\"cloud\"}".getBytes(StandardCharsets.UTF_8);
            }
        });
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return written;
    }

    @Test
    public void facebookShareAndInviteAreRefusedWithoutAToken() {
        assertFalse(launcher.isFacebookLoggedIn());
        bridge.inviteFriends();
        launcher.sharePhoto(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        bridge.shareGame();
        idle();
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(launcher).getNextStartedActivity());

        new ShareCallback(launcher).a(new com.facebook.p("no access token"));
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("facebook invite onError"));
    }

    @Test
    public void rateOpensTheStorePage() {
        bridge.rateGame();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + launcher.getPackageName(), intent.getDataString());
    }

    @Test
    public void messageShowsAToast() {
        bridge.showMessage("Saved");
        idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadingDialogShowsAndHides() {
        launcher.showLoading("Loading");
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        launcher.showLoading("Still loading");
        assertSame(dialog, ShadowDialog.getLatestDialog());
        launcher.hideLoading();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void uncaughtExceptionIsWrittenToTheCrashLog() throws Exception {
        Field path = ErrorLogger.class.getDeclaredField("logPath");
        path.setAccessible(true);
        File log = new File((String) path.get(null));
        log.getParentFile().mkdirs();
        log.delete();

        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash-log-marker");
        });
        crashing.start();
        crashing.join(2000);

        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("IllegalStateException: crash-log-marker"));
    }

    @Test
    public void purchaseIsRefusedAndGrantsNothing() throws Exception {
        assertFalse(bridge.isPurchased("giftbox1"));
        // The game's observer, as MainGame.create installs it (create waits for a frame, which
        // never comes without a GL device).
        Constructor<?> make = Class.forName("com.privodex.game.fishdefense.entities.PurchaseListener")
                .getDeclaredConstructor(MainGame.class);
        make.setAccessible(true);
        PurchaseSystem.install((PurchaseObserver) make.newInstance(launcher.game));
        launcher.getRunnables().clear();

        PurchaseSystem.purchase("giftbox1");

        assertEquals(1, launcher.getRunnables().size);
        assertEquals("BillingFailureTip", launcher.getRunnables().first().getClass().getSimpleName());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The service's running tick thread, or null. */
    private Thread tickThread() throws Exception {
        return (Thread) field(GameAndroidService.class, "tickThread").get(service);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private long owner() throws Exception {
        return field(GameLoop.class, "ownerThreadId").getLong(loop);
    }

    private void awaitOwner(Thread thread) throws Exception {
        long end = System.currentTimeMillis() + 3000;
        while (owner() != thread.getId() && System.currentTimeMillis() < end)
            Thread.sleep(5);
        assertEquals(thread.getName() + " owns the loop", thread.getId(), owner());
    }

    /**
     * Drives the sleeping service thread one pass at a time until it owns the loop.
     *
     * @return the passes driven
     */
    private int drivePassesUntilOwner(Thread background) throws Exception {
        Field retries = field(GameLoop.class, "retries");
        int passes = 0;
        while (owner() != background.getId()) {
            awaitSleeping(background);
            int before = retries.getInt(loop);
            background.interrupt();
            passes++;
            long end = System.currentTimeMillis() + 2000;
            while (retries.getInt(loop) == before && owner() != background.getId()
                    && System.currentTimeMillis() < end)
                Thread.sleep(1);
            assertTrue("no pass after an interrupt", passes < 20 && System.currentTimeMillis() < end);
        }
        return passes;
    }

    private static void awaitSleeping(Thread thread) throws Exception {
        long end = System.currentTimeMillis() + 2000;
        while (thread.getState() != Thread.State.TIMED_WAITING && System.currentTimeMillis() < end)
            Thread.sleep(1);
    }

    /**
     * The host's side of the daily backups: the game's upload fills today's
     * weekday slot and the copy on external storage; a restored slot (loadLocal, saveData)
     * becomes the saved profile, which the restarted process reads.
     */
    @Test
    public void uploadFillsTodaysSlotAndARestoredSlotBecomesTheProfile() throws Exception {
        File profile = new File(GameHelper.saveFile, "profile_defense.dat");
        String[] days = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
        String today = days[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
        for (String day : days)
            new File(GameHelper.saveFile, "profile_" + day + ".dat").delete();
        profile.delete();

        // nothing saved yet: every slot empty, no copy on external storage
        GameSave slots = bridge.getSaveData();
        assertNull(slots.monday);
        assertNull(bridge.getSdCardSavePath());

        bridge.uploadProfile("saved-today");
        slots = bridge.getSaveData();
        assertEquals("saved-today", slot(slots, today));
        int filled = 0;
        for (String day : days)
            filled += slot(slots, day) != null ? 1 : 0;
        assertEquals(1, filled);
        assertEquals("saved-today", bridge.getSdCardSavePath());

        // the load dialog's confirm: the chosen slot is written as the profile, then a restart
        profile.delete();
        bridge.loadLocal(slot(slots, today));
        assertFalse(profile.exists());
        bridge.saveData();
        assertEquals("saved-today", new String(Files.readAllBytes(profile.toPath()), StandardCharsets.UTF_8));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        Intent restart = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AndroidLauncher.class.getName(), restart.getComponent().getClassName());

        // nothing chosen: saveData writes nothing
        profile.delete();
        bridge.saveData();
        assertFalse(profile.exists());
    }

    private static String slot(GameSave slots, String day) throws Exception {
        return (String) GameSave.class.getField(day).get(slots);
    }
}
