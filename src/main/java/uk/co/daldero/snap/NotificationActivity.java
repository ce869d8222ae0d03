/*
 * Shows the end-of-game result. It reads the message MainActivity.checkGameOver left in
 * GameTiming, shows the matching winner or draw text in a font loaded from assets, and wires the
 * close button to NotificationCloseListener.
 */
package uk.co.daldero.snap;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

//
// shows the result of a finished game; the
// message is kept in GameTiming
//
public class NotificationActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification);
        final TextView notificationText = findViewById(R.id.tvNotification);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Action_Man.ttf");
        notificationText.setTypeface(tf);
        // Rotation starts at 0, so only a player 2 win in two player mode shows the text turned
        // around.
        notificationText.setRotation(0.0f);
        String notificationMessage = GameTiming.getMessage();
        // The three messages checked here are the ones checkGameOver stores; any other message,
        // such as the empty one deal stores, falls to the last branch.
        if (notificationMessage == "player1won") {
            notificationText.setText(R.string.player1winner);
        } else if (notificationMessage == "player2won") {
            notificationText.setText(R.string.player2winner);
            // in two player mode, turn the text 180 degrees
            // so it faces player 2
            if (GameSettings.getMode() == PlayMode.TWOPLAYER) {
                notificationText.setRotation(180.0f);
            }
        } else if (notificationMessage == "draw") {
            notificationText.setText(R.string.itsadraw);
        } else {
            notificationText.setText("gfghfdg hfh ");
        }

        Button closeButton = findViewById(R.id.btnClose);
        closeButton.setOnClickListener(new NotificationCloseListener(this));
    }

}
