/*
 * The four suits, whose names, lowercased, begin each card's drawable name.
 */
package uk.co.daldero.snap;

enum Suit { HEARTS, CLUBS, DIAMONDS, SPADES }
