/*
 * Holds public, non-final static strings for Facebook ad placement IDs plus a developer store-page
 * link and a privacy-policy link; any code can reassign them at runtime.
 */
package org.torvonex.usvideoplayer.custom;

public class AdConfig {
    public static String FACEBOOK_INTRESTITIAL_ADS = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
    public static String FACEBOOK_Banner_ADS = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";

    public static String Account_Name= "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
    public static String Privacy_po="http://privacy-policy.example/privacy.html";
    public static String FACEBOOK_NATIVE_ADS = "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID";
}
