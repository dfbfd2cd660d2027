/*
 * A named, FullScreenAd-typed subclass of c_2, used as the callback type of FullScreenAd.load.
 */
package ads.loader;

import s4.c_2;

public class AdLoaderProvider extends c_2<FullScreenAd>
{
}
