/*
 * The ScrollImpl used when there is no platform scroll feedback; it holds only an integer code.
 */
package fallback;

import app.insets.ScrollImpl;

/** Before API 35: no platform scroll feedback. */
public final class FallbackImpl implements ScrollImpl {
    public final int code;

    public FallbackImpl(int code) {
        this.code = code;
    }
}
