package ads.factory;

import android.widget.FrameLayout;

import app.ads.AdProvider;

import wa.q_2;

/**
 * A basic interface for the ad providers to be created.
 */
public interface BannerAd
{

	/**
	 * AdFactory creates one implementation per configured provider, chosen by provider name.
	 */
	void attachTo(FrameLayout parent);

	q_2 destroy();

	AdProvider getAdConfig();
}
