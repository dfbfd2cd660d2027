/*
 * Aliases in this package that point the older explainer's listener names at the app.viewmodel
 * interfaces.
 */
package com.ixnebex.netpulse.ui

// The older explainer's listener names, the same family as the current dialog's.
typealias PermissionDialogListener = app.viewmodel.PermissionDialogAllListener
typealias PermissionDialogAllListener = app.viewmodel.PermissionDialogAllListener
typealias PermissionDialogStorageListener = app.viewmodel.PermissionDialogStorageListener
