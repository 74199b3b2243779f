/*
 * Contract for loaders: register a callback with setCallback, then call load with a context and
 * request parameters.
 */
package app.mediation;

import android.content.Context;

import app.mediation.request.RequestParams;

public interface AdLoader2<R, E extends Exception> {

    void setCallback(AdLoadCallback<R, E> callback);

    void load(Context context, RequestParams params);
}
