/*
 * Routes every explainer button to onContinue through default methods. The all-permissions family
 * maps grant and OK to it. The storage family sends agree to onStorageGranted, which continues,
 * and go-back to onStorageDenied.
 */
package app.viewmodel

/**
 * The listeners of the permission explainers (PermissionDialog and the older
 * PermissionDetailsDialog): one family, so either dialog's buttons reach the same callback.
 */
fun interface PermissionDialogListener {
    /** The explainer's button was pressed: the permission flow goes on. */
    fun onContinue()
}

fun interface PermissionDialogAllListener : PermissionDialogListener {
    fun onPermissionGranted() = onContinue()

    fun onOkClick() = onContinue()
}

/**
 * Not a fun interface, because onStorageDenied has no default: implementers supply it besides
 * onContinue.
 */
interface PermissionDialogStorageListener : PermissionDialogListener {
    fun onStorageGranted() = onContinue()

    fun onStorageDenied()

    fun onAgreeClick() = onStorageGranted()

    fun onGoBackClick() = onStorageDenied()
}

/** What the test screen gives the explainer. */
fun interface PermissionCallback : PermissionDialogAllListener
