package nativead;

/**
 * Stand-in for the Mobile Ads SDK's AdChoices settings of a native ad request. The files only
 * name the type, so it carries nothing.
 */
public class AdChoicesInfo {
}
