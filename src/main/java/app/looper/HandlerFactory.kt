/*
 * Builds Handlers whose messages are asynchronous. On API 28+ it uses createAsync; before that it
 * uses the hidden three-argument constructor, or a plain Handler when that constructor is absent.
 */
package app.looper

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

internal object HandlerFactory {
    @Volatile private var choreographer: Choreographer? = null

    /**
     * Builds a main-looper wrapper once when the object is first used. Both the result and any
     * failure are discarded.
     */
    init {
        runCatching { HandlerWrapper(createAsyncHandler(Looper.getMainLooper()), false) }
            .getOrNull()
    }

    fun createAsyncHandler(looper: Looper): Handler {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Handler.createAsync is looked up reflectively
            return Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        }
        // Older releases: use the hidden async constructor when it exists
        val constructor = try {
            Handler::class
                .java
                .getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType,
                )
        } catch (e: NoSuchMethodException) {
            // On this path messages stay synchronous.
            return Handler(looper)
        }
        // The null callback means no Handler.Callback, and true asks for asynchronous messages.
        return constructor.newInstance(looper, null, true)
    }
}
