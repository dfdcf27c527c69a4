/*
 * Drives the soft keyboard for one view. show focuses the view and asks InputMethodManager to show
 * input for it; hide asks it to hide input by the view's window token.
 */
package ime;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Shows and hides the soft keyboard for a view through InputMethodManager. */
public class BaseImeController {
    private final View view;

    public BaseImeController(Object view) {
        // The argument has to be a View; anything else fails here with a ClassCastException.
        this.view = (View) view;
    }

    public void show() {
        // The view takes focus first, because showSoftInput shows input for the view that has
        // focus.
        view.requestFocus();
        inputMethodManager().showSoftInput(view, 0);
    }

    public void hide() {
        inputMethodManager().hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
