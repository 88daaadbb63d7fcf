package listener;

import com.jh.adapters.BaseAdapter;

/**
 * Rewarded video events, which the mediation core implements and hands to a rewarded adapter.
 */
public interface AdLoadContext extends AdLoadListenerContext {
    void onVideoStarted(BaseAdapter adapter);

    void onVideoCompleted(BaseAdapter adapter);

    void onVideoRewarded(BaseAdapter adapter, String reward);

    void onVideoClosed(BaseAdapter adapter);
}
