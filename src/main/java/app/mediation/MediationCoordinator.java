/*
 * Process-wide registry that maps lowercase network names to AdNetwork instances and routes load,
 * show and availability checks to the matching network. The map starts with one built-in entry.
 * startAdapters extends it once: it finds an adapter starter class by reflection and merges in the
 * networks that class returns. Every lookup lowercases the name with the English locale, so
 * callers may pass any case. Unknown networks yield an empty name, false, null, or a Future whose
 * callable yields false, rather than an exception.
 */
package app.mediation;

import android.app.Activity;
import android.content.Context;

import app.ads.banner.adapter.AdResponse;
import app.ads.interstitial.callback.InterstitialCallback;
import app.ads.request.AdRequest;
import app.requesters.core.loading.VpnManager;
import app.utils.CollectionUtils;
import app.utils.RequestSource;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.utils.FyberLogger;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Mediation coordinator is the raw abstraction that takes in the requests
 * and delegates them to the selected/chosen network, while providing the user
 * with an agnostic interface in order to interact with.
 */
public final class MediationCoordinator {

    /**
     * Every put in this class lowercases the key with Locale.ENGLISH, and the lookups depend on
     * that.
     */
    public Map<String, AdNetwork> adapters;
    /**
     * Set as soon as startAdapters is first entered, before the start work runs, so later calls
     * return true without starting again, whatever the first outcome was.
     */
    public boolean started;

    public static final MediationCoordinator instance = new MediationCoordinator();

    public MediationCoordinator() {
        this.started = false;
        adapters =new HashMap<>();
        // Registered under "fyber" so the built-in network resolves even when no adapters are
        // started.
        adapters.put("Fyber".toLowerCase(Locale.ENGLISH), new FyberAdNetwork()); //always present
    }

    public final String getAdapterName(String networkId) {
        // networkId must be non-null because it is lowercased before the lookup; an unknown id
        // gives an empty string.
        AdNetwork adapter = adapters.get(networkId.toLowerCase(Locale.ENGLISH));
        return (adapter!=null)? adapter.getName():"";
    }

    public final VpnManager getRequester(final String networkName, final AdFormat adFormat) {
        // canShow first confirms that the network exists and has an adapter for the format, so the
        // second map lookup cannot return null; the loader itself may still be null if nothing has
        // built it.
        return canShow(networkName, adFormat)? adapters.get(networkName.toLowerCase(Locale.ENGLISH)).getLoader(adFormat):null;
    }

    public final boolean canShow(final String networkName, final AdFormat adFormat) {
        AdNetwork adapter=adapters.get(networkName.toLowerCase(Locale.ENGLISH));
        return (adapter!=null)? adapter.canShow(adFormat):false;
    }

    public final boolean startAdapters(final Activity context, RequestSource source) throws ExecutionException, InterruptedException {
        if (started) { return true; }
        // Set before the blocking call, so the flag stays set even if the start throws or returns
        // false.
        started = true;
        // blocks until the adapters have been started
        return Fyber.b().d(new StartAdaptersCallable(context, source)).get();
    }

    public final Future<Boolean> loadBanner(final Context context, final AdRequest request, final VpnManager.ResultCallback<AdResponse> callback) {
        final String network = request.getNetworkName().toLowerCase(Locale.ENGLISH);
        AdNetwork adapter = adapters.get(network);
        // Example: a request naming "FYBER" finds the built-in entry under "fyber", while a
        // request naming an unregistered network gets the falseFuture result instead of a load.
        return (adapter != null)? adapter.loadBanner(context, request, callback) : falseFuture();
    }

    public final Future<Boolean> loadInterstitial(final Context context, final AdRequest request) {
        final String network = request.getNetworkName().toLowerCase(Locale.ENGLISH);
        AdNetwork adapter = adapters.get(network);
        return (adapter != null)? adapter.loadInterstitial(context, request) : falseFuture();
    }

    public final boolean showInterstitial(final Activity activity, InterstitialCallback callback) {
        boolean canShow=false;
        // The network is taken from the request stored on the callback; with no request, nothing
        // is shown and false is returned.
        AdRequest childRequest=callback.getAdRequest();
        if (childRequest!=null) {
            String network = childRequest.getNetworkName().toLowerCase(Locale.ENGLISH);

            // Only networks with an interstitial adapter are used, and for those canShow
            // guarantees that the lookup below is non-null.
            if (canShow(network, AdFormat.INTERSTITIAL)) {
                AdNetwork adapter = adapters.get(network);
                adapter.showInterstitial(activity, callback);
                // True means the show was handed to the adapter, not that an ad was displayed.
                canShow = true;
            }
        }

        return canShow;
    }

