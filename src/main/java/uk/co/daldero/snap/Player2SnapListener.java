/*
 * Sends a tap on player 2's stack to MainActivity.snapPlayer2, which gathers the cards only when
 * the tops match.
 */
package uk.co.daldero.snap;

import android.view.View;

class Player2SnapListener implements View.OnClickListener {
    final MainActivity activity;
    Player2SnapListener(MainActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.snapPlayer2();
    }

}
