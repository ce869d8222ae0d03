/*
 * Keeps the whole state of a game of snap: each player's face-down pile, each player's face-up
 * played stack, and whose turn it is. deal starts a game. Players then move the front card of
 * their pile onto their played stack, and isSnap compares the two newest played cards. A gather
 * method moves both stacks into the snapper's pile. MainActivity reads the fields directly to draw
 * the table.
 */
package uk.co.daldero.snap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class GameState {

    /**
     * Face-down piles: index 0 is the next card played, and gathered cards are appended at the
     * end.
     */
    ArrayList<Card> player1Pile = new ArrayList<Card>();
    ArrayList<Card> player2Pile = new ArrayList<Card>();

    /**
     * Face-up stacks: the last element is the top card that isSnap compares.
     */
    ArrayList<Card> player1Played = new ArrayList<Card>();
    ArrayList<Card> player2Played = new ArrayList<Card>();

    Player turn;

    /**
     * All four lists are cleared first, so deal can also restart a game that is in progress.
     */
    public void deal() {
        player1Pile.clear();
        player2Pile.clear();
        player1Played.clear();
        player2Played.clear();
        ArrayList<Card> deck = new ArrayList<Card>();
        for (int suit = 0; suit < 4; suit++)
        {
            for (int rank = 1; rank < 14; rank++)
            {
                Card c = new Card(Suit.values()[suit], rank);
                deck.add(c);
            }
        }
        GameTiming.setMessage("");
        // The shuffle is seeded from the nanosecond clock, so each deal comes out differently.
        long startShuffleTime = System.nanoTime();
        Collections.shuffle(deck, new Random(startShuffleTime));
        // deck.size()/2 is 26, so indices 0 to 25 go to player 1 and indices 26 to 51 go to player
        // 2.
        for(int i=0; i < deck.size()/2; i++) {
            player1Pile.add(deck.get(i));
        }
        for(int i=deck.size()/2; i < deck.size(); i++) {
            player2Pile.add(deck.get(i));
        }
        turn = Player.PLAYER1;
    }

    public boolean setTurn(Player newTurn) {
        boolean newTurnSet = false;
        // a player with an empty pile can't take the turn;
        // the current turn is then left unchanged
        if (newTurn == Player.PLAYER1 && player1Pile.size() == 0) {
        }
        else if (newTurn == Player.PLAYER2 && player2Pile.size() == 0) {
        }
        else {
            turn = newTurn;
            newTurnSet = true;
        }

        return newTurnSet;
    }

    /**
     * Moves the front card onto player 1's played stack and passes the turn. If player 2's pile is
     * empty, setTurn refuses and player 1 keeps the turn. An empty pile returns null and changes
     * nothing.
     */
    public Card playPlayer1Card() {
        Card result = null;
        if (player1Pile.size() < 1) {
            result = null;
        }
        else {
            Card c = player1Pile.get(0);
            result = c;
            player1Played.add(c);
            player1Pile.remove(c);
            setTurn(Player.PLAYER2);
        }
        return result;
    }

    public Card playPlayer2Card() {
        Card result = null;
        if (player2Pile.size() < 1) {
            result = null;
        }
        else {
            Card c = player2Pile.get(0);
            result = c;
            player2Played.add(c);
            player2Pile.remove(c);
            setTurn(Player.PLAYER1);
        }
        return result;
    }

    /**
     * Both piles empty with no match on top means neither player can deal or snap any more.
     */
    public boolean isDraw() {
        return (player1Pile.size() == 0 &&
                player2Pile.size() == 0 && !isSnap());
    }

    /**
     * A win means holding all 52 cards in the pile, so both played stacks must be empty, as they
     * are right after a gather.
     */
    public boolean isPlayer1Winner() {
        return (player1Pile.size() == 52);
    }

    public boolean isPlayer2Winner() {
        return (player2Pile.size() == 52);
    }

    /**
     * Player 1's stack and then player 2's stack are combined and shuffled, appended to the bottom
     * of the pile, and then both stacks are emptied.
     */
    public void gatherIntoPlayer1Pile() {
        ArrayList<Card> allCards = (ArrayList<Card>)player1Played.clone();
        for (Card c : player2Played) {
            allCards.add(c);
        }
        long startShuffleTime = System.nanoTime();
        Collections.shuffle(allCards, new Random(startShuffleTime));
        for (Card c : allCards) {
            player1Pile.add(c);
        }
        player1Played.clear();
        player2Played.clear();
    }

    public void gatherIntoPlayer2Pile() {
        ArrayList<Card> allCards = (ArrayList<Card>)player1Played.clone();
        for (Card c : player2Played) {
            allCards.add(c);
        }
        long startShuffleTime = System.nanoTime();
        Collections.shuffle(allCards, new Random(startShuffleTime));
        for (Card c : allCards) {
            player2Pile.add(c);
        }
        player1Played.clear();
        player2Played.clear();
    }

    public Player getTurn() {
        return turn;
    }

    /**
     * A snap needs a card on each stack with equal ranks. Suits are ignored, so the 7 of hearts
     * matches the 7 of spades.
     */
    public boolean isSnap() {
        boolean result;
        if (player1Played.size() == 0 || player2Played.size() == 0) {
            result = false;
        }
        else {
            Card card1 = player1Played.get(player1Played.size() - 1);
            Card card2 = player2Played.get(player2Played.size() - 1);
            result = card1.getRank() == card2.getRank();
        }

        return result;
    }

    public ArrayList<Card> getPlayer1Pile() {
        return player1Pile;
    }

    public ArrayList<Card> getPlayer2Pile() {
        return player2Pile;
    }

}
