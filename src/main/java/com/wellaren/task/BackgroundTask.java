package com.wellaren.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs onPreExecute on the caller, doInBackground on its own thread, then onPostExecute on the
 * main looper, after which the status is FINISHED.
 */
public abstract class BackgroundTask {
	public enum Status { PENDING, RUNNING, FINISHED }

	public volatile Status status = Status.PENDING;

	protected abstract void onPreExecute();

	protected abstract Object doInBackground();

	protected abstract void onPostExecute(Object result);

	protected abstract void onCancelled();

	public final void execute(Void... params) {
		status = Status.RUNNING;
		onPreExecute();
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Object result = doInBackground();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
						status = Status.FINISHED;
					}
				});
			}
		}).start();
	}
}
