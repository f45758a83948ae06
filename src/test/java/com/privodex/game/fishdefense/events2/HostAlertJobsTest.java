package com.privodex.game.fishdefense.events2;

import static com.privodex.game.fishdefense.testutil.GameHarness.*;
import static org.junit.Assert.assertEquals;


import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;

/**
 * The host notifications (AlertScheduler, run by the profile's update every step):
 * every 30 s of game time while the game runs, between 9:00 and 21:00 local time, at most one
 * notification of each kind.
 */
public class HostAlertJobsTest {

	@Test
	public void offlineRewardNotificationInDaytimeOnly() {
		TimeZone zone = TimeZone.getDefault();
		try {
			isolated(OfflineRewardAlert.class);
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** A time zone in which it is now the given hour. */
	static TimeZone localHour(int hour) {
		long minuteOfDay = System.currentTimeMillis() / 60000 % (24 * 60);
		long offset = ((hour * 60 - minuteOfDay) % (24 * 60) + 24 * 60 + 12 * 60) % (24 * 60) - 12 * 60;
		return new SimpleTimeZone((int) (offset * 60000), "test");
	}

	/**
	 * Enough lost drops for the offline reward (200 with a tank of 3 places) and the last
	 * notification longer ago than the player's frequency: at 22:00 the 30 s check sends nothing;
	 * at 12:00 the host gets the offline-reward notification, and no other one within the
	 * frequency.
	 */
	public static class OfflineRewardAlert implements Runnable {
		@Override
		public void run() {
			start();
			loop().lock();
			try {
				// the last notification went out 91 minutes ago (the default frequency: every 90)
				profile().userInfo.lastNotifyTime = System.currentTimeMillis() - 91 * 60 * 1000L;
				for (int i = 0; i < 200; i++) {
					profile().userInfo.offlineStat.countLost(5007);
				}
			} finally {
				loop().unlock();
			}
			TimeZone.setDefault(localHour(22));
			seconds(31);
			assertEquals(0, host().notifications.size());

			TimeZone.setDefault(localHour(12));
			seconds(31);
			assertEquals(1, host().notifications.size());
			assertEquals(text("notify_offlinestat_title"), host().notifications.get(0));
			seconds(31);
			assertEquals(1, host().notifications.size());
		}
	}
}
