package g5;

/**
 * Stand-in for the Mobile Ads SDK's LoadAdError. Placeholder ads always load, so none is made.
 */
public class k_2 extends a_2 {
}
