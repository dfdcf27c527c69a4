/*
 * Prints what each plug-in call resolves with instead of asserting, giving a readable trace of the
 * JSON that JS would receive.
 */
package com.evvirio.fitnesstracker

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A session as JS sees it: arm, one set and one early pick-up, state, sets, update, disarm. */
@RunWith(RobolectricTestRunner::class)
class GymModeExample {
    @Test
    fun session() {
        val host = GymHost()
        val plugin = host.plugin
        println("arm -> " + host.call(plugin::arm, "restSeconds" to 60, "minSetSeconds" to 8).resolved)
        host.upright(1.0)
        host.flat(20.0)
        host.upright(1.0)
        println("after a 20 s set: getState -> " + host.call(plugin::getState).resolved)
        // Six seconds is under minSetSeconds 8, so this pick-up is expected not to count as a set.
        host.flat(6.0)
        host.upright(1.0)
        println("after lying 6 s: getState -> " + host.call(plugin::getState).resolved)
        println("getSets -> " + host.call(plugin::getSets).resolved)
        println("update -> " + host.call(plugin::update, "restSeconds" to 120).resolved)
        // The listener is added before disarm, so the stopped event is printed as it happens.
        plugin.addListener("stopped") { println("event stopped -> $it") }
        println("disarm -> " + host.call(plugin::disarm).resolved)
    }
}
