/*
 * Base for loaders that hold the request parameters and a result callback, and expose the
 * parameters as a string map, or an empty map when none are set.
 */
package app.mediation;

import app.mediation.request.RequestParams;

import java.util.Collections;
import java.util.Map;

public abstract class AbstractAdLoader<R, E extends Exception> implements AdLoader2<R, E> {

    public RequestParams  params;
    public AdLoadCallback<R, E> callback;

    @Override
    public void setCallback(AdLoadCallback<R, E> callback) {
        this.callback = callback;
    }

    public Map<String, String> getParamMap() {
        return params != null ? params.getStringMapView() : Collections.emptyMap();
    }

}
