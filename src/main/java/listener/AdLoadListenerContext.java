package listener;

/**
 * Interstitial events, which the mediation core implements and hands to an interstitial adapter.
 */
public interface AdLoadListenerContext extends AdCallback {
}
