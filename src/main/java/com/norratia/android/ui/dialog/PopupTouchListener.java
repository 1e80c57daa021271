/*
 * Intercepts touches for EditVideoPopup. An ACTION_DOWN outside the content view's visible
 * rectangle dismisses the popup, and every other event is passed on to the content view.
 */
package com.norratia.android.ui.dialog;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener implements View.OnTouchListener
{
	private View anchorView;
	private EditVideoPopup popup;

	PopupTouchListener(EditVideoPopup popup, View anchorView)
	{
		this.popup = popup;
		this.anchorView = anchorView;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		Rect popupRect = new Rect();
		anchorView.getGlobalVisibleRect(popupRect);
		if (popupRect.contains((int)event.getX(), (int)event.getY()) || event.getAction() != MotionEvent.ACTION_DOWN)
		{
			anchorView.dispatchTouchEvent(event);
		}
		else
		{
			popup.dismiss();
		}
		// Returns true for every event, so each one counts as handled here.
		return true;
	}
}
