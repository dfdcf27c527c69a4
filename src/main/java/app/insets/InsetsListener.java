/*
 * Takes a view and its insets state and returns the insets state to use in its place.
 */
package app.insets;

import android.view.View;

public interface InsetsListener {
    WindowInsetsState onApplyWindowInsets(View view, WindowInsetsState insets);
}
