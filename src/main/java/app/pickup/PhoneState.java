/*
 * The two modes PickupDetector switches between on put-down and pick-up.
 */
package app.pickup;

/** Where the detector believes the phone is: in the hand, or lying down during a set. */
public enum PhoneState {
    HANDHELD,
    DOWN
}
