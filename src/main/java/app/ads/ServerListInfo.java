/*
 * Holds an ip, an ISP, a list of strings, a URL, a country and a map from strings to Long values,
 * with equality over all six. The URL is the only field with a setter, and country has no getter.
 * The list and the map are returned live by their getters, so callers that change them change this
 * object. The no-argument constructor passes mask 63, so every string is empty and the list and
 * map start as fresh empty collections.
 */
package app.ads;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ServerListInfo {
    private final String ip;
    private String country;
    /**
     * Returned directly by getFastestServerMap, so entries added through that getter change this
     * object's equals and hashCode results.
     */
    private final Map<String, Long> fastestServerMap;
    private final String isp;
    private ArrayList<String> list;
    private String url;

    public final Map<String, Long> getFastestServerMap() {
        return this.fastestServerMap;
    }

    public final String getIp() {
        return this.ip;
    }

    public final String getIsp() {
        return this.isp;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this object's equality
     * and hash. An instance used as a hash key must not be changed this way.
     */
    public final ArrayList<String> getList() {
        return this.list;
    }

    public final String getUrl() {
        return this.url;
    }

    /**
     * Rejects null. Because url is part of hashCode, changing it on an instance already held as a
     * hash key strands that entry.
     */
    public final void setUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "<set-?>");
        this.url = url;
    }

    public ServerListInfo(String ip, String isp, ArrayList<String> list, String url, String country, Map<String, Long> fastestServerMap) {
        Intrinsics.checkNotNullParameter(ip, "ip");
        Intrinsics.checkNotNullParameter(isp, "isp");
        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(country, "country");
        Intrinsics.checkNotNullParameter(fastestServerMap, "fastestServerMap");
        this.ip = ip;
        this.isp = isp;
        this.list = list;
        this.url = url;
        this.country = country;
        this.fastestServerMap = fastestServerMap;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public ServerListInfo(String ip, String isp, ArrayList list, String url, String country, Map map, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // The list and map defaults are created anew on each call, so default instances never
        // share a collection.
        this((mask & 1) != 0 ? "" : ip, (mask & 2) != 0 ? "" : isp, (mask & 4) != 0 ? new ArrayList() : list, (mask & 8) != 0 ? "" : url, (mask & 16) != 0 ? "" : country, (mask & 32) != 0 ? new LinkedHashMap() : map);
    }

    public ServerListInfo() {
        this(null, null, null, null, null, null, 63, null);
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ServerListInfo) {
                ServerListInfo serverListInfo = (ServerListInfo) o;
                // Map equality ignores entry order, so two LinkedHashMap values holding the same
                // pairs in different insertion orders still match. List equality, by contrast,
                // depends on order.
                if (Intrinsics.areEqual(this.ip, serverListInfo.ip) && Intrinsics.areEqual(this.isp, serverListInfo.isp) && Intrinsics.areEqual(this.list, serverListInfo.list) && Intrinsics.areEqual(this.url, serverListInfo.url) && Intrinsics.areEqual(this.country, serverListInfo.country) && Intrinsics.areEqual(this.fastestServerMap, serverListInfo.fastestServerMap)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        String ip = this.ip;
        int mapHash = 0;
        int ipHash = ip != null ? ip.hashCode() : 0;
        String isp = this.isp;
        int ispHash = isp != null ? isp.hashCode() : 0;
        ArrayList<String> list = this.list;
        int listHash = list != null ? list.hashCode() : 0;
        String url = this.url;
        int urlHash = url != null ? url.hashCode() : 0;
        String country = this.country;
        int countryHash = country != null ? country.hashCode() : 0;
        int partial = ((((((((ipHash * 31) + ispHash) * 31) + listHash) * 31) + urlHash) * 31) + countryHash) * 31;
        Map<String, Long> map = this.fastestServerMap;
        if (map != null) {
            mapHash = map.hashCode();
        }
        return partial + mapHash;
    }

    public String toString() {
        return "ServerListInfo(ip=" + this.ip + ", isp=" + this.isp + ", list=" + this.list + ", url=" + this.url + ", country=" + this.country + ", fastestServerMap=" + this.fastestServerMap + ")";
    }
}
