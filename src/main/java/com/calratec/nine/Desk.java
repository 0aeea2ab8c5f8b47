/*
 * Sets up the table for this game: score panels for the three players, the table and one more
 * panel, plus a coin model whose flight between points is animated. init builds the coin mesh and
 * its animation control once. moveCoin rebuilds a three-keyframe "coinFly" animation on that
 * control and starts it on the single channel each time it is called, so init must run before any
 * moveCoin call.
 */
package com.calratec.nine;

import com.jme3.animation.AnimControl;
import com.jme3.animation.Animation;
import com.jme3.animation.AnimationFactory;
import com.jme3.animation.LoopMode;
import com.jme3.math.FastMath;
import com.jme3.math.Quaternion;
import com.jme3.math.Transform;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;
import com.jme3.scene.Geometry;
import com.calratec.lib3.AppBase;
import com.calratec.lib3.DeskBase;

public class Desk extends DeskBase {
     

    public Desk( AppBase app) {
        super( app);

   }

    @Override
    public void init() {
        super.init();

        //init Coin
        float COIN_D=128f;

        // Convert the 128-pixel coin size into texture-space fractions; for example, a
        // 1024-pixel-wide texture gives cW = 0.125.
        float cW=COIN_D/app.getRess().getTX_W();
        float cH=COIN_D/app.getRess().getTX_H();

        float hh=0.01f;

        float coinR=0.8f;

        // Two sets of four UVs, each covering a cW by cH cell in the bottom row: the first set is
        // the second cell from the right edge, the second set is the rightmost cell.
        Vector2f texCoord[]=new Vector2f[8];

        texCoord[0] = Tools.vPool.getV2(1f - (2*cW),     0f);
        texCoord[1] = Tools.vPool.getV2(1f - cW,         0f);
        texCoord[2] = Tools.vPool.getV2(1f - (2*cW),     cH);
        texCoord[3] = Tools.vPool.getV2(1f - cW,         cH);

        texCoord[4] = Tools.vPool.getV2(1f, 0f);
        texCoord[5] = Tools.vPool.getV2(1f - cW, 0f);
        texCoord[6] = Tools.vPool.getV2(1f, cH);
        texCoord[7] = Tools.vPool.getV2(1f - cW, cH);

        coin = new Geometry("Coin", Tools.make2planes(coinR,coinR,hh, texCoord, null));

        //coin has animation
        acontrol = new AnimControl();
        acontrol.addListener(app.getGameAEL());
        coin.addControl(acontrol);
        // A zero-length "Idle" animation is registered beside the later "coinFly".
        acontrol.addAnim(new Animation("Idle", 0));

        achannel = acontrol.createChannel();
        achannel.setLoopMode(LoopMode.DontLoop);

        coin.setMaterial(app.getRess().getMaterial("ОбщийПрозрачный"));

        // The pooled UV vectors go back to the pool once the mesh has been built.
        for(int i=0;i<texCoord.length;i++){
            Tools.vPool.freeV2(texCoord[i]);
        }

    }

    @Override
    protected  void initPlanesLetters(){
        main_pannels = new char[] {'D','L','R','T','M'};
        more_pannels = new char[] {};
    }

    public void attachScorePlanes(){
        enablePannels(main_pannels,true);
    }

    public void detachScorePlanes(){
        enablePannels(main_pannels,false);
    }

    /**
     * Hands the score as text to the UI for the panel of position t.
     */
    public void setScore(Integer s,Character t){
        app.getUIM().setText1(s.toString(),t);
    }

    /**
     * Lifts the coin by one unit in Z and resets it to unit scale, then flies it to mto with scale
     * sc2. The start keyframe is taken after that lift, so the flight begins from the raised pose.
     */
    public void moveCoin(Vector3f mto,float sc2){
        try {
            coin.move(0, 0, 1);
            coin.setLocalScale(1f);

            Vector3f currM = Tools.vPool.getV3(coin.getLocalTranslation());
            Vector3f currS = Tools.vPool.getV3(coin.getLocalScale());

            Quaternion Qhalfto = Tools.vPool.getQt(FastMath.PI, 0f, 0f);
            Quaternion Qto = Tools.vPool.getQt(FastMath.TWO_PI, 0f, 0f);

            // Keyframes are sampled at 30 per second over Sett.animTime.
            AnimationFactory af = new AnimationFactory(Sett.animTime, "coinFly", 30);

            af.addTimeTransform(0, coin.getLocalTransform());

            //first half
            Vector3f tmpM = Tools.vPool.getV3(FastMath.extrapolateLinear (0.5f, currM, mto));
                        tmpM.setZ(tmpM.getZ() + 4);
            // Scale at the midpoint averages the start scale (1 after the reset) and sc2; for
            // example, sc2 = 0.5 gives 0.75.
            float tmpS = (currS.getY() + sc2) / 2;

            af.addTimeTransform(Sett.animTime/2f, new Transform(tmpM, Qhalfto, new Vector3f(tmpS,tmpS,tmpS)));
            //- second half
            af.addTimeTransform(Sett.animTime, new Transform(mto, Qto, new Vector3f(sc2,sc2,sc2)));

            // Any earlier "coinFly" is removed first, so the control holds only the newest flight
            // under that name.
            if(acontrol.getAnimationNames().contains("coinFly")){
                acontrol.removeAnim(acontrol.getAnim("coinFly"));
            }

            Animation an = af.buildAnimation();
            acontrol.addAnim(an);

            Tools.vPool.freeQt(Qhalfto);
            Tools.vPool.freeQt(Qto);
            Tools.vPool.freeV3(tmpM);
            Tools.vPool.freeV3(currM);
            Tools.vPool.freeV3(currS);

            achannel.setAnim("coinFly");
            achannel.setLoopMode(LoopMode.DontLoop);


        }catch (Exception E){
            System.out.println("Exception:"+E.getMessage());
        }
    }

}
