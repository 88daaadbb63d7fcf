package listener;

import com.jh.adapters.BaseAdapter;

/**
 * Banner events, which the mediation core implements and hands to a banner adapter. The
 * interstitial and rewarded listeners add to them.
 */
public interface AdCallback {
    void onBidPrice(BaseAdapter adapter, double price);

    void onRequestSuccess(BaseAdapter adapter);

    void onRequestFail(BaseAdapter adapter, String msg);

    void onShow(BaseAdapter adapter);

    void onShowError(BaseAdapter adapter, int code, String msg);

    void onClick(BaseAdapter adapter);

    void onClose(BaseAdapter adapter);
}
