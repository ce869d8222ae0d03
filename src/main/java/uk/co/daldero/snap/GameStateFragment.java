/*
 * Carries the GameState across activity recreation. Because the fragment is retained, MainActivity
 * finds it again by tag and takes back the same game instead of dealing a new one.
 */
package uk.co.daldero.snap;

import android.app.Fragment;
import android.os.Bundle;

public class GameStateFragment extends Fragment {
    private GameState gameState;

    public GameState getGameState() {
        return gameState;
    }

    public void setGameState(GameState newGameState) {
        this.gameState = newGameState;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // retain this fragment
        setRetainInstance(true);
    }

}
