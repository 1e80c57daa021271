/*
 * Callback that receives the PullToRefreshGridView being pulled.
 */
package com.norratia.android.ui.views;

public interface PullToRefreshListener {

	public void onPull(PullToRefreshGridView view);
	
}
