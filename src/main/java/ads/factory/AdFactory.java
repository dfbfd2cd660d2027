/*
 * Builds the queue of banner ad objects shown for an activity from an ad priority configuration.
 * findPlacement maps the activity type to a page by screen name, and buildPriorityQueue gives up
 * with an empty queue unless that page's display flag is "1". findProviderGroup then picks the
 * page's banner size entry matching getAdSize. Each provider in that entry gets its own AdData
 * holding one banner size entry with only that provider, and createAdProvider turns it into an
 * adapter by provider name. The queue keeps the configured provider order.
 */
package ads.factory;

import android.app.Activity;

import com.ixnebex.netpulse.ui.ResultsActivity;
import com.ixnebex.netpulse.ui.SpeedTestActivity;

import ads.adapters.AdColonyAd;
import ads.adapters.AdMobAd;
import ads.adapters.AdQurekaImpl;
import ads.adapters.RedMangoAdProvider;
import ads.adapters.UnityAdProvider;

import app.ads.AdBanner;
import app.ads.AdBannerSize;
import app.ads.AdData;
import app.ads.AdPage;
import app.ads.AdPriority;
import app.ads.AdProvider;

import app.device.AppLog;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import kotlin.collections.CollectionsKt;

/**
 * Class for placing the ad provider chain in a priority queue.
 */

public final class AdFactory
{

	/**
	 * Shared instance; AdFactory has no fields, so calls carry no state between them.
	 */
	public static final AdFactory instance = new AdFactory();

	private AdFactory()
	{

	}

	/**
	 * Returns the first banner size whose size equals getAdSize for the page; null for
	 * a null page, null sizes or no match.
	 */
	private AdBannerSize findProviderGroup(AdPage adPage)
	{
		if (adPage != null)
		{
			Iterable<AdBannerSize> bannerSizes = adPage.getBannerSizes();
			if (bannerSizes != null)
			{
				for (AdBannerSize bannerSize : bannerSizes)
				{
					// getAdSize is recomputed for each entry; for a "home" page it is "320x50", so
					// the first entry sized "320x50" wins and later duplicates are ignored.
					if (Intrinsics.areEqual(bannerSize.getSize(), getAdSize(adPage)))
					{
						return bannerSize;
					}
				}
			}
		}
		return null;
	}


	private String getAdSize(AdPage adPage)
	{
		String screenName = null;
		if (adPage != null)
		{
			screenName = adPage.getScreenName();
		}

		String displaySize = "320x50"; // Size used on the home and result screens
		if (screenName != null)
		{
			// Only "home" and "result" get a size; a null page, null name or any other screen name
			// falls through to the empty string.
			switch (screenName)
			{
				case "home":
				case "result":
					return displaySize;
			}
			return "";
		}
		return "";
	}


	/**
	 * Returns the first page whose screen name fits the activity type; other activity types or no
	 * matching page give null, which buildPriorityQueue treats as ads disabled.
	 */
	private AdPage findPlacement(AdPriority adPriority, Activity activity)
	{

		if (activity instanceof SpeedTestActivity)
		{
			for (AdPage page : adPriority.getPages())
			{
				if (Intrinsics.areEqual(page.getScreenName(), "home"))
				{
					return page;
				}
			}
			return null;

		}
		else if (activity instanceof ResultsActivity)
		{
			for (AdPage page : adPriority.getPages())
			{
				if (Intrinsics.areEqual(page.getScreenName(), "result"))
				{
					return page;
				}
			}
			return null;
		}
		return null;
	}

