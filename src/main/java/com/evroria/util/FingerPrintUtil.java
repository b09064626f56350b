package com.evroria.util;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * Fingerprint check for the mobile lock (API 23, USE_FINGERPRINT permission).
 */
public class FingerPrintUtil {

	private FingerprintManager mFingerprintManager;

	public FingerPrintUtil(Context context) {
		mFingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
	}

	/**
	 * True when the device has a fingerprint reader.
	 */
	public boolean isFingerHardWare() {
		return mFingerprintManager != null && mFingerprintManager.isHardwareDetected();
	}

	/**
	 * True when at least one fingerprint is enrolled.
	 */
	public boolean isFingerPassCode() {
		return mFingerprintManager != null && mFingerprintManager.hasEnrolledFingerprints();
	}

	/**
	 * Starts listening for a finger; the result goes to callback.
	 */
	public void initalize(FingerprintManager.AuthenticationCallback callback) {
		mFingerprintManager.authenticate(null, new CancellationSignal(), 0, callback, null);
	}
}
