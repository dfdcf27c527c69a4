/*
 * Makes the main looper's HandlerWrapper over an asynchronous handler, with invokeImmediately
 * false.
 */
package app.looper

import android.os.Looper

/** The provider ServiceProviders lists: makes the main looper's [HandlerWrapper]. */
internal class HandlerDispatcherFactory {
    fun createDispatcher(): HandlerWrapper =
        HandlerWrapper(HandlerFactory.createAsyncHandler(Looper.getMainLooper()), false)
}
