/*
 * Watches MotionLayout transitions, leaving the start, change and trigger callbacks empty; after a
 * transition completes it looks up the bottom-menu transition in that layout and logs whether it
 * is enabled.
 */
package com.ixnebex.netpulse.ui

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.MotionScene
import com.ixnebex.netpulse.R
import app.device.AppLog

class TransitionListener : MotionLayout.TransitionListener {

    override fun onTransitionStarted(motionLayout: MotionLayout, startId: Int, endId: Int) {

    }

    /**
     * Progress updates are ignored, so nothing here reacts to partial motion between startId and
     * endId.
     */
    override fun onTransitionChange(
        motionLayout: MotionLayout,
        startId: Int,
        endId: Int,
        progress: Float
    ) {

    }

    override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
        // This runs after every completed transition, whatever currentId is. It only logs whether
        // the bottom-menu transition is enabled.
        val transition: MotionScene.Transition = motionLayout.getTransition(R.id.transition_bottom_menu)

        // The log tag is "SpeedTestActivity", not this class's name.
        AppLog.info(
            "SpeedTestActivity",
            "onTransitionCompleted() transition enable - ${transition.isEnabled}"
        )
    }


    override fun onTransitionTrigger(
        motionLayout: MotionLayout,
        triggerId: Int,
        positive: Boolean,
        progress: Float
    ) {

    }
}
