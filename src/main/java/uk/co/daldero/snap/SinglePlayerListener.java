/*
 * Starts a game against the computer. The mode is stored before the game screen opens, because
 * MainActivity reads it in onCreate to decide who plays player 2.
 */
package uk.co.daldero.snap;

import android.content.Intent;
import android.view.View;

class SinglePlayerListener implements View.OnClickListener {
    final StartActivity activity;
    SinglePlayerListener(StartActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        Intent startIntent = new Intent(v.getContext(), MainActivity.class);
        GameSettings.setMode(PlayMode.SINGLEPLAYER);
        activity.startActivity(startIntent);
    }
}
