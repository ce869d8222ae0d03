/*
 * Holds a playing card's suit and its rank, dealt as 1 to 13. getRankName spells out ranks 1 and
 * 11 to 13 and gives every other rank as digits, so 7 becomes "7".
 */
package uk.co.daldero.snap;

public class Card {

    private Suit suit;
    private int rank;

    public Card(Suit suit, int rank){
        this.suit = suit;
        this.rank = rank;
    }

    public String getRankName() {
        int rankNum = getRank();
        switch(rankNum)
        {
            case 1: return "Ace";
            case 11: return "Jack";
            case 12: return "Queen";
            case 13: return "King";
            default: return rankNum+"";
        }
    }

    public Suit getSuit(){
        return suit;
    }

    public int getRank(){
        return rank;
    }

}
