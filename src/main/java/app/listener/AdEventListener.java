/*
 * Six callbacks: five take a single int (a type, a progress value or a code), and onRefresh takes
 * none.
 */
package app.listener;

public interface AdEventListener {
    void onPageChanged(int type);
    void onPageLoaded(int type);
    void onRefresh();
    void onProgressChanged(int progress);
    void onErrorCode(int code);
    void onAdClicked(int type);
}
