/*
 * Runs a three-seat card game as a jMonkeyEngine app state. It builds one node and CardSet for
 * each seat ('D', 'L', 'R'), one for the table 'T' and one for a hidden beaten pile 'B'. It deals
 * from a Stock and lets GameLogic choose moves and judge parties. Turns advance through animation
 * callbacks: a finished "Fly" or "coinFly" animation reaches onAnimCycleDone, which calls
 * NextMove, which calls Move, which starts the next animation. gameState and the popup button
 * handlers decide what each dialog click does. saveState and readState persist scores, turn and
 * card positions, and readState needs gameState set before it runs.
 */
package com.calratec.nine;

import com.jme3.animation.AnimChannel;
import com.jme3.animation.AnimControl;
import com.jme3.animation.AnimEventListener;
import com.jme3.animation.LoopMode;
import com.jme3.app.Application;
import com.jme3.app.state.AbstractAppState;
import com.jme3.app.state.AppStateManager;
import com.jme3.math.FastMath;
import com.jme3.math.Quaternion;
import com.jme3.math.Transform;
import com.jme3.math.Vector3f;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.calratec.lib3.ButtonListener;
import com.calratec.lib3.Card;
import com.calratec.lib3.CardSetBase;
import com.calratec.lib3.IExecutor;
import com.calratec.lib3.IPUowner;
import com.calratec.lib3.InfoPlane;
import com.calratec.lib3.Stock;
import com.calratec.lib3.WaiterElement;
import com.calratec.lib3.Wnd;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also serves as the owner of the 'A' and 'B' popups, the listener for card and coin animations,
 * and the target that Tools.waiters calls back through execute.
 */
public class GamePlayAppState extends AbstractAppState implements ButtonListener, AnimEventListener, IPUowner, IExecutor {
    private Main mainApp;
    private GameLogic LOGIC;
    private Node nroot;
    private Node deskNode;
    private Node rightNode;
    private Node leftNode;
    private Node upNode;
    private Node tableNode;
    private Node beatenNode;
    private Map<Character, CardSet> cardSets;
    private char whoMove;
    /**
     * Counts the payments made while no seat holds the turn ('N'). Once it reaches
     * Sett.playersCount, later coin animations move play on to the next seat.
     */
    private int in_game;
    /**
     * The player's own card while its "Fly" animation runs. While it is set, validCard refuses
     * every card, so the player cannot play twice before the first card lands.
     */
    private Card cardInFly;
    private Stock stock;
    private GameState gameState;
    /**
     * The state to return to when the player cancels the "start a new game?" question raised in
     * startGame.
     */
    private GameState oldGameState;
    private boolean loaded; // to load state of game stored imediate before destroy of GamePlayAppstate
    

    public GameState getGameState() {
        return gameState;
    }

    public void setGameState(GameState gameState) {
        this.gameState = gameState;
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled(); 
    }

    
    
    
    public Stock getStock() {
        return stock;
    }

    public enum GameState {
       INGAME,
       PARTYOVER,
       GAMEOVER,
       ASKGAMEOVER
   }
    
