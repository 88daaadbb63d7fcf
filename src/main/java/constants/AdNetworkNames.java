package constants;

/**
 * Network names as the mediating SDKs report them.
 */
public class AdNetworkNames {
    public static final String APPLOVIN = "AppLovin";
    public static final String APPLOVIN_EXCHANGE = "APPLOVIN_EXCHANGE";
    public static final String ADMOB = "AdMob";
    public static final String GOOGLE_ADMOB = "Google AdMob";
}
