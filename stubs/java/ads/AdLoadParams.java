package ads;

/**
 * Stand-in for the Mobile Ads SDK's NativeAdOptions: how a native ad is to be loaded. The files
 * only keep it, so it carries nothing.
 */
public class AdLoadParams {
}