    /**
     * Builds the scene nodes and card sets but attaches nothing to the root. Attaching happens in
     * initialize, and detaching in cleanup.
     */
    public GamePlayAppState(Application app) {
        this.mainApp = (Main)app;
        this.nroot=mainApp.getRootNode();
        deskNode=new Node("pDown");
        rightNode=new Node("pRight");
        leftNode=new Node("pLeft");
        upNode=new Node("pUp");
        tableNode = new Node("pDesk");
        beatenNode=new Node("pBito");
        // The beaten pile is never drawn, so cards moved into 'B' vanish from view but are still
        // tracked and saved.
        beatenNode.setCullHint(Spatial.CullHint.Always);
        
        cardSets=new HashMap<>();
        cardSets.put('D', new CardSet(mainApp, deskNode));
        cardSets.put('L', new CardSet(mainApp, leftNode));
        cardSets.put('R', new CardSet(mainApp, rightNode));
        cardSets.put('T', new CardSet(mainApp, tableNode));
        cardSets.put('B', new CardSet(mainApp, beatenNode));
        
        // GameLogic sees only the three seats and the table; the beaten pile stays outside the
        // rules.
        LOGIC=new GameLogic(new HashMap<Character, CardSetBase>(){{
            put('D', cardSets.get('D'));
            put('L', cardSets.get('L'));
            put('R', cardSets.get('R'));
            put('T', cardSets.get('T'));
        }});
        
        // Side seats are turned about the z axis: right by 90°, up by 180°, left by 270°. One
        // pooled quaternion is reset before each use and returned to the pool at the end.
        final Vector3f axis=Tools.vPool.getV3(0, 0, 1f);
        Quaternion rotation=Tools.vPool.getQt();
        rotation.fromAngleAxis(FastMath.PI / 2, axis);
        // Scales the side seat's x offset by getSCRatio relative to 1.777. A ratio of 1.777 leaves
        // x as it is, and 1.333 shrinks it to about three quarters, pulling the seat inward.
        Sett.rTrans.x=Sett.rTrans.x / 1.777f * Sett.getSCRatio();
        rightNode.setLocalTranslation(Sett.rTrans);
        rightNode.setLocalRotation(rotation);
        rotation.fromAngleAxis(FastMath.PI, axis);
        upNode.setLocalTranslation(Sett.uTrans);
        upNode.setLocalRotation(rotation);
        rotation.fromAngleAxis(FastMath.PI * 3f / 2f, axis);
        Sett.lTrans.x=Sett.lTrans.x / 1.777f * Sett.getSCRatio();
        leftNode.setLocalTranslation(Sett.lTrans);
        leftNode.setLocalRotation(rotation);
        
        deskNode.setLocalTranslation(Sett.dTrans);
        tableNode.setLocalScale(1f);
        tableNode.setLocalTranslation(Sett.dtTrans);
        Tools.vPool.freeQt(rotation);
        Tools.vPool.freeV3(axis);
        // Starts as GAMEOVER, so the first initGameScreen lays out the whole deck on the table
        // until a game is started.
        gameState = GameState.GAMEOVER;
        oldGameState = gameState;
        loaded = false;
    }

    

    /**
     * Must run before initGameScreen, startParty or any getBK/setBK call, since all of them use
     * stock.
     */
    public void makeStock() {
        stock=new Stock(mainApp, Sett.MinRank, mainApp.loadSettInt("CARDS_BACK", 1), false);
    }
    
    /**
     * With GAMEOVER it shuffles and spreads every working card of the stock on the table in a
     * round as an idle screen. With PARTYOVER it only re-shows the "party over" dialog, and only
     * after readState has run. INGAME and ASKGAMEOVER do nothing here.
     */
    public void initGameScreen() {
        if (gameState == GameState.PARTYOVER) {
            // восстановлено предыдущее состояние партия закончилась диалог
            if (loaded) {
                mainApp.UIM.showPopup('A', Tools.getText(5), 
                    Tools.getText(11), 
                    Tools.getText(4), Tools.getText(3), "", Wnd.PU_TYPE.YES_ONLY);
            }
        } else if (gameState == GameState.GAMEOVER) {
            stock.mix();
            cardSets.get('T').clear();
            get2('T', stock.workSize());
            if (mainApp.DESK != null) {
                mainApp.DESK.idleCoin();
                mainApp.DESK.showCoin(new Vector3f(0, 0, 0.7f));
            }
            cardSets.get('T').putRound();
        }
    }
    
    public boolean validCard(Card c) {
        // A card may be played only if GameLogic lists it as legal, it is the player's turn, and
        // no earlier card of theirs is still flying.
        return LOGIC.getLegalMoves() != null && LOGIC.getLegalMoves().contains(c) && whoMove == 'D' && cardInFly == null;
    }
            
