/*
 * Names the type of a no-argument callback returning Unit.
 */
package com.navercorp.nng.android.sdk.view

typealias ViewDialogCallback = () -> Unit
