package com.lanrobex;

import android.os.PowerManager;

/**
 * Holds the wake lock taken for a push popup. Nothing in the app takes it at present, so
 * releaseCpuLock must also work when no lock is held.
 */
public class PushWakeLock {

	private static PowerManager.WakeLock sCpuWakeLock;

	public static void releaseCpuLock() {
		if (sCpuWakeLock != null) {
			if (sCpuWakeLock.isHeld()) {
				sCpuWakeLock.release();
			}
			sCpuWakeLock = null;
		}
	}
}
