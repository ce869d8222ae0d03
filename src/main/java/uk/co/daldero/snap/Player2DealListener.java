/*
 * Sends a tap on player 2's pile to MainActivity.dealPlayer2Card, which ignores it on player 1's
 * turn.
 */
package uk.co.daldero.snap;

import android.view.View;

class Player2DealListener implements View.OnClickListener {
    final MainActivity activity;
    Player2DealListener(MainActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.dealPlayer2Card();
    }

}
