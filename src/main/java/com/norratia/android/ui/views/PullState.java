/*
 * Phases of a pull gesture; ResetAnimationTask sets IDLE when it ends.
 */
package com.norratia.android.ui.views;

enum PullState {
	
	IDLE,
	
	PULLING,
	
	RESETTING,
	
}
