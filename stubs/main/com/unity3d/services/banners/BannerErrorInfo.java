// Stand-in for Unity Ads' banner error.
package com.unity3d.services.banners;

public class BannerErrorInfo {
    public String errorCode;
    public String errorMessage;
}
