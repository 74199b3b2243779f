/*
 * Keeps one OkHttpClient for the whole process and an ordered list of base URLs that the failover
 * requests try in turn. Construction fills the list from app host info, or a single debug URL,
 * adds fallback hosts if it is still empty, builds the client, and restores a saved preferred
 * index only if the stored list matches the current one. Each request works on a copy of ipList;
 * when one succeeds on a later host it calls onIpIndexChanged, which moves that host to the front
 * and saves the index. requestAsync appends a path to each base, while requestAsyncWithHostReplace
 * swaps the base prefix of a full URL.
 */
package k.k.http;

import android.app.Application;
import android.text.TextUtils;

import com.zhy.http.okhttp.utils.Platform;

import app.tools.PrefsStore;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.listener.HttpCallback;
import app.alvirio.SkyAppInfo;
import app.util.InputValidator;

import k.k.monitor.IpIndexMonitor;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.vpn.beans.vpn.HostInfo;
import me.elrania.app.vpn.utils.JsonUtils;

import okhttp3.OkHttpClient;

public class HttpManager implements IpIndexMonitor {
    /**
     * volatile, so the double-checked locking in getInstance never hands out a reference to a
     * partly built instance.
     */
    public static volatile HttpManager instance;
    public OkHttpClient httpClient;
    public Application application;
    public Platform platform;
    /**
     * The list order is the order requests try hosts; index 0 is the preferred host. It is a
     * synchronized list because the swaps in updateIpIndex can run while requests copy it.
     */
    public List<String> ipList;
    /**
     * The last host index a request reported as successful; 0 means the first host worked and
     * nothing was moved.
     */
    public int ipIndex;

    public HttpManager(Application content) {
        this.application = content;
        DTLog.i("HttpManager", " HttpManager(Context context)-- ");
        try {
            // Order matters: initIpIndex compares the filled list with the stored JSON, so the
            // list has to be filled first, and initHttpClient sets platform for every request. An
            // exception skips the remaining steps and is only logged.
            ipList = Collections.synchronizedList(new ArrayList<String>());
            initIpList();
            initHttpClient();
            initIpIndex();
        } catch (Exception e) {
            DTLog.i("HttpManager", "HttpManage" + e);
        }
    }

