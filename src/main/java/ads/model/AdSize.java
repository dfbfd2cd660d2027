/*
 * Wraps a Google Mobile Ads AdSize and forwards width, height, equality, hash and text to it.
 * Presets are built from width and height alone.
 */
package ads.model;

@Deprecated
public final class AdSize
{
	public static final AdSize fluid          = new AdSize(-1, -2, "mb");
	public static final AdSize banner         = new AdSize(320, 50, "mb");
	public static final AdSize mediumRectangle= new AdSize(300, 250, "as");
	public static final AdSize fullBanner     = new AdSize(468, 60, "as");
	public static final AdSize leaderboard    = new AdSize(728, 90, "as");
	public static final AdSize wideSkyscraper = new AdSize(160, 600, "as");

	private final com.google.android.gms.ads.AdSize delegate;

	private AdSize(int width, int height, String tag)
	{
		this(new com.google.android.gms.ads.AdSize(width, height));
	}

	public AdSize(com.google.android.gms.ads.AdSize size)
	{
		delegate = size;
	}

	public final int getWidth()
	{
		return delegate.getWidth();
	}

	public final int getHeight() { return delegate.getHeight(); }

	/**
	 * Equality and hash both come from the wrapped size, so they stay consistent for use as map or
	 * set keys.
	 */
	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof AdSize))
			return false;

		AdSize that = (AdSize) o;
		return this.delegate.equals(that.delegate);

	}

	@Override
	public final int hashCode() { return delegate.hashCode(); }

	@Override
	public final String toString() { return delegate.toString(); }
}
