/*
 * Animator listener that sets its view to GONE when an animation ends, so a faded-out view stops
 * taking up layout space.
 */
package com.ixnebex.netpulse.ui.report;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class HideAfterAnimation extends AnimatorListenerAdapter {
	final View view;

	HideAfterAnimation(View view) {
		super();
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		this.view.setVisibility(View.GONE);
	}
}
