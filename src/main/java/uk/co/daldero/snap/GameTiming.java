/*
 * Keeps static data shared between screens: the mute flag, the end-of-game message, and samples of
 * how fast the human deals and snaps. MainActivity draws on those samples to time the computer
 * player's moves.
 */
package uk.co.daldero.snap;

import java.util.ArrayList;
import java.util.Random;

public class GameTiming {
    private static boolean muted = false;
    private static String message = "";
    /**
     * Human deal response times in milliseconds, each clamped to the range 750 to 3000 when it is
     * added.
     */
    private static ArrayList<Integer> humanDelays = new ArrayList<>();
    private static final Integer defaultHumanDelay = 4000;
    private static final Integer minHumanDelay = 750;
    private static final Integer maxHumanDelay = 3000;
    /**
     * Human snap response times in milliseconds, stored without clamping.
     */
    private static ArrayList<Integer> snapDelays = new ArrayList<Integer>();
    private static final Integer defaultSnapDelay = 5000;
    private static Random r = new Random();
    private static final Float snapDelayMultiplier = 1.1f;

    public static void addSnapDelay(Integer newSnapDelay) {
        snapDelays.add(newSnapDelay);
    }

    public static void setMessage(String s) {
        message = s;
    }

    public static void setMuted(boolean b) {
        muted = b;
    }

    public static boolean isMuted() {
        return muted;
    }

    /**
     * Picks a random recorded snap time and lengthens it by 10 percent, so 850 ms gives 935 ms.
     * With no samples it returns 5000.
     */
    public static Integer getSnapDelay() {
        Integer delay;
        if (snapDelays.size() == 0) {
            delay = defaultSnapDelay;
        }
        else {
            int rIndex = r.nextInt(snapDelays.size());
            delay = Math.round(snapDelays.get(rIndex) * snapDelayMultiplier);
        }

        return delay;
    }

    public static void addHumanDelay(Integer delay) {
        //
        // clamp the recorded delay between the
        // minimum and maximum AI response time
        //
        if (delay < minHumanDelay) {
            delay = minHumanDelay;
        }

        if (delay > maxHumanDelay) {
            delay = maxHumanDelay;
        }
        humanDelays.add(delay);
    }

    /**
     * Returns a random recorded deal time. Before any time is recorded it returns 4000 ms, which
     * is above the 3000 ms cap on recorded times.
     */
    public static Integer getHumanDelay() {
        Integer delay;
        if (humanDelays.size() == 0) {
            delay = defaultHumanDelay;
        }
        else {
            int rIndex = r.nextInt(humanDelays.size());
            delay = humanDelays.get(rIndex);
        }

        return delay;
    }

    public static String getMessage() {
        return message;
    }

}
