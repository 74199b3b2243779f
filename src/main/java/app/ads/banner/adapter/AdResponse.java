package app.ads.banner.adapter;

/**
 * Answer of a mediated banner request.
 */
public class AdResponse {
}
