/*
 * Implements Animation.AnimationListener with empty callbacks, so attaching it changes nothing at
 * start, end or repeat.
 */
package com.ixnebex.netpulse.ui

import android.view.animation.Animation

class NeedleAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
    }

    override fun onAnimationRepeat(animation: Animation) {
    }
}
