/*
 * Drives the app.insets helpers against a real Robolectric activity whose content is a single
 * EditText. It covers the bar controllers in their two variants, ImeController, the per-type
 * insets builders, ScrollInsetsHolder and AnimatorInvalidateListener. Each test reads the outcome
 * back from the platform side: the decor view's systemUiVisibility, the window's attribute flags,
 * the window's WindowInsetsController and the shadow InputMethodManager's keyboard state. JUnit
 * builds a new instance per test, so every test starts from a freshly set-up activity and window.
 */
package app.insets

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Insets
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import anim.AnimatorHost
import controls.ControllerHolder
import graphics.InsetsValue
import ime.BaseImeController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.ViewOwner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class WindowHelpersTest {
    private val launch = Robolectric.buildActivity(Activity::class.java).setup()
    private val activity = launch.get()
    private val window = activity.window
    private val decor = window.decorView
    /**
     * The editor becomes the whole content view, so it is the one view here that can take focus
     * and the keyboard.
     */
    private val field = EditText(activity).also { activity.setContentView(it) }
    private val imm = shadowOf(activity.getSystemService(InputMethodManager::class.java))
    /**
     * The !! asserts non-null, so these tests rely on a platform level whose Window has an insets
     * controller.
     */
    private val controller = window.insetsController!!
    private val statusAndNav = WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()

    /**
     * Infix and binds tighter than ==, so this is (visibility and bits) == bits: true only when
     * every bit of bits is set, not just one of them.
     */
    private fun flagsSet(bits: Int) = decor.systemUiVisibility and bits == bits

    /**
     * The same all-bits check, on the types the controller was last asked to keep visible.
     */
    private fun visible(types: Int) = controller.requestedVisibleTypes and types == types

    @Test
    fun variantZeroUsesWindowAndDecorFlags() {
        // Both translucent flags are set first, so the check below shows they are gone once the
        // controller and its setters have run.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        val bars = StatusBarController(window, ControllerHolder(BaseImeController(field)), 0)
        bars.setLightStatusBars(true)
        bars.setLightNavigationBars(true)
        assertTrue(flagsSet(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR))
        // Masking with all three flags and expecting only FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS checks
        // both things at once: the translucent flags are cleared and the background flag is set.
        assertEquals(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, window.attributes.flags and
            (WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION))
        // Turning the status bar back to dark must leave the navigation bar's light bit alone, so
        // each setter touches only its own flag.
        bars.setLightStatusBars(false)
        assertFalse(flagsSet(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR))
        assertTrue(flagsSet(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR))

        // FLAG_FULLSCREEN is added by hand so the later show can be checked to clear it from the
        // window as well as from the decor flags.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        bars.hide(1 or 2 or 8)
        assertTrue(flagsSet(View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION))
        assertFalse(imm.isSoftInputVisible)
        bars.show(1 or 2 or 8)
        assertFalse(flagsSet(View.SYSTEM_UI_FLAG_FULLSCREEN) || flagsSet(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION))
        assertEquals(0, window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // No focus was requested in this test, yet show opens the keyboard through the
        // BaseImeController held for field.
        assertTrue(imm.isSoftInputVisible)
    }

    @Test
    fun variantOneUsesTheInsetsController() {
        // No ControllerHolder is passed, and the checks below read the window's insets controller
        // first, with the decor flags only expected to follow.
        val bars = NavigationBarController(window, null, 1)
        bars.setLightStatusBars(true)
        bars.setLightNavigationBars(true)
        val light = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
        assertEquals(light, controller.systemBarsAppearance and light)
        // The legacy light flags on the decor view are expected to match the appearance bits too.
        assertTrue(flagsSet(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR))
        bars.setLightNavigationBars(false)
        // Clearing the navigation bar's light appearance keeps the status bar's, so of the two
        // bits only APPEARANCE_LIGHT_STATUS_BARS is left.
        assertEquals(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, controller.systemBarsAppearance and light)
        assertFalse(flagsSet(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR))

        bars.hide(1 or 2 or 8)
        // Both bar types must drop out of the requested visible types, and the || makes the
        // assertion fail if either one is still visible.
        assertFalse(visible(WindowInsets.Type.statusBars()) || visible(WindowInsets.Type.navigationBars()))
        bars.show(1 or 2)
        assertTrue(visible(statusAndNav))
        // The keyboard shows for a focused editor in a focused window.
        field.requestFocus()
        // This is Robolectric's way to deliver window focus to the activity.
        launch.windowFocusChanged(true)
        bars.show(8)
        assertTrue(imm.isSoftInputVisible)
    }

    /**
     * Checks that ImeController calls the view's insets controller and also goes to
     * InputMethodManager, except for hide when that controller reports the IME as controllable.
     */
    @Test
    fun imeControllerGoesThroughTheViewsInsetsController() {
        // Robolectric's insets controller leaves the IME to InputMethodManager, so a recording one stands in.
        var imeControllable = false
        val calls = mutableListOf<String>()
        // A java.lang.reflect.Proxy implements WindowInsetsController and logs each call instead
        // of acting on it.
        val recording = Proxy.newProxyInstance(WindowInsetsController::class.java.classLoader, arrayOf(WindowInsetsController::class.java)) { proxy, method, args ->
            calls += method.name + (args?.filterIsInstance<Int>() ?: emptyList<Int>())
            // When imeControllable is true, registering a listener calls it back at once with the
            // IME type as controllable.
            if (method.name == "addOnControllableInsetsChangedListener" && imeControllable) {
                (args[0] as WindowInsetsController.OnControllableInsetsChangedListener)
                    .onControllableInsetsChanged(proxy as WindowInsetsController, WindowInsets.Type.ime())
            }
            // Every WindowInsetsController method reached in this test returns void, so null is a
            // fitting reply.
            null
        } as WindowInsetsController
        val view = object : EditText(activity) {
            // The override makes ImeController find the recording controller when it asks the view
            // for one.
            override fun getWindowInsetsController() = recording
        }
        activity.setContentView(view)
        val ime = ImeController(view)
        ime.show()
        assertTrue(imm.isSoftInputVisible)
        ime.hide()
        // The IME is not controllable yet, so hide also reaches InputMethodManager and the
        // keyboard closes.
        assertFalse(imm.isSoftInputVisible)
        // When the app controls the IME, only the insets controller hides it.
        ime.show()
        imeControllable = true
        ime.hide()
        // The keyboard stays up as InputMethodManager sees it, because hide went only to the
        // recording controller.
        assertTrue(imm.isSoftInputVisible)
        val add = "addOnControllableInsetsChangedListener[]"
        val remove = "removeOnControllableInsetsChangedListener[]"
        // The expected order in each round is this: show is a single show(8), while hide registers
        // a listener, removes it and only then calls hide(8). Controllability is therefore checked
        // before hiding, and the listener is gone before hide runs.
        assertEquals(listOf("show[8]", add, remove, "hide[8]", "show[8]", add, remove, "hide[8]"), calls)
    }

    @Test
    fun perTypeInsetsBuildPlatformInsets() {
        // Each InsetsValue lists left, top, right, bottom, as the Insets.of comparisons below bear
        // out.
        val status = InsetsValue(0, 50, 0, 0)
        val nav = InsetsValue(0, 0, 0, 80)
        val gestures = InsetsValue(30, 0, 30, 0)
        val builder = PlatformInsetsBuilder()
        builder.setInsets(1, status)
        builder.setInsets(2 or 16, nav)
        // Setting type 16 again replaces what the combined call above stored for it, so the
        // gesture insets come out as gestures, not nav.
        builder.setInsets(16, gestures)
        val built = builder.getInsetsCompat().impl.platformInsets
        // Top 50 comes from the status insets and bottom 80 from the navigation insets, while the
        // gesture values do not reach the system window insets.
        assertEquals(Insets.of(0, 50, 0, 80), built.systemWindowInsets)
        assertEquals(gestures.toPlatformInsets(), built.systemGestureInsets)

        // An empty navigation slot falls back to the navigation insets of the state built from.
        val withNav = WindowInsetsBuilder().apply { setInsets(2, InsetsValue(0, 0, 0, 120)) }.getInsetsCompat()
        assertEquals(Insets.of(0, 0, 0, 120), withNav.impl.platformInsets.getInsets(WindowInsets.Type.navigationBars()))
        // Only the status slot is set here, so the result combines top 50 from status with bottom
        // 120 taken over from withNav.
        val fallback = PlatformInsetsBuilder(withNav).apply { setInsets(1, status) }.getInsetsCompat()
        assertEquals(Insets.of(0, 50, 0, 120), fallback.impl.platformInsets.systemWindowInsets)
    }

    @Test
    fun scrollHolderTakesThePlatformFeedbackOnSdk35() {
        assertTrue(ScrollInsetsHolder(NestedScrollView(activity)).impl is PlatformScrollImpl)
    }

    @Test
    fun animatorFrameInvalidatesTheParentOfTheTargetsView() {
        val parent = FrameLayout(activity)
        val child = View(activity).also(parent::addView)
        // Reset, so that only the listener's update can set the parent's invalidated flag checked
        // below.
        shadowOf(parent).clearWasInvalidated()
        // One update call is enough, and it must reach the parent of child, not only child itself.
        AnimatorInvalidateListener(AnimatorHost(ViewOwner(child)), child).onAnimationUpdate(ValueAnimator.ofFloat(0f, 1f))
        assertTrue(shadowOf(parent).wasInvalidated())
    }
}
