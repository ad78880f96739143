/*
 * Shared error callback that logs a warning when the connectivity feed fails and does nothing
 * else.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

public final class ConnectivityErrorAction implements Action1<Throwable> {

	public static final Action1<Throwable> instance = new ConnectivityErrorAction();

	private ConnectivityErrorAction() {}

	@Override
	public final void call(Throwable it) {

		Logger.warning(it, "Couldn't obtain connectivityFeedSubscription");
	}
}
