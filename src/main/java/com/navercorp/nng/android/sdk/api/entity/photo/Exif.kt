/*
 * Declares an empty photo class with no fields or methods.
 */
package com.navercorp.nng.android.sdk.api.entity.photo

class Exif
