/*
 * Describes a service by its scheme, its domain and its API interface class.
 */
package spec

import app.mode.ApiDomain
import app.mode.Scheme

interface ApiServiceSpec<T> {
    val scheme: Scheme
    val domain: ApiDomain
    val apiClass: Class<T>
}
