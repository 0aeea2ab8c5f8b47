/*
 * Static tuning values for the card game: scales, camera and table offsets, animation timing, drag
 * thresholds, player count, index arrays and starting money. Most are final; animTime,
 * is_fluctuate, players, showMove, sep_swits, startMoney and the translation vectors can change at
 * run time.
 */
package com.calratec.nine;

import com.jme3.math.Vector3f;
import com.calratec.lib3.SettBase;

import java.util.ArrayList;

public class Sett extends SettBase
{
	//*****************      SETTINGS
	final static float fluctM=0.1f;//за сколько процентов двигается
	final static float fluctA=0.17453294f;
	final static float defaultDelay=1.5f;
	final static float th=0.005f;
	final static float dh=0.01f;
	final static float scaleMy=1.2f;
	final static float scaleOther=0.7f;
	final static float scaleDesk=1f;
	final static float camH=9f;
	final static float h0=0.15f;// опорное значение колоды
	final static float X0dt=0f;final static float X1dt=1f/scaleDesk;
	final static float Y0dt=1f/scaleDesk;final static float Y13dt=1f/scaleDesk;final static float Y14dt=0f;
	final static  float camA=-0.4f;
	static float animTime=0.6f;

	/**
	 * Main uses this as the distance below which a released card jumps to its place without
	 * animation.
	 */
	final static float woAnim=1.8f;     // опорная скорость перемещения
	final static float animTimeMax=1.4f; //препельные значения анимации  
	final static float animTimeMin=0.2f;
	/**
	 * A release counts as a play only if the card rises more than minYmove and passes the maxXmove
	 * or outward x test in Main.
	 */
	final static float minYmove=0.4f;
	final static float maxXmove=10f;

	final static int MinRank=6;
	 //раздача
	final static float camY=-4.6f;
	final static float veerPoint=6.5f;
	
static boolean is_fluctuate=false;
final static boolean has_jockers=false;
final static float adLoad=180f;

final static  int playersCount=3;
static ArrayList<String> players;

/**
 * Two triangles over vertices 0 to 3 make one quad; indexes2p adds a second quad over vertices 4
 * to 7.
 */
final static  short[] indexes1p=
   {2,0,1,
	1,3,2};
final static  short[] indexes2p=
  {2,0,1,
	1,3,2,
	7,5,4,
	4,6,7};
static Vector3f rTrans=new Vector3f(5.4f,0f,0.3f);
static Vector3f lTrans=new Vector3f(-5.4f,0f,0.3f);
static Vector3f uTrans=new Vector3f(0f,2.7f,0.4f);
static Vector3f dTrans=new Vector3f(0f,-2f,0.3f);
static Vector3f dtTrans=new Vector3f(0f,-0.5f,0f);

/**
 * Overwritten at startup from the saved SHOW_MOVE setting, which defaults to true.
 */
static boolean showMove=true; 	
static boolean sep_swits=true;
static int startMoney=100;
}
