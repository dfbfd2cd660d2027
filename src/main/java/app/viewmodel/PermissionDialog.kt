/*
 * Shows a full-width dialog whose buttons depend on the layout it inflates. The permission-details
 * layout gets one allow button, which records in AppPreference that this dialog was shown and then
 * notifies a PermissionDialogAllListener. Any other layout must carry positive and negative
 * buttons that report to a PermissionDialogStorageListener. The listener passed in has to
 * implement the interface that matches the layout, or the cast throws on click.
 */
package app.viewmodel

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import com.google.android.material.button.MaterialButton
import com.ixnebex.netpulse.R
import preference.AppPreference

class PermissionDialog(
    context: Context,
    private val layoutResId: Int,
    val permissionDialogListener: PermissionDialogListener,
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(layoutResId)
        // A tap outside the dialog does not close it.
        setCanceledOnTouchOutside(false)

        when (layoutResId) {
            R.layout.dialog_permission_details -> {
                // The layout also holds the older dialog's button.
                findViewById<MaterialButton>(R.id.btn_ok).visibility = android.view.View.GONE
                findViewById<MaterialButton>(R.id.btnAllow).setOnClickListener {
                    AppPreference.getInstance(context.applicationContext)
                        .setIsAllPermissionDialogShown(true)
                    // The dialog is dismissed and the flag saved before the listener runs, so the
                    // callback sees the preference already set.
                    dismiss()
                    (permissionDialogListener as PermissionDialogAllListener).onPermissionGranted()
                }
            }

            else -> {
                findViewById<MaterialButton>(R.id.btnDialogPositive).setOnClickListener {
                    AppPreference.getInstance(context.applicationContext).setIsStoragePermissionDialogShown(true)
                    dismiss()
                    (permissionDialogListener as PermissionDialogStorageListener).onStorageGranted()
                }

                // Declining closes the dialog without saving the storage flag.
                findViewById<MaterialButton>(R.id.btnDialogNegative).setOnClickListener {
                    dismiss()
                    (permissionDialogListener as PermissionDialogStorageListener).onStorageDenied()
                }
            }
        }

        val layoutParams = WindowManager.LayoutParams()
        // Copying the current attributes keeps the window's other settings and changes only its
        // size. This runs after setContentView.
        layoutParams.copyFrom(window?.attributes)

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = layoutParams
    }


}