    @Override
    public void initialize(AppStateManager stateManager, Application app) {
        super.initialize(stateManager, app); 
        // initGameScreen runs before readState, so on the first attach loaded is still false and
        // no PARTYOVER dialog appears. readState then restores the saved game over the idle table.
        this.nroot=mainApp.getRootNode();
        nroot.attachChild(upNode);
        nroot.attachChild(deskNode);
        nroot.attachChild(leftNode);
        nroot.attachChild(rightNode);
        nroot.attachChild(tableNode);
        nroot.attachChild(beatenNode);
        showNames();
        initGameScreen();
        mainApp.DESK.attachScorePlanes();
        if (Sett.screen_on) {
            mainApp.setScrOFF(false);
        }
        // подключить диалог от этого appState - функции popup closed
        if (!loaded) readState();
        mainApp.UIM.getPopup('A').setMyOwner(this);
        mainApp.UIM.getPopup('B').setMyOwner(this);
    }

    public CardSet getCS(char cs) {
        return cardSets.get(cs);
    }
    
    /**
     * Empties every card set, the beaten pile included, without putting the cards back in the
     * stock. stock.mix and get2 are relied on to hand them out again.
     */
    public void Clear() {
        cardSets.get('D').clear();
        cardSets.get('L').clear();
        cardSets.get('R').clear();
        cardSets.get('B').clear();
        cardSets.get('T').clear();
    }
    
    /**
     * If a game is running, this asks for confirmation instead, and the answer comes back through
     * popUpClosing. With GAMEOVER it resets the logic, refreshes all four scores and starts the
     * first party.
     */
    public void startGame(){
        if (isEnabled()) {
            if (gameState != GameState.GAMEOVER) {
                oldGameState = gameState;
                gameState = GameState.ASKGAMEOVER;
                mainApp.UIM.showPopup('A', Tools.getText(9), Tools.getText(10), 
                        Tools.getText(2), Tools.getText(1), "", Wnd.PU_TYPE.OK_CANCEL);
            } else {
                LOGIC.newGame();
                showScore('D');
                showScore('L');
                showScore('R');
                showScore('T');
                startParty();
            }
        }
    }
    
