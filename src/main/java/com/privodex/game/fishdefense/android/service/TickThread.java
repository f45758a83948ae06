package com.privodex.game.fishdefense.android.service;

import com.privodex.game.fishdefense.android.MyApplication;

class TickThread extends Thread {
	final GameAndroidService service;
	volatile boolean running;
	private long lastTickTime;
	public TickThread(GameAndroidService service) {
		super("bg");
		this.service = service;
		setPriority(Thread.MAX_PRIORITY);
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
		try {
			// This sets the process-wide default handler for every thread, not one for this thread
			// only; a failure here is only logged.
			setDefaultUncaughtExceptionHandler(MyApplication.instance.sdkManager);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void run() {
		lastTickTime = System.currentTimeMillis();
		// Process.setThreadPriority applies to the calling thread, so it is set again here on the
		// worker itself.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
		while (!running) {
			long start = System.currentTimeMillis();
			if (service.gameModule != null) {
				service.gameModule.update(10, true);
				if (service.gameModule.isBackground()) {
					// Counts one per loop pass and only when this thread owns the loop (after a
					// hand-over the loop skips the first ten calls).
					service.backgroundTicks++;
				}
			}
			int elapsed = (int) (System.currentTimeMillis() - start);
			System.out.println("tick. elapsed=" + elapsed);
			lastTickTime = System.currentTimeMillis();
			// sleep for the rest of the 2 second tick interval
			if (lastTickTime - start < 2000) {
				try {
					// With a 300 ms tick this sleeps 1700 ms; ticks of 2000 ms or more start the
					// next pass at once.
					sleep(Math.min(2000, 2000 - (lastTickTime - start)));
				} catch (InterruptedException e) {
					// An interrupt only cuts the sleep short; the loop carries on.
					e.printStackTrace();
				}
			}
		}
	}
}
