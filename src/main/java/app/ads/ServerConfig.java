/*
 * Describes a test server setup: an ip, a service provider, lists of download, upload and
 * ping-test URLs, and a test duration. The constructor rejects null strings and lists and stores
 * each list by reference. Later changes made through the caller's list, or through
 * getListDownloadUrl and getListUploadUrl, therefore show in this object and change its equality
 * and hash. It implements Serializable, so its fields take part in default Java serialization, and
 * the lists held must themselves be serializable for that to succeed.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;
import java.io.Serializable;
import java.util.List;

public final class ServerConfig implements Serializable {
    private String ip;
    private List<String> listDownloadUrl;
    private List<String> listPingTestUrl;
    private List<String> listUploadUrl;
    private String serviceProvider;
    /**
     * A plain int with no unit or range check in this class; zero or a negative value is stored as
     * given.
     */
    private int testDuration;

    public final List<String> getListDownloadUrl() {
        return this.listDownloadUrl;
    }

    public final List<String> getListUploadUrl() {
        return this.listUploadUrl;
    }

    public final int getTestDuration() {
        return this.testDuration;
    }

    /**
     * The argument order differs from the field order: serviceProvider comes second and
     * testDuration fifth, before the ping-test list, so positional calls must follow this
     * signature.
     */
    public ServerConfig(String ip, String serviceProvider, List<String> listDownloadUrl, List<String> listUploadUrl, int testDuration, List<String> listPingTestUrl) {
        Intrinsics.checkNotNullParameter(ip, "ip");
        Intrinsics.checkNotNullParameter(serviceProvider, "serviceProvider");
        Intrinsics.checkNotNullParameter(listDownloadUrl, "listDownloadUrl");
        Intrinsics.checkNotNullParameter(listUploadUrl, "listUploadUrl");
        Intrinsics.checkNotNullParameter(listPingTestUrl, "listPingTestUrl");
        this.ip = ip;
        this.serviceProvider = serviceProvider;
        this.listDownloadUrl = listDownloadUrl;
        this.listUploadUrl = listUploadUrl;
        this.testDuration = testDuration;
        this.listPingTestUrl = listPingTestUrl;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ServerConfig) {
                ServerConfig serverConfig = (ServerConfig) o;
                // List equality compares elements in order, so the same URLs in a different order
                // make two configs unequal.
                if (Intrinsics.areEqual(this.ip, serverConfig.ip) && Intrinsics.areEqual(this.serviceProvider, serverConfig.serviceProvider) && Intrinsics.areEqual(this.listDownloadUrl, serverConfig.listDownloadUrl) && Intrinsics.areEqual(this.listUploadUrl, serverConfig.listUploadUrl) && this.testDuration == serverConfig.testDuration && Intrinsics.areEqual(this.listPingTestUrl, serverConfig.listPingTestUrl)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        String ip = this.ip;
        int pingTestHash = 0;
        int ipHash = ip != null ? ip.hashCode() : 0;
        String serviceProvider = this.serviceProvider;
        int serviceProviderHash = serviceProvider != null ? serviceProvider.hashCode() : 0;
        List<String> downloadUrls = this.listDownloadUrl;
        int downloadHash = downloadUrls != null ? downloadUrls.hashCode() : 0;
        List<String> uploadUrls = this.listUploadUrl;
        int uploadHash = uploadUrls != null ? uploadUrls.hashCode() : 0;
        // testDuration enters the sum as its own int value with no hash call. The order is ip,
        // serviceProvider, the download list, the upload list, testDuration, then the ping list,
        // each step multiplied by 31.
        int partial = ((((((((ipHash * 31) + serviceProviderHash) * 31) + downloadHash) * 31) + uploadHash) * 31) + this.testDuration) * 31;
        List<String> pingTestUrls = this.listPingTestUrl;
        if (pingTestUrls != null) {
            pingTestHash = pingTestUrls.hashCode();
        }
        return partial + pingTestHash;
    }

    public String toString() {
        return "ServerConfig(ip=" + this.ip + ", serviceProvider=" + this.serviceProvider + ", listDownloadUrl=" + this.listDownloadUrl + ", listUploadUrl=" + this.listUploadUrl + ", testDuration=" + this.testDuration + ", listPingTestUrl=" + this.listPingTestUrl + ")";
    }
}
