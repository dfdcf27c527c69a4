package app.insets;

/** What ScrollInsetsHolder holds: the platform's scroll feedback or the fallback. */
public interface ScrollImpl {
}
