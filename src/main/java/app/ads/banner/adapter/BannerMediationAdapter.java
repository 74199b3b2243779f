package app.ads.banner.adapter;

import app.mediation.AbstractAdLoader;
import app.mediation.AdNetwork;

/**
 * Banner loader of one mediated network.
 */
public abstract class BannerMediationAdapter<V extends AdNetwork>
        extends AbstractAdLoader<AdResponse, com.fyber.ads.banners.mediation.a_2> {

    public V provider;

    public BannerMediationAdapter(V provider) {
        this.provider = provider;
    }
}
