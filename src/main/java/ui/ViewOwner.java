/*
 * Holds one View, fixed at construction, for the object that owns it.
 */
package ui;

import android.view.View;

/** An object that owns a view. */
public class ViewOwner {
    public final View view;

    public ViewOwner(View view) {
        this.view = view;
    }
}
