/*
 * No-op InterceptListener, so subclasses override only the callbacks they need.
 */
package app.showcase.listener;

public class EmptyInterceptListener implements InterceptListener {

    @Override
    public void onIntercept() {

    }
    @Override
    public void onClick() {

    }
}
