package canvas;

import android.graphics.Canvas;
import android.os.Build;

/** Helper to perform operations in canvas regardless of Android API version. */
public abstract class CanvasCompat
{
	/**
	 * Saves a layer with the given alpha; older API levels also get the save flags.
	 */
	public static int saveLayerAlphaCompat(Canvas canvas, float left, float top, float right, float bottom, int alpha)
	{
		// API 22 and above use the overload without flags; 21 and below pass ALL_SAVE_FLAG
		// explicitly.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
		{
			return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
		}
		else
		{
			return canvas.saveLayerAlpha(left, top, right, bottom, alpha, Canvas.ALL_SAVE_FLAG);
		}
	}
}
