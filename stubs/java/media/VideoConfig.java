package media;

/**
 * Stand-in for the Mobile Ads SDK's VideoOptions: how an ad's video plays. The files only name the
 * type, so it carries nothing.
 */
public class VideoConfig {
}