    public final void notifyAdapters(int adapterEvent) {
        if (CollectionUtils.isNotEmpty(adapters)) {
            // Each registered network, including the built-in one, gets the event, in no defined
            // order because the map is a HashMap.
            for(AdNetwork network : adapters.values()) {
                network.onAdapterEvent(adapterEvent);
            }
        }
    }

    /**
     * Returns a Future whose callable yields false, so load callers get a Future<Boolean> even for
     * unknown networks.
     */
    public final Future<Boolean> falseFuture() {
        return Fyber.b().d(new Callable<Boolean>() {
                                            @Override
                                            public Boolean call() throws Exception {
                                                return false;
                                            }
                                        });
    }

    /**
     * Performs the reflective start. It asks the starter class how many adapters it has and, if
     * there are any, starts them with the activity and a Future of the source's parameters. It
     * then merges the returned networks into adapters under lowercased keys.
     */
    private final class StartAdaptersCallable implements Callable<Boolean> {
        private RequestSource source;
        private Activity context;

        StartAdaptersCallable(final Activity context, final RequestSource source) {
            this.context = context;
            this.source = source;
        }

        @Override
        public Boolean call() throws Exception {
            try {
                // the adapter starter class is generated at compile time and looked up by name
                Class<?> mediationAdapterStarter = Class.forName("com.fyber.mediation.MediationAdapterStarter");
                Method  adaptersCount = mediationAdapterStarter.getMethod("getAdaptersCount");
                // Invoked with a null receiver, so it is called as a static method; any failure
                // here, including a failed cast, ends in the generic catch and returns false.
                Integer count = (Integer) adaptersCount.invoke(null);
                if (count.intValue() > 0) {
                    // Parameters are passed to the starter as a Future rather than a map; a null
                    // source gives an empty HashMap.
                    final Future<Map> paramsFuture = Fyber.b().d(new Callable<Map>() {
                        @Override
                        public Map call() throws Exception {

                            return  (source != null) ? source.getParams() : new HashMap<String, Object>();
                        }
                    });
                    Method  startAdapters = mediationAdapterStarter.getMethod("startAdapters", Activity.class, Future.class);
                    // A null result would throw at isEmpty and be caught below, which returns
                    // false.
                    Map<String, AdNetwork> startedAdapters = (Map)startAdapters.invoke(null, context, paramsFuture);
                    if (!startedAdapters.isEmpty()) {
                        for (Map.Entry<String, AdNetwork> e: startedAdapters.entrySet()) {
                            // Keys are lowercased to match the lookups, and a started network
                            // whose key already exists replaces it, including the built-in "fyber"
                            // entry.
                            adapters.put(e.getKey().toLowerCase(Locale.ENGLISH), e.getValue());
                        }
                    }
                } else {
                    FyberLogger.c("MediationCoordinator", "No mediation adapters to start");
                }
            } catch (ClassNotFoundException cnfe) {
                // Reached when the starter class is absent from the classpath; the start reports
                // false while started stays true.
                FyberLogger.c("MediationCoordinator", "There was an issue starting mediation for this session");
                FyberLogger.c("MediationCoordinator", "MediationAdapterStarter class was not found. (if you're currently not using mediation, disregard this message)\n" +
                        "It could mean that there's a proguard entry missing - \"-keep class com.fyber.mediation.MediationAdapterStarter { *;}\"\n" +
                        "Or the annotation processor did not run at compile time.");
                return false;
            } catch (Exception e) {
                FyberLogger.c("MediationCoordinator", "There was an issue starting mediation for this session - " + e.getMessage());
                FyberLogger.c("MediationCoordinator", "Make sure you're currently using 'fyber-annotations-compiler' 1.5.+ \n" +
                        "and that you have following proguard entry - \"-keep class com.fyber.mediation.MediationAdapterStarter { *;}\"");
                return false;
            }
            FyberLogger.c("MediationCoordinator", "Finished sending \"start\" to all the adapters");

            // True even when the count is zero or no networks were returned; only exceptions
            // produce false.
            return true;
        }
    }
}
