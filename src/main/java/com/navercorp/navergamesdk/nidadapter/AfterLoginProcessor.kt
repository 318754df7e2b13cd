/*
 * Another name for LoginProcessor; both denote one and the same type.
 */
package com.navercorp.navergamesdk.nidadapter

import app.constants.LoginProcessor

typealias AfterLoginProcessor = LoginProcessor
