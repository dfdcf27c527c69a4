/*
 * Exposes a service list holding one HandlerDispatcherFactory, built once when the object
 * initializes; any construction failure is rethrown as ServiceConfigurationError.
 */
package app.coroutines

import app.looper.HandlerDispatcherFactory
import java.util.Arrays
import java.util.ServiceConfigurationError

internal object ServiceProviders {
    val services: List<Any> =
        try {
            Arrays.asList<Any>(HandlerDispatcherFactory()).iterator()
        } catch (e: Throwable) {
            throw ServiceConfigurationError(e.message, e)
        }
            .asSequence()
            .toList()
}