	private BannerAd createAdProvider(AdData adData,
	                                  Activity activity,
	                                  AdListener appAdListener,
	                                  boolean shouldAutoRefresh)
	{
		// CollectionsKt.first throws NoSuchElementException on an empty list, so adData needs at
		// least one banner size with at least one provider; buildPriorityQueue always passes
		// exactly one of each.
		AdBannerSize adBannerSize = CollectionsKt.first(adData.getBannerSizes());
		AdProvider adProvider = CollectionsKt.first(adBannerSize.getAdProviders());
		String providerName = adProvider.getProviderName();
		AppLog.info("AdFactory", "Ad Priority : " + providerName);

		// A switch on a null String throws NullPointerException; unmatched names return null and
		// the caller skips them.
		switch (providerName)
		{
			case "RedMango Analytics":
				return new RedMangoAdProvider(activity, appAdListener, adData);
			case "Google":
				return new AdMobAd(activity, appAdListener, shouldAutoRefresh, adData);
			case "Qureka":
				return new AdQurekaImpl(activity, appAdListener, adData);
			case "Ad Colony":
				return new AdColonyAd(activity, appAdListener, shouldAutoRefresh, adData);
			case "Unity":
				return new UnityAdProvider(activity, appAdListener, shouldAutoRefresh, adData);
			default:
				return null;
		}
	}

	private List<AdProvider> getProviderList(AdBannerSize adBannerSize)
	{
		return (adBannerSize != null ? adBannerSize.getAdProviders() : null);
	}

	/**
	 * Builds the Ad provider chain to be displayed.
	 *
	 * @param adPriority       Ad priority configuration
	 * @param activity         Parent activity for the displays
	 * @param appAdListener    Ad listeners to notify the actions.
	 * @param shouldAutoRefresh   Whether the ads should refresh automatically.
	 * @return Priority queue of providers to be displayed for the parent activity.
	 */

	public Queue<BannerAd> buildPriorityQueue(
			AdPriority adPriority,
			Activity activity,
			AdListener appAdListener,
			boolean shouldAutoRefresh)
	{

		// Each check throws NullPointerException naming the parameter, before any lookup.
		Intrinsics.checkNotNullParameter(adPriority, "adPriority");
		Intrinsics.checkNotNullParameter(activity, "activity");
		Intrinsics.checkNotNullParameter(appAdListener, "appAdListener");

		final AdPage currentPlacement = findPlacement(adPriority, activity);

		// The comparison is null-safe, so a missing placement and a flag other than "1" both end
		// here.
		if (!Intrinsics.areEqual(currentPlacement != null ? currentPlacement.getDisplayAd() : null, "1"))
		{
			AppLog.info("AdFactory", "buildAdProviderPriorityQueue() - Ad is disabled for this Page.");
			return new LinkedList<>();
		}

		final AdBannerSize providerGroup = findProviderGroup(currentPlacement);

		List<AdProvider> providerList = getProviderList(providerGroup);
		// No matching size entry, or one with a null provider list, leaves the loop unrun and
		// returns an empty queue.
		List<AdProvider> providers = providerList != null ? providerList : CollectionsKt.emptyList();
		List<BannerAd> list = new ArrayList<>();

		for (AdProvider provider : providers)
		{
			// providerGroup cannot be null here, since the providers being looped over came from
			// it.
			Intrinsics.checkNotNull(providerGroup);
			AdBannerSize bannerCopy = AdBannerSize.copyWithDefaults(providerGroup, 0, null, null, 7, null);
			// Providers without banners get a single default banner
			List<AdBanner> banners = provider.getBanners();
			if (banners == null || banners.isEmpty())
			{
				provider.setBanners(CollectionsKt.listOf(new AdBanner()));
			}

			// With a one-provider list here, the first-element reads in createAdProvider select
			// exactly this provider.
			bannerCopy.setAdProviders(CollectionsKt.listOf(provider));


			AdData data = new AdData(String.valueOf(adPriority.getPlatformId()), String.valueOf(currentPlacement.getPageId()), false,
					CollectionsKt.listOf(bannerCopy));
			BannerAd adProvider = createAdProvider(data, activity, appAdListener, shouldAutoRefresh);

			// Example: providers Google, Foo, Unity give a queue of AdMobAd then UnityAdProvider,
			// with Foo dropped.
			if (adProvider != null)
			{
				list.add(adProvider);
			}
		}

		return new LinkedList<>(list);
	}
}
