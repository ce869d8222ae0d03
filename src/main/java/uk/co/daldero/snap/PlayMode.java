package uk.co.daldero.snap;

// play mode; single player
// simulates the clicks of the second player
enum PlayMode { SINGLEPLAYER, TWOPLAYER }
