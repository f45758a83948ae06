package com.privodex.game.fishdefense.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.GameBridge;
import com.privodex.game.fishdefense.android.service.GameAndroidService;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.text.GameSave;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

/**
 * The host's side of the daily backups (jobs.md L8, L9), with the launcher started under
 * Robolectric as in AndroidLauncherTest: the game's upload (GameProfile.upload, every minute)
 * fills today's weekday slot and the copy on external storage; the load dialog reads the slots
 * (getSaveData), and a restored slot (loadLocal, saveData) becomes the game's saved profile,
 * which the restarted process reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAndroidGraphics.class, ShadowGlView.class},
        instrumentedPackages = {"com.badlogic.gdx.backends.android"})
public class SaveJobsTest {
    private static Thread.UncaughtExceptionHandler handlerBeforeApp;

    private GameAndroidService service;
    private AndroidLauncher launcher;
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
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(GameAndroidService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, GameAndroidService.class), service.onBind(null));
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        bridge = ServiceLocator.getInstance().get(GameLoop.class).getScreen();
    }

    @After
    public void stopTicking() throws Exception {
        ActivityGameThread gameThread = launcher.gameThread;
        Field field = GameAndroidService.class.getDeclaredField("tickThread");
        field.setAccessible(true);
        Thread tickThread = (Thread) field.get(service);
        if (gameThread != null)
            gameThread.requestStop();
        service.stopServiceThread();
        if (gameThread != null)
            gameThread.join(2000);
        if (tickThread != null) {
            tickThread.interrupt();
            tickThread.join(2000);
        }
        GameHelper.screen = null;
        Thread.setDefaultUncaughtExceptionHandler(handlerBeforeApp);
    }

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