    /**
     * Deals 12 cards to each seat, then begins the ante with whoMove 'N'. L pays first here, and
     * onAnimCycleDone then makes R and D pay in turn as each coin lands.
     */
    public void startParty() {
        if (isEnabled()) {
            gameState = GameState.INGAME;
            mainApp.DESK.idleCoin();
            Clear();
            stock.mix();
            get2('D', 12);
            get2('R', 12);
            get2('L', 12);
            mainApp.SOUND.playSound("Замес");
            LOGIC.newParty();
            showScore('T');
            cardSets.get('D').Distribute(false);
            cardSets.get('L').Distribute(false);
            cardSets.get('R').Distribute(false);
            whoMove = 'N';
            in_game = 0;
            cardInFly = null;
            getMoney('L', 10);
        }
    } 
    
    
    /**
     * While whoMove is 'N', nextPlayer leaves it unchanged, so the first move after the ante goes
     * to the seat GameLogic.whoFirst picks. After that the turn rotates D → L → R → D.
     */
    private void NextMove() {
        nextPlayer();
        if (whoMove == 'N') {
            whoMove = LOGIC.whoFirst();
        }
        if (!CheckPartyOver()) {
            Move();
        }
    }

    
    
    
    /**
     * Returns true when the party has ended and the matching dialog is up; NextMove then stops
     * calling Move. Ending the party also sets whoMove to 'N' and gameState to PARTYOVER or
     * GAMEOVER, and popUpClosing reads that state.
     */
    private boolean CheckPartyOver(){
        boolean result;
        if (!LOGIC.partyIsOver()) {
            result = false;
        } else {
            whoMove = 'N';
            showScore(LOGIC.getPartyWinner());
            showScore('T');
            checkAchivements();
            if (!LOGIC.gameIsOver()) {
                gameState = GameState.PARTYOVER;
                mainApp.UIM.showPopup('A', Tools.getText(5), 
                    String.format(Tools.getText(6), Sett.players.get(LOGIC.getPlayerN(LOGIC.getPartyWinner())),
                    LOGIC.getPartyMoney()), 
                    Tools.getText(1), Tools.getText(3), "", Wnd.PU_TYPE.YES_ONLY);
            } else {
                gameState = GameState.GAMEOVER;
                // Joins the winners' names with commas, so two winners give "NameA, NameB".
                String heroes = "";
                for (int i = 0; i < LOGIC.getWinners().size(); i++) {
                    if (i > 0) {
                        heroes += ", ";
                    }
                    heroes += Sett.players.get(LOGIC.getPlayerN(LOGIC.getWinners().get(i)));
                }
                // The result is net of the starting money. Ending with Sett.startMoney + 40 gives
                // 40, and that value goes to the high-score board.
                int score = LOGIC.getMyPoints() - Sett.startMoney;
                int record = mainApp.HBOARD.regRecord(score);
                // A positive return from regRecord means the score entered the local table, so the
                // wider dialog shows the table and the record instead of the plain winner message.
                if (record > 0) {
                    mainApp.UIM.showPopup('A', Tools.getText(7), "", 
                        Tools.getText(4), Tools.getText(3), "", Wnd.PU_TYPE.OK_CANCEL, 0.5f);
                    mainApp.UIM.getPopup('A').setTableMessage(String.format(Tools.getText(12), heroes,
                        LOGIC.getWinnerPoints() - Sett.startMoney, score, record) + "\n" +
                        mainApp.HBOARD.getTable(), 0.29f, mainApp.HBOARD.getReg());
                } else {
                    mainApp.UIM.showPopup('A', Tools.getText(7), 
                        String.format(Tools.getText(8), heroes, LOGIC.getWinnerPoints() - Sett.startMoney), 
                        Tools.getText(4), Tools.getText(3), "", Wnd.PU_TYPE.OK_CANCEL);
                }
            }
            result = true;
        }
    return result;
    }
    
    /**
     * Does nothing unless signed in. Score thresholds stack: a net score of 260 is above 150, 200
     * and 250, so it unlocks all three score achievements at once.
     */
    void checkAchivements() {
        if (mainApp.isSignedIn()) {
            boolean isGameWin = LOGIC.getWinners().contains('D');
            boolean isPartyWin = LOGIC.getPartyWinner().equals('D');
            int score = LOGIC.getMyPoints() - Sett.startMoney;
            if (isPartyWin) {
                if (LOGIC.isHave4ace())
                    mainApp.unlockAchivment("YOUR_ACHIEVEMENT_ID_1");
                if (LOGIC.getPartyMoney() >= 100)
                    mainApp.unlockAchivment("YOUR_ACHIEVEMENT_ID_2");
            }
            if (LOGIC.gameIsOver()) {
                mainApp.submitScore("YOUR_LEADERBOARD_ID", score);
                if (score > 150)
                    mainApp.unlockAchivment("YOUR_ACHIEVEMENT_ID_3");
                if (score > 200)
                    mainApp.unlockAchivment("YOUR_ACHIEVEMENT_ID_4");
                if (score > 250)
                    mainApp.unlockAchivment("YOUR_ACHIEVEMENT_ID_5");
                if (isGameWin)
                    mainApp.incrementAchivment("YOUR_ACHIEVEMENT_ID_6", 1);
            }
        }
    }
    
    /**
     * Any value other than 'D', 'L' or 'R', including 'N', is left as it is.
     */
    private char nextPlayer() {
        switch (whoMove) {
            case 'D':
                whoMove = 'L';
                break;
            case 'L':
                whoMove = 'R';
                break;
            case 'R':
                whoMove = 'D';
                break;
        }
        return whoMove;
    }
    
