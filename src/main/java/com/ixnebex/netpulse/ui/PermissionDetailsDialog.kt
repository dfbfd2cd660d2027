/*
 * Shows a modal, untitled permission dialog whose buttons depend on the inflated layout. The
 * permission-details layout hides its allow button and uses an OK button. Any other layout uses
 * agree and go-back buttons. Accepting clicks record in AppPreference that the dialog was shown,
 * dismiss it, then call the listener, cast to the interface matching the layout. The window is
 * stretched to full width once the content is set.
 */
package com.ixnebex.netpulse.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.google.android.material.button.MaterialButton
import com.ixnebex.netpulse.R
import preference.AppPreference

class PermissionDetailsDialog(
    context: Context,
    val layoutId: Int,
    val permissionDialogListener: PermissionDialogListener
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Window features must be requested before setContentView adds content, so this call has
        // to stay first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(layoutId)
        this.setCanceledOnTouchOutside(false)

        if (this.layoutId == R.layout.dialog_permission_details) {
            // The layout also holds the current dialog's button.
            findViewById<MaterialButton>(R.id.btnAllow).visibility = View.GONE
            findViewById<MaterialButton>(R.id.btn_ok).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    AppPreference.getInstance(context.applicationContext)
                        .setIsAllPermissionDialogShown(true)
                    // Dismissing before the callback means the listener runs with the dialog
                    // already closed.
                    dismiss()
                    (permissionDialogListener as PermissionDialogAllListener).onOkClick()
                }
            })
        } else {
            // For any layout other than the details one, the listener must implement
            // PermissionDialogStorageListener, or the cast fails when a button is clicked.
            findViewById<MaterialButton>(R.id.btn_agree).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    AppPreference.getInstance(context.applicationContext)
                        .setIsStoragePermissionDialogShown(true)
                    dismiss()
                    (permissionDialogListener as PermissionDialogStorageListener).onAgreeClick()
                }
            })
            // Going back records nothing, so the storage dialog still counts as not shown.
            findViewById<MaterialButton>(R.id.btn_go_back).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismiss()
                    (permissionDialogListener as PermissionDialogStorageListener).onGoBackClick()
                }
            })
        }

        val lp = WindowManager.LayoutParams()
        // Copying the current attributes keeps every other window setting and changes only the
        // width and height.
        lp.copyFrom(window?.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.setAttributes(lp)

    }

}
