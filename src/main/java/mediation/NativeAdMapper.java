/*
 * Stores a native ad's text, images, rating, store, price, video and click settings. Values go in
 * through setters and come back out through getters, and no method checks or copies its argument,
 * so the getters return the very objects that were set. Subclasses must implement trackViews. They
 * may override the no-op trackView, untrackView and destroy, and the non-final getters for
 * AdChoices content, image-click override, aspect ratio and video timing.
 */
package mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;
import java.util.Map;

/**
 * Holds the assets of a mediated native ad.
 */
public abstract class NativeAdMapper
{
	private String advertiser;
	private String headline;
	private List images;
	private String body;
	private NativeAd.Image icon;
	private String callToAction;
	/**
	 * A boxed Double, so null means no rating was set.
	 */
	private Double starRating;
	private String store;
	private String price;
	/**
	 * No setter exists here, so getAdChoicesContent returns null unless a subclass overrides it.
	 */
	private View adChoicesContent;
	/**
	 * Never assigned, and getMediaView is final, so getMediaView always returns null.
	 */
	private View mediaView;
	/**
	 * An untyped value that this class only stores and returns through setExtraObject and
	 * getExtraObject.
	 */
	private Object extraObject;
	/**
	 * Typed MediaContent; setVideoController stores it and getVideoController returns it.
	 */
	private MediaContent videoController;
	/**
	 * No setter exists here, so isOverrideImageClick returns false unless overridden.
	 * overrideClickHandling, by contrast, has setOverrideClickHandling.
	 */
	private boolean overrideImageClick;
	private boolean overrideClickHandling;
	/**
	 * Set separately from videoController; setting one does not change the other.
	 */
	private boolean hasVideo;
	/**
	 * No setter exists here, so getMediaContentAspectRatio returns 0 unless a subclass overrides
	 * it.
	 */
	private float mediaContentAspectRatio;
	/**
	 * Created empty with the object and never replaced, so getExtras never returns null, and
	 * callers add entries to this same Bundle.
	 */
	private Bundle extras = new Bundle();

	public final String getAdvertiser()
	{
		return advertiser;
	}

	public final String getBody()
	{
		return body;
	}

	public final String getCallToAction()
	{
		return callToAction;
	}

	public View getAdChoicesContent()
	{
		return adChoicesContent;
	}

	public final Bundle getExtras()
	{
		return extras;
	}

	public final String getHeadline()
	{
		return headline;
	}

	public final NativeAd.Image getIcon()
	{
		return icon;
	}

	public final List getImages()
	{
		return images;
	}

	public final boolean isOverrideClickHandling()
	{
		return overrideClickHandling;
	}

	public final String getPrice()
	{
		return price;
	}

	public final Double getStarRating()
	{
		return starRating;
	}

	public final String getStore()
	{
		return store;
	}

	public boolean isOverrideImageClick()
	{
		return overrideImageClick;
	}

	/** Does nothing by default; subclasses may override. */
	public void trackView(View view)
	{
	}

	/**
	 * The only abstract method. Both maps are raw types, so their key and value types are not
	 * checked here.
	 */
	public abstract void trackViews(View view, Map clickableAssetViews, Map nonClickableAssetViews);

	/** Does nothing by default; subclasses may override. */
	public void untrackView(View view)
	{
	}

	/** Does nothing by default; subclasses may override. */
	public void destroy()
	{
	}

	public final void setOverrideClickHandling(boolean overrideClickHandling)
	{
		this.overrideClickHandling = overrideClickHandling;
	}

	public final void setAdvertiser(String advertiser)
	{
		this.advertiser = advertiser;
	}

	public final void setBody(String body)
	{
		this.body = body;
	}

	public final void setCallToAction(String callToAction)
	{
		this.callToAction = callToAction;
	}

	public final void setHeadline(String headline)
	{
		this.headline = headline;
	}

	public final void setIcon(NativeAd.Image icon)
	{
		this.icon = icon;
	}

	public final void setImages(List images)
	{
		this.images = images;
	}

	public final void setPrice(String price)
	{
		this.price = price;
	}

	public final void setStarRating(Double starRating)
	{
		this.starRating = starRating;
	}

	public final void setStore(String store)
	{
		this.store = store;
	}

	public final void setVideoController(MediaContent videoController)
	{
		this.videoController = videoController;
	}

	public final void setHasVideo(boolean hasVideo)
	{
		this.hasVideo = hasVideo;
	}

	public final boolean hasVideo()
	{
		return hasVideo;
	}

	public final View getMediaView()
	{
		return mediaView;
	}

	public final MediaContent getVideoController()
	{
		return videoController;
	}

	public float getMediaContentAspectRatio()
	{
		return mediaContentAspectRatio;
	}

	/**
	 * Returns 0 unless overridden, whatever hasVideo says; getVideoCurrentTime behaves the same
	 * way.
	 */
	public float getVideoDuration()
	{
		return 0;
	}

	public float getVideoCurrentTime()
	{
		return 0;
	}

	public final void setExtraObject(Object extraObject)
	{
		this.extraObject = extraObject;
	}

	public final Object getExtraObject()
	{
		return extraObject;
	}
}