    public boolean isMyMove() {
        return (whoMove == 'D');
    }
    
    public boolean canMove() {
        return (isMyMove() && !LOGIC.getLegalMoves().isEmpty());
    }
    
    /**
     * A computer seat either plays its chosen card or, with no card, shows a pass and pays 10;
     * either animation then ends in NextMove. For the player only the legal moves are refreshed.
     * If there are none, the player pays 10 the same way; otherwise play waits until a card
     * reaches move2dt.
     */
    public void Move() {
        if (!isMyMove()) {
            Card card = LOGIC.getMove(whoMove);
            if (card==null) {
                showPanelCard(whoMove, null);
                getMoney(10);
                
            } else move2dt(card);
        }else {
            LOGIC.refreshLegalMoves(whoMove);
            if (LOGIC.getLegalMoves().isEmpty()) {
                showPanelCard(whoMove, null);
                getMoney(10);
            }
        }
  
    }
    
    /**
     * Moves r points from the seat to the table pot. The coin starts at the seat node's transform
     * and flies toward (0, 3, 0) over one time unit. Unknown seat keys are ignored.
     */
    private void getMoney(char who,int r) {
        CardSet set=cardSets.get(who);
        if (set!=null) {
            Transform tr=set.getNode().getLocalTransform();
            set.addPoints(-r);
            cardSets.get('T').addPoints(r);
            showScore(who);
            mainApp.DESK.initCoin(tr);
            mainApp.DESK.moveCoin(new Vector3f(0,3,0),1f);
        }    
    }
    
    private void getMoney(int r) {
        getMoney(whoMove, r);
    }
    
    /**
     * The card's world transform is taken before it changes sets, then turned into a local
     * transform under its new parent, so the card starts the flight from where it was drawn. Cards
     * not actually held by their owner set are ignored.
     */
    public void move2dt(Card card) {
        Transform transform=card.getGe().getWorldTransform();
        if (Sett.showMove) showPanelCard(whoMove, card);
        if (cardSets.get(card.getOwner()).isMy(card.getName())) {
            cardSets.get(card.getOwner()).remove(card);
            cardSets.get('T').generateEndpointDT9(card);
            cardSets.get('T').add(card);
            card.getGe().setLocalTransform(Tools.getLocalTransformToPreserveWorldTransform(card.getGe().getParent().getWorldTransform(), transform));
            cardSets.get(card.getOwner()).Distribute(true);
            // For the player, the legal list is emptied and cardInFly is set, which blocks a
            // second card until "Fly" finishes.
            if (card.getOwner()=='D') {
                LOGIC.getLegalMoves().clear();
                cardInFly = card;
                mainApp.getAnimator().moveOnDesk(card, Sett.animTime, 24, "Fly", 1.5f); //на стол из колоды
            } else mainApp.getAnimator().moveOnDeskPreUp(card, Sett.animTime, 24, "Fly", 1.5f, 0.5f);
        }
    }
    
    /**
     * Pops n cards into the named set and marks each one with that owner. It throws if the set key
     * is unknown or the stock runs out partway, and any cards already moved stay moved.
     */
    private void get2(char who, int n){
        if (!cardSets.containsKey(who)) 
            throw new UnsupportedOperationException("Card Set "+who+" not exists");
        for (int i = 0; i < n; i++) {
            Card card=stock.pop();
            if (card==null) throw new UnsupportedOperationException("stock is empty");
            cardSets.get(who).add(card);
            card.setOwner(who);
        }
    }
   
    /**
     * Undoes initialize: it detaches all six nodes and closes both popups. Card sets and scores
     * are kept, so a re-attached state shows the same hands.
     */
    @Override
    public void cleanup() {
        super.cleanup(); 
        nroot.detachChild(upNode);
        nroot.detachChild(deskNode);
        nroot.detachChild(leftNode);
        nroot.detachChild(rightNode);
        nroot.detachChild(tableNode);
        nroot.detachChild(beatenNode);
        mainApp.UIM.closePopup('A');
        mainApp.UIM.closePopup('B');
        mainApp.DESK.idleCoin();
        mainApp.DESK.detachScorePlanes();
        if (Sett.screen_on) {
            mainApp.setScrOFF(true);
        }
    }

