/*
 * Shrinks a pulled header from its start height to zero over time. A background loop publishes the
 * remaining fraction about every 5 ms, and each update on the UI thread applies that fraction of
 * the start height to the view. Whether it finishes or is cancelled, the view returns to IDLE with
 * a pull distance of zero.
 */
package com.norratia.android.ui.views;

import android.os.AsyncTask;

public class ResetAnimationTask extends AsyncTask<Object, Float, Void> {

	private PullToRefreshGridView view;
	private long duration = 200;
	private int targetHeight = 0;
	
	ResetAnimationTask(PullToRefreshGridView view, int startHeight) {
		super();
		
		this.view = view;
		// The duration scales with height, 200 ms for a full maxPullDistance: with a maximum of
		// 400 and a start of 100, 100 / 2 gives 50 ms.
		this.duration = (long)(startHeight / (view.maxPullDistance / 200.0f));
		this.targetHeight = startHeight;
	}

	private Void animate() {
		try {
			Thread.sleep(0);
			
			long start = System.currentTimeMillis();
			long current = System.currentTimeMillis();
			
			while (current - start < duration) {
				Thread.sleep(5);

				// Remaining fraction of the height, shrinking from 1 towards 0
				publishProgress(1.0f - (float)(current - start) / (float)duration);
				current = System.currentTimeMillis();
			}
		} catch (InterruptedException ex) {
			
		}
		
		return null;
	}
	
	@Override
	protected Void doInBackground(Object... args) {
		return animate();
	}

	@Override
	protected void onCancelled() {
		view.pullState = PullState.IDLE;
		PullToRefreshGridView.applyPullDistance(view, 0);
	}
	
	@Override
	protected void onProgressUpdate(Float... values) {
		// A fraction of 0.25 on a 100 px start gives 25 px.
		int newHeight = (int)(values[0] * targetHeight);
		PullToRefreshGridView.applyPullDistance(view, newHeight);
		
	}

	@Override
	protected void onPostExecute(Void result) {
		view.pullState = PullState.IDLE;
		PullToRefreshGridView.applyPullDistance(view, 0);
	}
	
}
