package app.ads.rewarded.adapter;

import app.mediation.AbstractAdLoader;
import app.mediation.AdNetwork;

/**
 * Rewarded-video loader of one mediated network.
 */
public abstract class RewardedMediationAdapter<V extends AdNetwork>
        extends AbstractAdLoader<Boolean, com.fyber.exceptions.a_2> {

    public V provider;

    public RewardedMediationAdapter(V provider) {
        this.provider = provider;
    }
}
