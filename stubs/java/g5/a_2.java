package g5;

/**
 * Stand-in for the Mobile Ads SDK's AdError. Placeholder ads never fail, so none is made; the app
 * only receives the type.
 */
public class a_2 {
}
