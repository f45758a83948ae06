package com.privodex.game.fishdefense.platform;

import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.GameBridge;

import javax.inject.Singleton;

/**
 * What the platform can offer right now, as the host reports it through GameBridge. The status
 * code is the ad network that can show a rewarded video (1 or 2), or 3 when none can or no host
 * is attached.
 */
@Singleton
public class PlatformService {

	public Status getStatus() {
		GameBridge host = ServiceLocator.getInstance().get(GameLoop.class).getScreen();
		return new Status(host == null ? Status.NONE : host.getAdNetwork());
	}

	/**
	 * Whether the app with this package name is installed; false when no host is attached.
	 */
	public boolean isAppInstalled(String packageName) {
		GameBridge host = ServiceLocator.getInstance().get(GameLoop.class).getScreen();
		return host != null && host.isAppInstalled(packageName);
	}

	/**
	 * Opens the store page of the app with this package name; nothing happens without a host.
	 */
	public void openAppPage(String packageName) {
		GameBridge host = ServiceLocator.getInstance().get(GameLoop.class).getScreen();
		if (host != null)
			host.openAppPage(packageName);
	}

	/** True while the host can show a rewarded video. */
	public boolean isReady() {
		return getStatus().getCode() != Status.NONE;
	}

	public static class Status {
		/**
		 * No rewarded video can be shown.
		 */
		public static final int NONE = 3;

		private final int code;

		Status(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}
}
