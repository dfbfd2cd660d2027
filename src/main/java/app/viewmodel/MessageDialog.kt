/*
 * Builds a message dialog from the dialog_message layout. onCreate fills the message view and the
 * left button, and shows the right button only when rightActionText is given. Each button's
 * listener closes the dialog before it invokes its action, and whatever the action returns is
 * ignored.
 */
package app.viewmodel

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.ixnebex.netpulse.R

/**
 * A message with one or two buttons (left, and right when it has a text); a button closes the
 * dialog, then runs its action. Only a button closes it.
 */
class MessageDialog(
    activity: Activity,
    private val message: String,
    private val leftActionText: String,
    private val rightActionText: String?,
    private val leftAction: (() -> Any)?,
    private val rightAction: (() -> Any)?
) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title feature must be requested before setContentView adds content, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_message)
        setCancelable(false)
        findViewById<TextView>(R.id.tvMessage).text = message
        findViewById<Button>(R.id.btnLeft).apply {
            text = leftActionText
            setOnClickListener { dismiss(); leftAction?.invoke() }
        }
        findViewById<Button>(R.id.btnRight).apply {
            // With no right text the button is GONE and gets no listener, so a rightAction passed
            // with a null text never runs.
            if (rightActionText == null) {
                visibility = View.GONE
            } else {
                text = rightActionText
                setOnClickListener { dismiss(); rightAction?.invoke() }
            }
        }
    }
}
