package app.permission

// The "later" button after a denial gives the same answer as cancelling the rationale.
typealias LaterDialogListener = PermissionCancelClickListener
