/*
 * Starts a game for two people. The mode is set before MainActivity opens, because its onCreate
 * wires player 2's buttons only in this mode.
 */
package uk.co.daldero.snap;

import android.content.Intent;
import android.view.View;

class TwoPlayerListener implements View.OnClickListener {
    final StartActivity activity;
    TwoPlayerListener(StartActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        Intent startIntent = new Intent(v.getContext(), MainActivity.class);
        GameSettings.setMode(PlayMode.TWOPLAYER);
        activity.startActivity(startIntent);
    }
}
