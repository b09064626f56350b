package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

/**
 * Stand-in for Firebase's FirebaseInstanceId (com.google.firebase:firebase-iid): the real one needs an
 * initialised FirebaseApp and Google's servers to issue a push token; neither can be had here, so the
 * token request always fails, as it does on a device without the service.
 */
public class FirebaseInstanceId {
	private static final FirebaseInstanceId instance = new FirebaseInstanceId();

	public static FirebaseInstanceId getInstance() {
		return instance;
	}

	public Task<InstanceIdResult> getInstanceId() {
		return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
	}
}
