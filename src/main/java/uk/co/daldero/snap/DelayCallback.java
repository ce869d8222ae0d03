/*
 * The action a DelayTask runs on the main thread when its delay ends without being cancelled.
 */
package uk.co.daldero.snap;

public interface DelayCallback {

    void onTimeout();

}
