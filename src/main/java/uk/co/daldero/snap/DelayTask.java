/*
 * Sleeps on a background thread for a given number of milliseconds, then calls its DelayCallback
 * on the main thread unless it was cancelled first. MainActivity uses one task per pending
 * computer move and cancels the task to drop that move.
 */
package uk.co.daldero.snap;

import android.os.AsyncTask;

public class DelayTask extends AsyncTask<Integer, Integer, Boolean> {

    private DelayCallback cb;

    @Override
    protected Boolean doInBackground(Integer... delay) {

        Boolean result = false;
        try {
            // wait for the requested delay in milliseconds
            Thread.sleep(delay[0]);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // cancel(true) interrupts the sleep, so this check is what stops a cancelled task from
        // reporting success.
        if (!isCancelled()) {
            result = true;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        notifyCallback(result);
    }

    protected void notifyCallback(Boolean result) {
        if (result) {
            cb.onTimeout();
        }
    }

    public void setCallback(DelayCallback callback) {
        cb = callback;
    }

}
