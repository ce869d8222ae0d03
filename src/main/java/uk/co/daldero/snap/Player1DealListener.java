package uk.co.daldero.snap;

import android.view.View;

/**
 * Player 1 deals a card and records how long the human took since player 2's last card.
 */
class Player1DealListener implements View.OnClickListener {
    final MainActivity activity;
    Player1DealListener(MainActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        if (activity.gameState.getTurn() != Player.PLAYER2) {
            //
            // track how long the human took to respond;
            // add to the delays-list only if this is not the first click
            //
            if (activity.lastDealTime > 0) {
                long dealTime = System.nanoTime();
                long roundTripDealTime = (dealTime - activity.lastDealTime) / 1000000;
                GameTiming.addHumanDelay((int)roundTripDealTime);
            }
            Card cardPlayed = activity.gameState.playPlayer1Card();

            if (cardPlayed != null) {

                //
                // if you are playing against an AI opponent and there
                // is an opportunity to snap, start a timer
                // for the computer detecting it
                //
                if (GameSettings.getMode() == PlayMode.SINGLEPLAYER) {
                    // A new card ends any earlier chance to snap.
                    activity.cancelAutoSnap();
                    if (activity.gameState.isSnap()) {
                        activity.snapChanceTime = System.nanoTime();
                        if (GameSettings.getMode() == PlayMode.SINGLEPLAYER) {
                            activity.startAutoSnap();
                        }
                    }
                }

                String rank = cardPlayed.getRankName();
                String pictureName = String.format("%s%s", cardPlayed.getSuit().toString(), rank).toLowerCase();
                int pictureId = activity.getResources().getIdentifier(pictureName, "drawable",
                        activity.getPackageName());
                activity.player1StackButton.setImageResource(pictureId);
                // The last card has been dealt, so show the empty-pile placeholder.
                if (activity.gameState.player1Pile.size() < 1) {
                    activity.player1DealButton.setImageResource(R.drawable.cardplaceholder);
                }
                activity.updateCardsLeft();
                activity.checkGameOver();

            }

            //
            // when single player and it became the AI
            // opponent's turn, start its automatic click
            //
            if (activity.gameState.getTurn() == Player.PLAYER2)
            {
                // Runs even when no card was dealt. startAutoClick replaces any deal timer already
                // pending.
                if (GameSettings.getMode() == PlayMode.SINGLEPLAYER) {
                    activity.startAutoClick();
                }
            }
        }

    }
}
