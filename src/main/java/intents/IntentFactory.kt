/*
 * Builds explicit GymModeService intents; the service's notification uses them for its pause,
 * resume and stop buttons.
 */
package intents

import android.content.Context
import android.content.Intent
import com.evvirio.fitnesstracker.GymModeService

object IntentFactory {
    /** An explicit intent to [GymModeService] carrying [action]. */
    fun serviceIntent(context: Context, action: String): Intent =
        Intent(context, GymModeService::class.java).setAction(action)
}
