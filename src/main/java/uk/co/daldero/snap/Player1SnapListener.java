package uk.co.daldero.snap;

import android.view.View;

/**
 * Player 1 snaps. On a match, player 1 takes both played stacks and deals next.
 */
class Player1SnapListener implements View.OnClickListener {
    final MainActivity activity;
    Player1SnapListener(MainActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        //
        // clear any outstanding snap timer for automatic snapping
        //
        if (GameSettings.getMode() == PlayMode.SINGLEPLAYER) {
            activity.cancelAutoSnap();
        }
        if (activity.gameState.isSnap()) {
            long snapTime = System.nanoTime();
            // Time from the snap chance to this tap, in milliseconds. For example, 850,000,000 ns
            // / 1,000,000 gives 850. Each sample feeds the AI's snap delay. Only a timed chance
            // gives a sample: two player mode never sets snapChanceTime.
            long roundTripSnapTime = (snapTime - activity.snapChanceTime) / 1000000;
            if (activity.snapChanceTime > 0) {
                GameTiming.addSnapDelay((int)roundTripSnapTime);
            }
            activity.player1SnapImage.setVisibility(View.VISIBLE);
            activity.player2SnapImage.setVisibility(View.INVISIBLE);
            activity.gameState.gatherIntoPlayer1Pile();
            activity.player1StackButton.setImageResource(R.drawable.cardplaceholder);
            activity.player2StackButton.setImageResource(R.drawable.cardplaceholder);
            activity.updateCardsLeft();
            activity.gameState.setTurn(Player.PLAYER1);
            SoundPlayer.playPlayer1Snap(v);
            //
            // player 1 has the next go, so cancel any
            // pending AI click when playing alone
            //
            if (GameSettings.getMode() == PlayMode.SINGLEPLAYER) {
                // A deal timer started when player 2 had the turn is now stale.
                activity.cancelAutoClick();
            }
        }
        activity.checkGameOver();
    }

}
