/*
 * Runs the game screen. It takes the GameState from a retained fragment or deals a new one, wires
 * tap listeners to the card buttons, and redraws piles, counts and turn labels after each move. In
 * single player mode, two DelayTask timers stand in for player 2: one's callback calls
 * dealPlayer2Card and the other's calls snapPlayer2. Each move cancels and restarts the relevant
 * timer, so at most one of each is pending. checkGameOver ends play.
 */
package uk.co.daldero.snap;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class MainActivity extends Activity {

    /**
     * The same object the fragment holds, so moves made here survive recreation of the activity.
     */
    GameState gameState;
    ImageButton player1DealButton, player1StackButton,
                player2DealButton, player2StackButton;
    TextView player1CardsLeftText, player2CardsLeftText,
         player1GoText, player2GoText;
    ImageView player1SnapImage, player2SnapImage;

    // the last time player 2 dealt a card (if any);
    // used to measure how long the human takes to respond
    long lastDealTime = 0;

    // AI opponent deal clicks that are made automatically
    DelayTask autoClickTask;

    // AI opponent snaps that are made automatically
    // when a dealt card left a chance to snap
    DelayTask autoSnapTask;

    // the last time a dealt card created a chance to snap
    long snapChanceTime = 0;

    /**
     * A retained fragment stored under the tag "data"; it keeps the GameState between activity
     * instances.
     */
    private GameStateFragment dataFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game);

        player1DealButton = findViewById(R.id.btnPlayer1Deal);
        player1StackButton = findViewById(R.id.btnPlayer1Stack);
        player2DealButton = findViewById(R.id.btnPlayer2Deal);
        player2StackButton = findViewById(R.id.btnPlayer2Stack);
        player1CardsLeftText = findViewById(R.id.txtPlayer1CardsLeft);
        player2CardsLeftText = findViewById(R.id.txtPlayer2CardsLeft);
        player1GoText = findViewById(R.id.txtPlayer1GoNow);
        player2GoText = findViewById(R.id.txtPlayer2GoNow);
        player1SnapImage = findViewById(R.id.imgPlayer1Snap);
        player2SnapImage = findViewById(R.id.imgPlayer2Snap);

        FragmentManager fm = getFragmentManager();
        dataFragment = (GameStateFragment) fm.findFragmentByTag("data");
        // No retained fragment means a fresh start, so a new game is dealt. Otherwise the saved
        // game is redrawn, which also restarts player 2's timer when it is player 2's turn.
        if (dataFragment == null) {
            dataFragment = new GameStateFragment();
            fm.beginTransaction().add(dataFragment, "data").commit();
            gameState = new GameState();
            gameState.deal();
            dataFragment.setGameState(gameState);
        } else {
            gameState = dataFragment.getGameState();
            updateCardImages();
        }

        player1StackButton.setOnClickListener(new Player1SnapListener(this));
        player1DealButton.setOnClickListener(new Player1DealListener(this));
        // Player 2's buttons respond to taps only in two player mode; in single player mode the
        // timers act for that player.
        if (GameSettings.getMode() == PlayMode.TWOPLAYER) {
            player2StackButton.setOnClickListener(new Player2SnapListener(this));
            player2DealButton.setOnClickListener(new Player2DealListener(this));
        }
        updateCardsLeft();
    }

    /**
     * Draws each pile as a card back or a placeholder, and each played stack as its top card.
     */
    private void updateCardImages() {
        if (gameState.player1Pile.size() > 0) {
            player1DealButton.setImageResource(R.drawable.playingcardback);
        } else {
            player1DealButton.setImageResource(R.drawable.cardplaceholder);
        }
        if (gameState.player2Pile.size() > 0) {
            player2DealButton.setImageResource(R.drawable.playingcardback);
        } else {
            player2DealButton.setImageResource(R.drawable.cardplaceholder);
        }

        if (gameState.player1Played.size() > 0) {
            Card topCard = gameState.player1Played.get(gameState.player1Played.size() - 1);
            showCard(topCard, player1StackButton);
        } else {
            player1StackButton.setImageResource(R.drawable.cardplaceholder);
        }
        if (gameState.player2Played.size() > 0) {
            Card topCard = gameState.player2Played.get(gameState.player2Played.size() - 1);
            showCard(topCard, player2StackButton);
        } else {
            player2StackButton.setImageResource(R.drawable.cardplaceholder);
        }

        // Only onCreate's restore path calls this, so player 2's deal timer is started again here
        // when player 2 is due to deal.
        if (GameSettings.getMode() == PlayMode.SINGLEPLAYER) {
            if (gameState.turn == Player.PLAYER2) {
                // this button press is expected to come from
                // a random human button press, but we're simulating it
                startAutoClick();
            }
        }
    }

    /**
     * Builds the drawable name from the suit name and the rank name, lowercased: the queen of
     * hearts gives "heartsqueen" and the 7 of spades gives "spades7". getIdentifier returns 0 when
     * no drawable has that name.
     */
    private void showCard(Card c, ImageButton button) {
        String rank = c.getRankName();
        String pictureName = String.format("%s%s", c.getSuit().toString(), rank).toLowerCase();
        int pictureId = getResources().getIdentifier(pictureName, "drawable", this.getPackageName());
        button.setImageResource(pictureId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        // Quit opens the start screen and reports the item as handled. The mute item flips the
        // shared mute flag and relabels itself to offer the opposite action next time.
        if (id == R.id.action_quit) {
            Intent doneIntent = new Intent(this, StartActivity.class);
            startActivity(doneIntent);
        } else {
            if (id == R.id.action_mutesounds) {
                if (GameTiming.isMuted()) {
                    item.setTitle(R.string.action_mutesounds);
                    GameTiming.setMuted(false);
                } else {
                    item.setTitle(R.string.action_playsounds);
                    GameTiming.setMuted(true);
                }
            }
            // Every item other than quit, including the mute toggle, is also passed to the base
            // class, and its result is returned.
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Plays player 2's front card, whether from player 2's deal button or from the single player
     * timer. It does nothing on player 1's turn, so a late timer or an extra tap cannot deal out
     * of turn.
     */
    final void dealPlayer2Card() {
        if (gameState.getTurn() != Player.PLAYER1) {

            // play player 2's card
            Card cardPlayed2 = gameState.playPlayer2Card();

            //
            // check for snap
            //
            if (cardPlayed2 != null) {

                // The new card replaces the top of player 2's stack, so any snap timer set for the
                // old pair is dropped. A fresh timer starts only if the new pair matches.
                if (GameSettings.getMode() == PlayMode.SINGLEPLAYER) {
                    cancelAutoSnap();
                    if (gameState.isSnap()) {
                        snapChanceTime = System.nanoTime();
                        startAutoSnap();
                    }
                }

                String rank = cardPlayed2.getRankName();
                String pictureName = String.format("%s%s", cardPlayed2.getSuit().toString(), rank).toLowerCase();
                int pictureId = getResources().getIdentifier(pictureName, "drawable",
                        this.getPackageName());
                player2StackButton.setImageResource(pictureId);
                // Once the pile is empty, the deal button shows the placeholder instead of a card
                // back.
                if (gameState.player2Pile.size() < 1) {
                    player2DealButton.setImageResource(R.drawable.cardplaceholder);
                }
                updateCardsLeft();
                checkGameOver();

                // single player mode; if it is still the AI's turn,
                // start the next timer
                //
                if (gameState.getTurn() == Player.PLAYER2)
                {
                    if (GameSettings.getMode() == PlayMode.SINGLEPLAYER) {
                        startAutoClick();
                    }
                }

                // track this click timing
                lastDealTime = System.nanoTime();

            }
        }
    }

    /**
     * Gives both played stacks to player 2 when the top cards match. It is reached from player 2's
     * snap button or from the single player snap timer.
     */
    final void snapPlayer2() {
        //
        // clear any outstanding snap timer for automatic snapping
        //
        if (GameSettings.getMode() == PlayMode.SINGLEPLAYER) {
            cancelAutoSnap();
        }
        if (gameState.isSnap()) {
            player1SnapImage.setVisibility(View.INVISIBLE);
            player2SnapImage.setVisibility(View.VISIBLE);
            // Gathering leaves player 2 at least two cards, so the setTurn call below always
            // succeeds.
            gameState.gatherIntoPlayer2Pile();
            player1StackButton.setImageResource(R.drawable.cardplaceholder);
            player2StackButton.setImageResource(R.drawable.cardplaceholder);
            updateCardsLeft();
            gameState.setTurn(Player.PLAYER2);
            //
            // after snapping it is player 2's go; when playing
            // alone, start the AI's click timer
            //
            if (GameSettings.getMode() == PlayMode.SINGLEPLAYER) {
                startAutoClick();
            }
            SoundPlayer.playPlayer2Snap(player1DealButton.getContext());
        }
        checkGameOver();
    }

    //
    // cancel the pending automatic click, if one exists
    //
    final void cancelAutoClick() {
        // cancel(true) interrupts the task's sleep, and a cancelled AsyncTask skips onPostExecute,
        // so its callback never runs. Cancelling a task that has already finished or been
        // cancelled has no effect.
        if (autoClickTask != null) {
            autoClickTask.cancel(true);
        }
    }

    final void startAutoClick() {

        // cancel any pending click from a
        // previous delay timer, we're obsoleting it
        cancelAutoClick();
        // A new DelayTask is created each time, because an AsyncTask can be executed only once.
        autoClickTask = new DelayTask();
        autoClickTask.setCallback(new Player2AutoCallback(this));

        // provide a human-like delay
        int humanClickDelay = GameTiming.getHumanDelay();
        String autoClickMessage = String.format("going to wait %d", humanClickDelay);
        Log.d("autoclick", autoClickMessage);
        autoClickTask.execute(humanClickDelay, null);
    }

    final void cancelAutoSnap() {
        if (autoSnapTask != null) {
            autoSnapTask.cancel(true);
        }
    }

    /**
     * Arms the computer's snap after a delay. If player 1 taps snap first, that listener cancels
     * this timer.
     */
    final void startAutoSnap() {
        // cancel any pending snap from a
        // previous delay timer, we're obsoleting it
        cancelAutoSnap();
        autoSnapTask = new DelayTask();
        autoSnapTask.setCallback(new Player1AutoCallback(this));

        // provide a human-like delay
        int snapDelay = GameTiming.getSnapDelay();
        String autoSnapMessage = String.format("going to wait %d", snapDelay);
        Log.d("autosnap", autoSnapMessage);
        autoSnapTask.execute(snapDelay, null);
    }

    /**
     * A draw needs both piles empty, so neither pile can hold 52 cards and only one branch can
     * apply. The message strings stored here are the ones NotificationActivity checks.
     */
    final void checkGameOver() {
        if (gameState.isDraw()) {
            GameTiming.setMessage("draw");
            SoundPlayer.playGameOverSound(player1DealButton);
            showGameOver();
        } else if (gameState.isPlayer1Winner()) {
            GameTiming.setMessage("player1won");
            SoundPlayer.playWonSound(player1DealButton);
            showGameOver();
        } else if (gameState.isPlayer2Winner()) {
            GameTiming.setMessage("player2won");
            SoundPlayer.playWonSound(player1DealButton);
            showGameOver();
        }
    }

    private void showGameOver() {
        // make sure the game is over by canceling all timers,
        // so no click or snap gets made after game over
        cancelAutoClick();
        cancelAutoSnap();
        Intent notificationIntent = new Intent(this, NotificationActivity.class);
        startActivity(notificationIntent);
    }

    /**
     * Picks the count text by number: 1 uses one_card_left, 2 to 4 use cards_left_2_to_4, and 0 or
     * 5 and up use cards_left. Each string is a format that takes the count, so 3 cards uses the 2
     * to 4 form.
     */
    final void updateCardsLeft() {
        String oneCardLeftText = getString(R.string.one_card_left);
        String cardsLeftText = getString(R.string.cards_left);
        String cards2To4Left = getString(R.string.cards_left_2_to_4);
        int player1CardsLeft = gameState.getPlayer1Pile().size();
        int player2CardsLeft = gameState.getPlayer2Pile().size();
        if (player1CardsLeft == 1) {
            player1CardsLeftText.setText(String.format(oneCardLeftText, player1CardsLeft));
        } else if (player1CardsLeft > 1 && player1CardsLeft < 5) {
            player1CardsLeftText.setText(String.format(cards2To4Left, player1CardsLeft));
        } else {
            player1CardsLeftText.setText(String.format(cardsLeftText, player1CardsLeft));
        }
        if (player2CardsLeft == 1) {
            player2CardsLeftText.setText(String.format(oneCardLeftText, player2CardsLeft));
        } else if (player2CardsLeft > 1 && player2CardsLeft < 5) {
            player2CardsLeftText.setText(String.format(cards2To4Left, player2CardsLeft));
        } else {
            player2CardsLeftText.setText(String.format(cardsLeftText, player2CardsLeft));
        }
        // The player on turn gets a go label. Player 2's label reads my_go when the computer plays
        // and your_go in two player mode.
        if (gameState.getTurn() == Player.PLAYER1) {
            player1GoText.setText(R.string.your_go);
            player2GoText.setText("");
        } else if (gameState.getTurn() == Player.PLAYER2) {
            player1GoText.setText("");
            if (GameSettings.getMode() == PlayMode.SINGLEPLAYER) {
                player2GoText.setText(R.string.my_go);
            } else {
                player2GoText.setText(R.string.your_go);
            }
        } else {
            player1GoText.setText("");
            player2GoText.setText("");
        }

    }

    /**
     * Stops the computer's pending moves while the screen is hidden; onRestart arms them again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (GameSettings.getMode() == PlayMode.SINGLEPLAYER) {
            cancelAutoClick();
            cancelAutoSnap();
        }
    }

    /**
     * Restarts the AI's timers that onStop cancelled. A finished game is left as it ended.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        boolean gameOver = gameState.isDraw() || gameState.isPlayer1Winner()
                || gameState.isPlayer2Winner();
        if (GameSettings.getMode() == PlayMode.SINGLEPLAYER && !gameOver) {
            if (gameState.getTurn() == Player.PLAYER2) {
                startAutoClick();
            }
            // The snap timer gets a fresh delay, so a match still on top when the screen was
            // hidden can still be snapped by the computer.
            if (gameState.isSnap()) {
                startAutoSnap();
            }
        }
    }

}
