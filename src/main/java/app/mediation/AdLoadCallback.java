/*
 * Callback that receives either a loaded result or an error, each paired with the request
 * parameters.
 */
package app.mediation;

import app.mediation.request.RequestParams;

public interface AdLoadCallback<R, E extends Exception> {

    void onSuccess(R obj, RequestParams params);

    void onError(E e, RequestParams params);

}