    public static HostnameVerifier createHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    /**
     * The application argument is used only by the first call that creates the instance; later
     * calls ignore it.
     */
    public static HttpManager getInstance(Application application) {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager(application);
                }
            }
        }
        return instance;
    }

    /**
     * Builds a TLS context from the default trust managers; on any setup error it returns null,
     * and initHttpClient then builds a client without a custom socket factory.
     */
    public static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory sSLSocketFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, createTrustManagers(), new SecureRandom());
            sSLSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sSLSocketFactory;
    }

    public static TrustManager[] createTrustManagers() {
        TrustManager[] trustManagers = null;
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null keystore makes the factory use the platform's default trusted certificates.
            tmf.init((KeyStore) null);
            trustManagers = tmf.getTrustManagers();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return trustManagers;
    }

    @Override
    public void onIpIndexChanged(int index) {
        DTLog.i("HttpManager", "ipIndexMonitor-- " + index + "ddd" + ipIndex);
        if (index != 0 && ipIndex != index) {
            ipIndex = index;
            DTLog.i("HttpManager", "ipIndexMonitor--  qqqqqqqq  " + index + "ddd" + ipIndex);
            updateIpIndex();
        }
    }

    public void requestAsync(HttpCallback callback, String requestUrl, int requestCode, int requestType) {
        try {
            // Guarantees at least one host before the request copies the list.
            ensureIpList();
            // The api version header is fixed at "1".
            IpFailoverRequest request = new IpFailoverRequest(ipList, httpClient, "1", InputValidator.getAppVersion(application),platform);
            request.execute(callback, requestUrl, requestCode, requestType, this);
        } catch (Exception e) {
            DTLog.i("HttpManager", "httpAsyn-- " + e);
        }
    }

    public void requestAsyncWithHostReplace(HttpCallback callback, String requestUrl, int requestCode, int requestType) {
        try {
            ensureIpList();
            HostFailoverRequest request = new HostFailoverRequest(ipList, httpClient, "1", InputValidator.getAppVersion(application),platform);
            request.execute(callback, requestUrl, requestCode, requestType, this);
        } catch (Exception e) {
            DTLog.i("HttpManager", "httpAsyn-- " + e);
        }
    }

    public void initHttpClient() {
        // platform is fetched once and handed to each request, which posts its callbacks through
        // it.
        if (platform == null) {
            platform = Platform.get();
        }
        if (httpClient == null) {
            try {
                // If the custom factory is null or the builder throws, httpClient stays null and
                // the block below builds a client with the same ten-second timeouts and OkHttp's
                // default TLS settings.
                if (HttpManager.createSslSocketFactory() != null) {
                    httpClient = new OkHttpClient().newBuilder().retryOnConnectionFailure(true)
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .sslSocketFactory(HttpManager.createSslSocketFactory())
                            .hostnameVerifier(HttpManager.createHostnameVerifier())
                            .build();
                }
            } catch (Exception e) {
            }
            if (httpClient == null) {
                httpClient = new OkHttpClient().newBuilder().retryOnConnectionFailure(true)
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .build();
            }
        }
    }

    /**
     * The saved index is used only when the stored JSON list equals the current list, because an
     * index into a different list could point at another host. Otherwise the current list is saved
     * and the index is not restored; a saved index of 0 changes nothing either way.
     */
    public void initIpIndex() {
        try {
            String localIpList = PrefsStore.getHttpIpLists();
            String serviceIpList = JsonUtils.Object2Json(ipList);
            if (!TextUtils.isEmpty(localIpList)&&TextUtils.equals(localIpList,serviceIpList)) {
                DTLog.i("HttpManager", localIpList + "initIpIndex-- true" + serviceIpList);
                onIpIndexChanged(PrefsStore.getHttpIpIndex());
            } else {
                DTLog.i("HttpManager", localIpList + "initIpIndex-- false" + serviceIpList);
                PrefsStore.setHttpIpLists(serviceIpList);
            }
        } catch (Exception e) {
        }

    }


    /**
     * Release builds add domains, then ELB HTTP entries, then ELB HTTPS entries, so domains are
     * tried first; debug builds use one development URL. Clearing first keeps a repeated call from
     * duplicating entries.
     */
    public void initIpList() {
        DTLog.i("HttpManager", "initIpList initIpList-- ");
        if (ipList != null) {
            ipList.clear();
        }
        if (!DTLog.isDbg()) {
            HostInfo hostInfo = SkyAppInfo.getInstance().getHostInfo();
            if (hostInfo != null && hostInfo.getDomainList() != null && hostInfo.getDomainList().size() > 0) {
                ipList.addAll(hostInfo.getDomainList());
            }
            if (hostInfo != null && hostInfo.getElbHttpList() != null && hostInfo.getElbHttpList().size() > 0) {
                ipList.addAll(hostInfo.getElbHttpList());
            }
            if (hostInfo != null && hostInfo.getElbHttpsList() != null && hostInfo.getElbHttpsList().size() > 0) {
                ipList.addAll(hostInfo.getElbHttpsList());
            }
        } else {
            ipList.add("https://dev-server.service-api.example/webapi");
        }
        ensureIpList();
    }


    /**
     * Example: list [A, B, C] with ipIndex 2 becomes [C, B, A], and 2 is saved. In debug builds,
     * or when the index is outside the list, the index falls back to 0.
     */
    public synchronized void updateIpIndex() {
        try {
            if (DTLog.isDbg() || ipIndex >= ipList.size()) {
                ipIndex = 0;
                PrefsStore.setHttpIpIndex(0);
            } else {
                DTLog.i("HttpManager", "ipIndexMonitor-- " + "ddd" + ipIndex);
                // move the working host to the front of the list
                Collections.swap(ipList, ipIndex, 0);
                PrefsStore.setHttpIpIndex(ipIndex);
            }
        } catch (Exception e) {
            DTLog.i("HttpManager", "setIpLists--  setIpLists  " + e);
        }
    }

    /**
     * The fallback hosts are added only when the list is empty, so hosts from the app's host info
     * always take their place.
     */
    public void ensureIpList() {
        if (ipList == null) {
            ipList = Collections.synchronizedList(new ArrayList<String>());
        }
        if (ipList == null || ipList.size() == 0) {
            if (DTLog.isDbg()) {
                ipList.add("https://dev-server.service-api.example/webapi");
            } else {
                ipList.add("https://cdn-a.service-api.example/webapi");
                ipList.add("https://cdn-b.service-api.example/webapi");
                ipList.add("https://cdn-c.service-api.example/webapi");
                ipList.add("https://api.service-backup.example/webapi");
            }
        }
    }


}
