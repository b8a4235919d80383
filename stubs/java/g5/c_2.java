package g5;

/**
 * Stand-in for the Mobile Ads SDK's AdListener; the app overrides none of its events.
 */
public abstract class c_2 {
}
