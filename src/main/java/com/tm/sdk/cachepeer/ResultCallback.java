package com.tm.sdk.cachepeer;

/**
 * Outcome callback with no payload: one of onSuccess or onFailure.
 */
public interface ResultCallback {
	void onSuccess();

	void onFailure();
}
