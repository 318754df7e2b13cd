package com.navercorp.nng.android.sdk

/**
 * Web page factory used when the page is pushed onto the lifecycle dialog: the same factory as
 * for replacing the popup's content.
 */
internal typealias ShowMessageLambda = MessageBodyLambda
