package ads.factory;

import android.app.Activity;

import com.ixnebex.netpulse.ui.ResultsActivity;
import com.ixnebex.netpulse.ui.SpeedTestActivity;

import ads.adapters.AdColonyAd;
import ads.adapters.AdMobAd;
import ads.adapters.AdQurekaImpl;
import ads.adapters.InHouseAdProvider;
import ads.adapters.UnityAdProvider;

import app.ads.AdBanner;
import app.ads.AdBannerSize;
import app.ads.AdData;
import app.ads.AdPage;
import app.ads.AdPriority;
import app.ads.AdProvider;

import app.device.AppLog;

import ib.l_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import xa.j_2;

/**
 * Class for placing the ad provider chain in a priority queue.
 */

public final class AdFactory
{

	/**
	 * Shared instance; the private constructor keeps other instances from being made.
	 */
	public static final AdFactory instance = new AdFactory();

	private AdFactory()
	{

	}

	/**
	 * Returns the first banner size whose size l_2.a matches with getAdSize for the page; null for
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
					if (l_2.a(bannerSize.getSize(), instance.getAdSize(adPage)))
					{
						return bannerSize;
					}
				}
			}
		}
		return null;
	}


	/**
	 * "home" and "result" screens map to "320x50"; a null page, null name or any other screen
	 * gives an empty string, never null.
	 */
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
			// Each case repeats equals, so another name with the same hash does not match.
			switch (screenName.hashCode())
			{
				case 3208415:
					if (screenName.equals("home"))
					{
						return displaySize;
					}
					break;
				case -934426595:
					if (screenName.equals("result"))
					{
						return displaySize;
					}
					break;
			}
			return "";
		}
		return "";
	}


	/**
	 * SpeedTestActivity uses the first "home" page and ResultsActivity the first "result" page;
	 * any other activity, or no matching page, gives null.
	 */
	private AdPage findPlacement(AdPriority adPriority, Activity activity)
	{

		if (activity instanceof SpeedTestActivity)
		{
			Iterable<AdPage> pages = adPriority.getPages();
			Iterator<AdPage> iterator = pages.iterator();

			while (iterator.hasNext())
			{
				AdPage page = iterator.next();
				if (l_2.a(page.getScreenName(), "home"))
				{
					return page;
				}
			}
			return null;

		}
		else if (activity instanceof ResultsActivity)
		{
			Iterable<AdPage> pages = adPriority.getPages();
			Iterator<AdPage> iterator = pages.iterator();

			while (iterator.hasNext())
			{
				AdPage page = iterator.next();
				if (l_2.a(page.getScreenName(), "result"))
				{
					return page;
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Provider names must match a case exactly, spaces included; any other name returns null,
	 * which buildPriorityQueue drops.
	 */
	private BannerAd createAdProvider(AdData adData,
	                                  Activity activity,
	                                  AdListener appAdListener,
	                                  boolean shouldAutoRefresh)
	{
		AdBannerSize adBannerSize = j_2.v(adData.getBannerSizes());
		AdProvider adProvider = j_2.v(adBannerSize.getAdProviders());
		String providerName = adProvider.getProviderName();
		AppLog.info("AdFactory", "Ad Priority : " + providerName);

		switch (providerName)
		{
			case "RedMango Analytics":
				return new InHouseAdProvider(activity, appAdListener, adData);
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

		l_2.e(adPriority, "adPriority");
		l_2.e(activity, "activity");
		l_2.e(appAdListener, "appAdListener");

		final AdPage currentPlacement = findPlacement(adPriority, activity);

		// Ads run only when the page's display flag is "1"; a missing page or any other value
		// returns an empty queue, not null.
		if (!l_2.a(currentPlacement != null ? currentPlacement.getDisplayAd() : null, "1"))
		{
			AppLog.info("AdFactory", "buildAdProviderPriorityQueue() - Ad is disabled for this Page.");
			return new LinkedList<>();
		}

		final AdBannerSize providerGroup = findProviderGroup(currentPlacement);

		Iterable providerList = getProviderList(providerGroup);
		Iterable providers = providerList != null ? providerList : j_2.f();
		Collection list = (List) (new ArrayList());

		for (Object element : providers)
		{
			AdProvider provider = (AdProvider) element;
			l_2.c(providerGroup);
			// Each provider gets its own copy of the group, so setting its provider list leaves
			// providerGroup unchanged for the next iteration.
			AdBannerSize bannerCopy = AdBannerSize.copy$default(providerGroup, 0, null, null, 7, null);
			// Providers without banners get a single default banner
			List<AdBanner> banners = provider.getBanners();
			// The default banner is written onto the provider object itself, so it stays there
			// after this call.
			if (banners == null || banners.isEmpty())
			{
				provider.setBanners(j_2.b(new AdBanner(null, null, null, 0, 15, null)));
			}

			bannerCopy.setAdProviders(j_2.b(provider));


			AdData data = new AdData(String.valueOf(adPriority.getPlatformId()), String.valueOf((currentPlacement != null ? currentPlacement.getPageId() : null).intValue()), false,
					j_2.b(bannerCopy), 4, null);
			BannerAd adProvider = instance.createAdProvider(data, activity, appAdListener, shouldAutoRefresh);

			if (adProvider != null)
			{
				list.add(adProvider);
			}
		}

		// Queue order follows the configured provider order, which sets display priority.
		return new LinkedList<>((List) list);
	}
}
