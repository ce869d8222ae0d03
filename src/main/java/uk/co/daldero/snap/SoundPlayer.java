/*
 * Plays the game's sound effects from raw resources and skips all of them while GameTiming's
 * shared mute flag is set. Callers pass either a Context or a View whose context is used.
 */
package uk.co.daldero.snap;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

/**
 * Each call creates a new MediaPlayer, starts it at once and releases it when it finishes. Nothing
 * plays while muted.
 */
public class SoundPlayer {
    public static void playPlayer2Snap(Context context) {
        if (!GameTiming.isMuted()) {
            play(MediaPlayer.create(context, R.raw.player2snap));
        }
    }

    public static void playPlayer1Snap(View v) {
        if (!GameTiming.isMuted()) {
            play(MediaPlayer.create(v.getContext(), R.raw.player1snap));
        }
    }

    public static void playWonSound(View v) {
        if (!GameTiming.isMuted()) {
            play(MediaPlayer.create(v.getContext(), R.raw.won));
        }
    }

    public static void playGameOverSound(View v) {
        if (!GameTiming.isMuted()) {
            play(MediaPlayer.create(v.getContext(), R.raw.robotgameover));
        }
    }

    /**
     * The release listener is attached before start, so the player is released as soon as playback
     * ends, however short the clip.
     */
    private static void play(MediaPlayer player) {
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
