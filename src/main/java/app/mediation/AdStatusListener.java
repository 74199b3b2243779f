/*
 * Contract for an ad that reports whether it is ready to show and can release its resources.
 */
package app.mediation;

public interface AdStatusListener {

    boolean isReady();

    void release();

}