    void setBK(int background) {
        stock.setBackground(background);
    }
    
    int getBK() {
        return stock.getBackground();
    }
    
    @Override
    public void onAnimCycleDone(AnimControl control, AnimChannel channel, 
                                    String animName) {
        // Only the end of a card flight or a coin flight moves the game on. "ClearDT" just removes
        // the animated card from the table.
        boolean waitMove = animName.equals("Fly") || animName.equals("coinFly");
        if (animName.equals("ClearDT")) {
            cardSets.get('T').remove(cardSets.get('T').find(control.getSpatial().getName()));
        }
        if (animName.equals("Fly")) { 
            mainApp.SOUND.playSound("Хлоп");
            cardInFly=null;
        }
        if (animName.equals("coinFly")) {
            mainApp.SOUND.playSound("Монетка");
            mainApp.DESK.idleCoin();
            // During the ante (whoMove 'N') each landing coin counts one payment. With three
            // players, counts 1 and 2 start the R and D payments without advancing, and count 3
            // ends the ante so NextMove picks the first player.
            if (whoMove=='N') in_game++;
            // before the first move each player pays in turn: L, then R, then D
            if (in_game < Sett.playersCount) {
                if (in_game == 1) getMoney('R', 10);
                if (in_game == 2) getMoney('D', 10);
                waitMove=false;   
            }
            showScore('T');
        } else {
            // Every non-coin animation is reset to a single non-looping "Idle" so the card rests
            // after its move.
            channel.setAnim("Idle");
            channel.setLoopMode(LoopMode.DontLoop);
        }
        if (waitMove) {
            NextMove();
        }
    }

    @Override
    public void onAnimChange(AnimControl control, AnimChannel channel,
                                    String animName) {
        
    }
    
    
    /**
     * Seat names come from Sett.players in the order D, L, R, which the lookups by getPlayerN
     * elsewhere rely on.
     */
    public void showNames(){
        mainApp.UIM.setText2(Sett.players.get(0),'D');
        mainApp.UIM.setText2(Sett.players.get(1),'L');
        mainApp.UIM.setText2(Sett.players.get(2),'R');
    }
    
    public void showScore(char ch) {
        CardSet cardSet=getCS(ch);
        if (cardSet!=null) mainApp.UIM.setText1(""+cardSet.getPoints(), ch);
    }

    /**
     * A null card shows a pass text instead of a picture. The plane is removed by execute once the
     * waiter, keyed by the seat's plane character, expires after Sett.defaultDelay.
     */
    public void showPanelCard(char who, Card card) {
        InfoPlane ip = mainApp.UIM.getPlane(mainApp.getUIM2().getWho(who));
        if (ip != null) {
            if (card!=null) ip.setPict(card);
            else ip.setText1(Tools.getText(400));
            mainApp.getRootNode().attachChild(ip.getNodePlane());
            Tools.waiters.initWaiter(this, WaiterElement.WAITERTYPE.PICTURE_WAIT, "" + mainApp.getUIM2().getWho(who), Sett.defaultDelay);
        }
    }
    
    @Override
    public void update(float tpf) {
        super.update(tpf); 
        // Drives the waiters each frame; this is what eventually calls execute to hide shown panel
        // cards.
        Tools.waiters.checkActions(this, tpf);
    }
    
