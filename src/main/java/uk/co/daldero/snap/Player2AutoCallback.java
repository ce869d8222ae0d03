package uk.co.daldero.snap;

//
// called in single player mode when the
// AI opponent's automatic deal click is made
//
class Player2AutoCallback implements DelayCallback {

    final MainActivity activity;

    Player2AutoCallback(MainActivity a) {
        activity = a;
    }

    /**
     * Goes through the same path as player 2's button, so the turn check still applies.
     */
    public void onTimeout() {
        activity.dealPlayer2Card();
    }

}
