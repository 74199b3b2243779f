// Stand-in for the Facebook SDK core: a Graph API response; the local answers carry no error.
package com.facebook;

public class GraphResponse {
    public FacebookRequestError getError() {
        return null;
    }
}