    /**
     * gameState must already hold the restored state, since this method does not read the saved
     * "GameState" entry. Scores are restored for both PARTYOVER and INGAME. A finished party
     * starts a new one, while an unfinished one restores every card and resumes with Move(), or
     * with the ante when it was saved during it.
     */
    public void readState() {
        // Set first, so the early returns still mark the state as loaded and initialize will not
        // call readState again.
        loaded = true;
        if (mainApp.isAndroid() && gameState != GameState.GAMEOVER) {
            cardSets.get('D').setPoints(mainApp.loadSettInt("ScoreD", 0));
            showScore('D');
            cardSets.get('L').setPoints(mainApp.loadSettInt("ScoreL", 0));
            showScore('L');
            cardSets.get('R').setPoints(mainApp.loadSettInt("ScoreR", 0));
            showScore('R');
            cardSets.get('T').setPoints(mainApp.loadSettInt("ScoreT", 0));
            showScore('T');
            if (gameState != GameState.PARTYOVER) {
                Clear();
                if (mainApp.DESK != null) mainApp.DESK.idleCoin();
                whoMove = mainApp.loadSettStr("WhoMove", "N").charAt(0);
                // The default treats the ante as already paid.
                in_game = mainApp.loadSettInt("InGame", Sett.playersCount);
                // saved card state: owner set, owner, state flags, transform, extra value
                Pattern pattern = Pattern.compile("C:([\\w]{1})_O:([\\w]{1})_S:([FACEBK]{4})_T:([\\(\\)\\.\\d,\\-E ]+)_W:([-\\d]+)_Y");
                for (Card cr : stock.getCards()) {
                    String savedState = mainApp.loadSettStr(cr.getName(), "");
                    Matcher matcher = pattern.matcher(savedState);
                    if (matcher.find()) {
                        char who = matcher.group(1).charAt(0);
                        // Cards saved with owner 'X' or an unknown key are not put in any set.
                        if (who != 'X' && cardSets.containsKey(who)) {
                            cardSets.get(who).add(cr);
                            cr.setStateStr(matcher.group(2), matcher.group(3), matcher.group(4), matcher.group(5));
                        }
                    } else {
                        // Any card without a readable saved entry throws away the whole restore
                        // and falls back to the idle GAMEOVER table.
                        gameState = GameState.GAMEOVER;
                        Clear();
                        initGameScreen();
                        return;
                    }
                }
                // Saved during the ante (no seat chosen yet): the coin in flight lands and the ante goes on.
                if (whoMove == 'N') onAnimCycleDone(null, null, "coinFly");
                else Move();
            } else startParty();
        }
    }

    /**
     * Saves only on Android. Before readState has run, only preferences are written, so a saved
     * game is not overwritten with an empty one. GameState is stored as 0 for GAMEOVER, 1 for
     * PARTYOVER and 2 otherwise.
     */
    public void saveState() {
        if (mainApp.isAndroid()) {
            Map<String, Object> settings = new HashMap<>();
            settings.put("LANGUAGE", Sett.lang);
            settings.put("CARDS_BACK", getBK());
            settings.put("SOUND_ON", Sett.sound_on);
            settings.put("SCREEN_ON", Sett.screen_on);
            settings.put("SHOW_MOVE", Sett.showMove);
            settings.put("PLAYER_NAME", Sett.youName);
            if (!loaded) {
                mainApp.saveSettingsMap(settings);
            } else if (getGameState() == GameState.GAMEOVER) {
                settings.put("GameState", 0);
                mainApp.saveSettingsMap(settings);
            } else {
                if (getGameState() == GameState.PARTYOVER) {
                    settings.put("GameState", 1);
                } else {
                    settings.put("GameState", 2);
                }
                settings.put("WhoMove", "" + whoMove);
                settings.put("InGame", in_game);
                settings.put("ScoreD", cardSets.get('D').getPoints());
                settings.put("ScoreL", cardSets.get('L').getPoints());
                settings.put("ScoreR", cardSets.get('R').getPoints());
                settings.put("ScoreT", cardSets.get('T').getPoints());
                if (getGameState() == GameState.PARTYOVER) mainApp.saveSettingsMap(settings); //если после партии
                else {
                    // The same map passes through forSaveCards of R, L, T, D and then B, and the
                    // final result is saved. Card positions are stored only while a party is
                    // running.
                    settings = cardSets.get('B').forSaveCards(cardSets.get('D').forSaveCards(cardSets.get('T').forSaveCards(
                            cardSets.get('L').forSaveCards(cardSets.get('R').forSaveCards(settings, 'R'), 'L'), 'T'), 'D'), 'B');
                    mainApp.saveSettingsMap(settings);
                }
            }
        }
    }
        
