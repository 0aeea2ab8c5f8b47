/*
 * Runs the rules and the computer players for a card game between three players keyed 'D', 'L' and
 * 'R', with a shared table pile keyed 'T'. Each round starts with newParty. refreshLegalMoves and
 * getMove pick cards that extend the table's runs of each suit, which grow up and down from a
 * nine. partyIsOver detects the first player with an empty hand, moves the table's points to that
 * player and checks whether anyone has run out of points. When someone has, initWinners fills the
 * inherited winners list with the players holding the most points.
 */
package com.calratec.nine;

import com.calratec.lib3.Card;
import com.calratec.lib3.CardSetBase;
import com.calratec.lib3.GameLogicBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GameLogic extends GameLogicBase {

    /**
     * Set only by partyIsOver and cleared by newGame.
     */
    private boolean  gameIsOver;
    private boolean  have4ace;

    /**
     * Table points won in the last finished round; set by partyIsOver and cleared by newParty.
     */
    private int partyMoney;
    private Character partyWinner;

    public GameLogic(HashMap<Character, CardSetBase> csMAP) {
        super(csMAP);
    }
   
    public Character getPartyWinner() {
         return partyWinner;
    }

    @Override
    public boolean partyIsOver(){

       partyWinner = 'N';
       Character  loss = 'N' ;
       int pt = 0;

       // The winner is the first non-table entry in map iteration order with no cards; 'N' means
       // the round goes on.
       for (Map.Entry<Character, CardSetBase> entry : csets.entrySet()) {

           if(!entry.getKey().equals('T') && entry.getValue().length() ==0){
                partyWinner = entry.getKey();
                break;
           }

       }
       //определить проигравшего
       if(!partyWinner.equals('N')){

           //расчитаем партию
           //очки стола переходят к победителю
           partyMoney = csets.get('T').getPoints();
           csets.get(getPartyWinner()).addPoints(partyMoney);
           csets.get('T').setPoints(0);

           //найти проигравшего, у кого меньше очков
           for (Map.Entry<Character, CardSetBase> entry : csets.entrySet()) {
               if (!entry.getKey().equals('T') && entry.getValue().getPoints() <= pt) {
                        loss = entry.getKey();
                        pt = entry.getValue().getPoints();
               }
           }
           //game is over?
           gameIsOver = !loss.equals('N');

           if(gameIsOver) initWinners();

       }

       return !partyWinner.equals('N') ;

   }

    //проверяет - определился ли победитель в игре
    @Override
    public boolean gameIsOver(){


        return gameIsOver;
    }

    @Override
    public void initWinners(){
        //найти победителей, у кого больше всего очков
        int X = -1000;
        for (Map.Entry<Character, CardSetBase> entry : csets.entrySet()) {
            if(entry.getKey().equals('L') || entry.getKey().equals('R') || entry.getKey().equals('D')){
                if(entry.getValue().getPoints() > X) X =  entry.getValue().getPoints();
             }
        }

        winners.clear();

        for (Map.Entry<Character, CardSetBase> entry : csets.entrySet()) {
            if(entry.getKey().equals('L') || entry.getKey().equals('R') || entry.getKey().equals('D')){
                if(entry.getValue().getPoints() == X) winners.add(entry.getKey());
            }
        }

    }

    //вернет позицию игрока 0-дилер,1-левый,2-правый -1 - не игрок
    public int getPlayerN(Character CH){
        return  CH.equals('D')? 0 :
                (CH.equals('L')? 1 :
                (CH.equals('R')? 2 : -1));
    }

    /**
     * Returns the first non-table player holding the card "9D", or 'N' when none has it.
     */
    public char whoFirst(){
        for (Map.Entry<Character, CardSetBase> entry : csets.entrySet()) {
            if(!entry.getKey().equals('T')){
                if(entry.getValue().find("9D")!=null) {return entry.getKey();}
            }
        }

        return 'N';
    }

    @Override
    public ArrayList<Card> refreshLegalMoves(Character Who){
        Card C;

        legalMoves.clear();

        CardSet Wcs = (CardSet)csets.get(Who);
        CardSet DTcs = (CardSet)csets.get('T');

        if(Wcs == null || DTcs == null) return legalMoves;

        //#1 девятка масти 3
        C = Wcs.find(9, 3);
        if(C != null) legalMoves.add(C);

        if (DTcs.length() > 0) {

            //другие масти
            for (int i = 1; i < 5; i++) {

                C = null;
                // Suit 3 leaves C null, so its run extensions are always checked; its nine was
                // already added above.
                if (i != 3) C = Wcs.find(9, i);

                if (C != null) legalMoves.add(C);
                else {
                    //по возрастанию
                    C = DTcs.hiCard(i);
                    if (C != null && C.getRank() >= 9 && C.getRank() < 14) {
                        int r1 = C.getRank();
                        C = Wcs.nextHiCard(i, r1);
                        if (C != null && (C.getRank() - r1) == 1) legalMoves.add(C);
                    }
                    //по убыванию
                    C = DTcs.loCard(i);
                    if (C != null && C.getRank() <= 9 && C.getRank() > Sett.MinRank) {
                        int r1 = C.getRank();
                        C = Wcs.nextLoCard(i, r1);
                        if (C != null && (r1 - C.getRank()) == 1) legalMoves.add(C);
                    }
                }
            }
        }

        return legalMoves;
    }

    public int howKeep(CardSet Cs,Card Ca){

        int res = 0;
        int sw  = Ca.getSuit();

        if(Ca.getRank()>=9) {

            int r = Ca.getRank();
            Card Cx = Cs.nextHiCard(sw, Ca.getRank());

            while (Cx!=null){
                   res = res + (Cx.getRank()-r-1);
                   r   = Cx.getRank();
                   Cx = Cs.nextHiCard(sw, r);
            }
        }

        if(Ca.getRank()<=9) {

            int r = Ca.getRank();
            Card Cx = Cs.nextLoCard(sw, Ca.getRank());

            while (Cx!=null){
                res = res + (r-Cx.getRank()-1);
                r   = Cx.getRank();
                Cx = Cs.nextLoCard(sw, r);
            }

        }

        return res;


    }

    public int howOpen(CardSet Cs,Card Ca){

        int res = 0;

        int sw  = Ca.getSuit();

        if(Ca.getRank()>=9) {
            Card Cx = Cs.hiCard(sw);
            if( Ca.getRank() == Cx.getRank() ){
                res = 14 - Ca.getRank();
            }
        }

        if(Ca.getRank()<=9) {
            Card Cx = Cs.loCard(sw);
            if( Ca.getRank() == Cx.getRank() ){
                res = res + (Ca.getRank()-Sett.MinRank);
            }
        }

        return res;

    }


    //выберем ход игрока
    @Override
    public Card getMove(Character who){
        Card res = null;
        CardSet cs = (CardSet) csets.get(who);
        int we;

        refreshLegalMoves(who);

        if( ! legalMoves.isEmpty() ){
            if(legalMoves.size() == 1){
                res= legalMoves.get(0);
            }else{
                we =-100;
                // Each candidate gets the weight howKeep minus howOpen, and the highest wins. On a
                // tie the first candidate stays chosen because the comparison is strict.
                for(Card ca:legalMoves){

                    ca.setWeight(howKeep(cs,ca)-howOpen(cs,ca));

                    if(ca.getWeight()>we){
                        we=ca.getWeight();
                        res = ca;
                    }
                }
            }
        }
        return res;
    }

    //начало новой игры
    @Override
    public void newGame(){
        csets.get('D').setPoints(Sett.startMoney);
        csets.get('R').setPoints(Sett.startMoney);
        csets.get('L').setPoints(Sett.startMoney);
        csets.get('T').setPoints(0);
        this.gameIsOver = false;
    }

    //начало новой партии
    @Override
    public void newParty(){

         partyMoney = 0;
         int aces = 0;

         //проверим наличие четырех тузов
         for(Card C:csets.get('D').getCards())
            if(C.getRank()==14) aces++;

         have4ace = ( aces==4 );

         csets.get('T').setPoints(0);
    }

    public boolean isHave4ace() {
       return  have4ace;
    }

    public int getPartyMoney() {
        return partyMoney;
    }
}
