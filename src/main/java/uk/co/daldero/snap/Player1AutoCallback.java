package uk.co.daldero.snap;

//
// called in single player mode when the
// AI opponent's automatic snap is made
//
class Player1AutoCallback implements DelayCallback {

    final MainActivity activity;

    Player1AutoCallback(MainActivity a) {
        activity = a;
    }

    /**
     * Makes player 2 snap. If the cards no longer match, snapPlayer2 changes nothing.
     */
    public void onTimeout() {
        activity.snapPlayer2();
    }

}
