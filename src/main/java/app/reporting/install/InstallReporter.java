/*
 * Reporter for app installs: it targets the "installs" endpoint, marks the request as an install,
 * and does nothing on completion. The create factory refuses advertiser app ids, while the public
 * constructor performs only the base class's empty check.
 */
package app.reporting.install;

import app.identity.AppIdentity;
import app.reporting.AbstractReporter;
import app.utils.BasicInfoHolder;

import com.fyber.Fyber;
import com.fyber.exceptions.IdException;

public final class InstallReporter extends AbstractReporter {

    public InstallReporter(String appId) {
        super(appId);
    }

    /**
     * Only this path rejects advertiser app ids; calling the constructor directly skips that
     * check.
     */
    public static InstallReporter create(String appId) throws IdException {
        if (AppIdentity.isAdvertiserAppId(appId)) {
            throw new IdException("Advertiser AppID cannot be used to report an appstart");
        }

        return new InstallReporter(appId);
    }

    @Override
    public final String getTag() { return "InstallReporter"; }

    @Override
    public final String getEndpoint() { return "installs"; }

    @Override
    public final ReportResponseHandler getResponseHandler() {
        // A new handler is built on each call, with a tag that matches the reporter's.
        return new ReportResponseHandler() {
            @Override
            public final String getTag() {
                return "InstallReporter";
            }

            @Override
            public final void onComplete() {
                //nothing to do
            }
        };
    }

    @Override
    public final AppIdentity getIdentity() { return Fyber.b().n(); }

    @Override
    public final BasicInfoHolder decorate(BasicInfoHolder builder) {
        return builder.setInstall(true);
    }

}
