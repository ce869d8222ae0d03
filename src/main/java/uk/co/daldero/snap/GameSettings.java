/*
 * Holds the chosen play mode in a static field, so every screen reads the same value.
 */
package uk.co.daldero.snap;

public class GameSettings {
    // share this between activities

    public static PlayMode mode;

    public static PlayMode getMode() {
        return mode;
    }

    public static void setMode(PlayMode newMode) {
        mode = newMode;
    }
}
