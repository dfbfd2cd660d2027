package ads.factory;

import android.widget.FrameLayout;

import app.ads.AdProvider;

/**
 * A basic interface for the ad providers to be created.
 */
public interface BannerAd
{

	/**
	 * AdFactory creates one implementation per configured provider, chosen by provider name.
	 */
	void attachTo(FrameLayout parent);

	void destroy();

	AdProvider getAdConfig();
}