    @Override
    public void clickButton(String name) {
    }


    @Override
    public Node getParentNode(String name) {
       return nroot;
    }

    
    @Override
    public void selectRadio(String name) {
        
    }

    @Override
    public void changeCheckbox(String name, boolean state) {
        
    }
    
    @Override
    public void popUpClosed(Wnd wind, String name) {
       // Handles buttons of the main menu popup; "pubtn_menu04" closes it with no action.
       switch (name) {
            case "pubtn_menu00" : startGame(); break;
            case "pubtn_menu01" : mainApp.showAd(); mainApp.sendEventGA("AD show button pressed"); break;
            case "pubtn_menu02" : mainApp.rate("nine"); break; 
            case "pubtn_menu03" : showLocalLeaderBoard(); break;
            case "pubtn_menu05" : mainApp.backPressed(); break;
            case "pubtn_menu04" : break;
       }
    }

      
    @Override
    public void popUpClosing(Wnd win, String bname) {
        // The left button means no/cancel and the right button means yes/continue, and each is
        // read against gameState. Popups of type CANCEL_ONLY are ignored.
        if (win.getPu_type() != Wnd.PU_TYPE.CANCEL_ONLY) {
            if (bname.equals("pubtn_left")) {
                if (gameState == GameState.ASKGAMEOVER) {
                    // Cancelling the new-game question restores the state saved by startGame, so
                    // the running game carries on.
                    gameState = oldGameState;
                } else if (gameState == GameState.GAMEOVER) {
                    initGameScreen();
                    mainApp.backPressed();
                }
            } else if (bname.equals("pubtn_right")) {
                System.out.println("gameState=" + gameState);
                if (gameState == GameState.ASKGAMEOVER) {
                    // Setting GAMEOVER first makes startGame take its new-game branch instead of
                    // asking again.
                    gameState = GameState.GAMEOVER;
                    startGame();
                } else if (gameState == GameState.GAMEOVER) {
                    // After a lost game, with an ad ready, the ad is shown and the idle table
                    // comes back. Otherwise a new game starts at once.
                    if (!LOGIC.getWinners().contains('D') && mainApp.isAdLoaded()) {
                        mainApp.showAd();
                        initGameScreen();
                    } else startGame();
                } else if (gameState == GameState.PARTYOVER) startParty();
            }
        }
    }

    
    @Override
    public void execute(WaiterElement par) {
        // PICTURE_WAIT carries the plane character as the first character of its info string,
        // matching the key built in showPanelCard.
        switch (par.getType()) {
            case PICTURE_WAIT :
                InfoPlane ip=mainApp.UIM.getPlane(par.getInfo().charAt(0));
                // Checking the parent avoids a second detach if the plane was already removed.
                if (ip != null && ip.getNodePlane().getParent() != null) {
                    ip.getNodePlane().getParent().detachChild(ip.getNodePlane());
                }
            break;
        }
    }

  
    @Override
    public AnimEventListener getAEL() {
        // Gives UI helpers this state as the animation listener, so their animations end in
        // onAnimCycleDone.
        return this;
    }

    public void showLocalLeaderBoard() {
        mainApp.getUIM().showTablePopup('A', Tools.getText(13), 
                    "\n" + mainApp.HBOARD.getTable(), mainApp.HBOARD.getReg(), Tools.getText(1), 0.29f);
    }
    
   
}
