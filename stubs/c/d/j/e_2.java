// Stand-in for an obfuscated Fyber SDK interface (R8 name c.d.j.e_2): the request callback.
package c.d.j;

import android.content.Intent;

import com.fyber.ads.AdFormat;
import com.fyber.requesters.RequestError;

public interface e_2 {
    void onAdAvailable(Intent intent);

    void onAdNotAvailable(AdFormat adFormat);

    void onRequestError(RequestError requestError);
}
