/*
 * Builds and runs the card game on a jME application base: on startup it loads saved settings,
 * registers sound and font aliases, creates the input handler, resources, card animator, the game,
 * menu and options states, the desk node, the light and the camera frustum. Only the menu state is
 * attached at first, and the desk node stays on the root node throughout. Each frame it runs the
 * timed waiters, then drains the shared input event queue and sends each event to the matching
 * state, button or card. Back moves from game or options to the menu, or saves and stops from the
 * menu. An ad-load waiter re-arms itself in execute, so ad loading repeats.
 */
package com.calratec.nine;

import com.jme3.animation.AnimEventListener;
import com.jme3.light.DirectionalLight;
import com.jme3.math.ColorRGBA;
import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.calratec.lib3.AppBase;
import com.calratec.lib3.Button3d;
import com.calratec.lib3.ButtonListener;
import com.calratec.lib3.Card;
import com.calratec.lib3.InputEvent;
import com.calratec.lib3.WaiterElement;
import com.calratec.lib3.Wnd;

import java.util.HashMap;

public class Main extends AppBase
{
	public Desk DESK;
	public GamePlayAppState GAME;
	public MainMenu MENU;
	public OptionAppState OPTION;
	private DirectionalLight sun;
	

	public static void main(String[] args)
	{
		Main app=new Main();
		app.start();
	}
	/**
	 * Casts the base-class UIM and RES fields to the game's own types; simpleInitApp assigns a
	 * UImanager and a Ress, so the casts hold after init.
	 */
	public UImanager getUIM2()
	{
		return (UImanager)UIM;
	}
	public Ress getRess2()
	{
		return (Ress)RES;
	}
	//*****************                                Inits         ********************
	@Override
	public void simpleInitApp()
	{
		super.simpleInitApp();		

		Tools.initPlayers();
		Sett.showMove=loadSettBool("SHOW_MOVE",true);
		// -1 is the default when nothing was saved, and the chain below maps it to GAMEOVER
		// together with 0.
		int gameState=loadSettInt("GameState",-1);
		
		// Maps the sound keys used by game code to sound asset base names.
		SOUND.init(new HashMap<String, String>()
		{{
			put("Хлоп","vjik");
			put("Замес","dist");
			put("Клик","piu");
			put("Монетка","moneyin");
			put("КнопкаВниз","bdown");
			put("КнопкаВверх","bup");
		}});
		RES=new Ress(getAssetManager());
		// Maps font aliases to font asset names.
		RES.initFonts(new HashMap<String,String>(){{
			put("Колибри","Calibri");
			put("Большой","Centuru");
			put("Веселый","Segoe");
			put("Моно","ac");}});
		INPUT=new GameInput(this);
		INPUT.init();
		animator=new CardAnimator();
		
		//***** Create Absolute States
		GAME=new GamePlayAppState(this);
		// Saved 0 or -1 becomes GAMEOVER, 1 becomes PARTYOVER, and any other value resumes INGAME.
		if(gameState==-1||gameState==0)					GAME.setGameState(GamePlayAppState.GameState.GAMEOVER);
		else if(gameState==1)							GAME.setGameState(GamePlayAppState.GameState.PARTYOVER);
		else											GAME.setGameState(GamePlayAppState.GameState.INGAME);
		GAME.makeStock();
		
		MENU=new MainMenu(this);
		OPTION=new OptionAppState(this);
			
		//***** Init Absolute Nodes
		UIM=new UImanager(this);
		DESK=new Desk(this);
		DESK.init();
		sun=new DirectionalLight();
		sun.setDirection(new Vector3f(0.3f, -0.5f, -1.5f));
		sun.setColor(ColorRGBA.White);
		
		// The game and options states are built but left disabled and unattached; only the menu
		// starts attached and enabled.
		OPTION.setEnabled(false);
		GAME.setEnabled(false);
		rootNode.attachChild(DESK.getMyNode());
		stateManager.attach(MENU);
		MENU.setEnabled(true);
		
		// ***** Init Camera
		float c_perspect = 2.415f;
		// Near plane 1 and far plane 8.3*2.415 ≈ 20.04; top and bottom are ±1/2.415 ≈ ±0.414, and
		// the sides scale the Sett.getSCRatio() value the same way, e.g. 1.6 gives ±0.6625.
		cam.setFrustum(1.0f, 1.0f * 8.3f * c_perspect, //perspect
				-Sett.getSCRatio() / c_perspect, Sett.getSCRatio() / c_perspect,
				1.0f / c_perspect, -1.0f / c_perspect);// view min/max
		
		setDisplayFps(false);
		setDisplayStatView(false);
		// Arms the first AD_NEED waiter with Sett.adLoad (180); execute arms the next one when it
		// fires.
		Tools.waiters.initWaiter(this, WaiterElement.WAITERTYPE.AD_NEED, "AD loader", Sett.adLoad);	
		// Passes true only when the restored state is GAMEOVER.
		getUIM2().updateMoreCaptions(GAME.getGameState()==GamePlayAppState.GameState.GAMEOVER);
		UIM.setGPmaterial(isSignedIn());
	}
	//*****************                                InputEvent         ********************
	public void f10Pressed()
	{
		// Acts only while the game state is attached, so menu or options screens ignore it.
		if(stateManager.hasState(GAME))
			UIM.switchPopup('B',"","Left","Middle","Right",Wnd.PU_TYPE.YES_ONLY);		
	}
	public void backPressed()
	{
		if(stateManager.hasState(GAME))
		{
			stateManager.detach(GAME);
			stateManager.attach(MENU);
		}else
		if(stateManager.hasState(OPTION))
		{
			stateManager.detach(OPTION);
			stateManager.attach(MENU);
		}
		else
		{
			// Back from the menu saves the game and ends the application.
			stateManager.detach(MENU);
			GAME.saveState();
			stop();
		}
	}
	//*****************                                Destroyers         ********************
	@Override
	public void appStop()
	{
		GAME.saveState();
		super.appStop();
	}
	//*****************                                Updater         ********************
	@Override
	public void simpleUpdate(float tpf)
	{		
		Tools.waiters.checkActions(this, tpf);	
		
		// Pulls events until getEvent returns null, so every event queued before this frame is
		// handled in it.
		for(InputEvent event=Tools.inputEvents.getEvent();event!=null;event=Tools.inputEvents.getEvent())
			switch(event.geteType())
			{
				case BACK:backPressed();break;
				case BUTTON_DOWN:((Button3d)event.getEventObject()).TouchDown();break;
				case BUTTON_UP:((Button3d)event.getEventObject()).TouchUp(event.isBoolParam());break;
				// Needs GAME enabled here, and f10Pressed also needs it attached.
				case CLICK_MENU:if(GAME.isEnabled())f10Pressed();break;
				// A coin click starts a game only after game over, while NEW_GAME below starts one
				// in any state.
				case CLICK_COIN:if(GAME.getGameState()==GamePlayAppState.GameState.GAMEOVER)GAME.startGame();break;
				// Dialog type 0 comes back through stringFromDialog as the new user name.
				case CLICK_NAME:getInput(0,Tools.getText(302),OPTION.getUserNameInput());break;
				case CARD_DOWN:
					Card card=(Card)event.getEventObject();
					// The second setHi argument is true only for cards the game accepts as
					// playable.
					if(GAME.validCard(card))card.setHi(true,true);
					else card.setHi(true,false);
					break;
				case CARD_UP:
					card=(Card)event.getEventObject();
					card.setHi(false);
					card.getGe().getParent().detachChildNamed("move_plane");
					// Both vectors come from the pool and are returned at the end of this case on
					// every path, so the borrow and free must stay paired.
					Vector3f endpoint=Tools.vPool.getV3(card.getEndpointM()),v3=Tools.vPool.getV3(card.getGe().getLocalTranslation());
					// Example: endpoint (2,-3) and card at (1,-2.5) give |2|>|1| and a rise of 0.5
					// > 0.4, so the card is played; at (1,-2.8) the rise is 0.2 and it goes back.
					boolean move=(card.isValid()
							&&(FastMath.abs(endpoint.x)>FastMath.abs(v3.x)
							||Math.abs(endpoint.x-v3.x)<Sett.maxXmove)&&
							v3.y-endpoint.y>Sett.minYmove);//маленькое перемещение вверх не засчитывается
					// A card not played snaps back when closer than Sett.woAnim (1.8), otherwise
					// animates back in half of Sett.animTime (0.3 at its initial 0.6).
					if(move)GAME.move2dt(card);							
					else
					if(card.getDistance()<Sett.woAnim)	card.applyEndpoint();
					else getAnimator().animate2endpoint(card,Sett.animTime/2,20,"Distrib");

					Tools.vPool.freeV3(endpoint);
					Tools.vPool.freeV3(v3);
					break;
				case CLICK_MULTIPANEL:
					// Only panels whose name contains this text open the menu, with the x of the
					// event's vector.
					if(event.getName().contains("pln_google_play"))
						this.gp_Menu(((Vector3f)event.getEventObject()).x,"YOUR_LEADERBOARD_ID");
					break;
				case NEW_GAME:GAME.startGame();break;
				case F10:f10Pressed();break;
				default:break;
			}			
	}
	//*****************                                Services         ********************
	@Override
	public void stringFromDialog(int dialogType,String str)
	{
		// Only dialog type 0, the name input, is handled; other types are dropped.
		switch(dialogType)
		{
			case 0: if(OPTION!=null)OPTION.setUserNameInput(str);	break;
		}		
	}
	@Override
	public AnimEventListener getGameAEL(){return GAME;}
	@Override
	public void execute(WaiterElement par)
	{
		// The ad is requested only when the platform interface exists, but the waiter is re-armed
		// either way so the cycle keeps running.
		switch(par.getType())
		{
			case AD_NEED:
				if(androidIF!=null)androidIF.loadAd();
				Tools.waiters.initWaiter(this, WaiterElement.WAITERTYPE.AD_NEED, "AD loader", Sett.adLoad);	
			break;
			default:break;
			
		}
	}
	@Override
	public ButtonListener getButtonListener(String name)
	{
		// Exact, case-sensitive match on the three state names; any other name gets null.
		return name.equals("MENU")?MENU:name.equals("OPTION")?OPTION: name.equals("GAME")?GAME:null;
	}
}
