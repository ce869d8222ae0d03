/*
 * Whose turn it is, as held in GameState.
 */
package uk.co.daldero.snap;

enum Player { PLAYER1, PLAYER2 }
