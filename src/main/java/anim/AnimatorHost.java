/*
 * Holds a single object, fixed at construction, for an animator to work on.
 */
package anim;

/** The object an animator animates. */
public class AnimatorHost {
    public final Object target;

    public AnimatorHost(Object target) {
        this.target = target;
    }
}
