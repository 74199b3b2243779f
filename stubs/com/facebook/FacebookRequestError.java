// Stand-in for the Facebook SDK core: the type of a Graph API error (none occurs here).
package com.facebook;

public class FacebookRequestError {
}
