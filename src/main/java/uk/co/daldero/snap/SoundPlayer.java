package uk.co.daldero.snap;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

/**
 * Each call creates a new MediaPlayer and starts it at once. Nothing plays while muted.
 */
public class SoundPlayer {
    public static void playPlayer2Snap(Context context) {
        if (!GameTiming.isMuted()) {
            MediaPlayer.create(context, R.raw.player2snap).start();
        }
    }

    public static void playPlayer1Snap(View v) {
        if (!GameTiming.isMuted()) {
            MediaPlayer.create(v.getContext(), R.raw.player1snap).start();
        }
    }

    public static void playWonSound(View v) {
        if (!GameTiming.isMuted()) {
            MediaPlayer.create(v.getContext(), R.raw.won).start();
        }
    }

    public static void playGameOverSound(View v) {
        if (!GameTiming.isMuted()) {
            MediaPlayer.create(v.getContext(), R.raw.robotgameover).start();
        }
    }
}
