/*
 * Builds a 3D game interface and fills in its text: score and info planes, option planes, menu,
 * option and language buttons, and one popup window. makePlanes, makeButtons and makePopups
 * override base hooks and add to the inherited planes map and popups map, both keyed by a char,
 * and the buttons list. updateCaptions, setGameButton and getWho later find entries by that key or
 * by button name. makePlanes fetches btn_show_move and btn_screen_on with getButton, so
 * makeButtons must already have built them. Each face is cut from a region whose corners pass
 * through the resource keeper's getTextX/getTextY.
 */
package com.calratec.nine;

import com.jme3.font.BitmapFont;
import com.jme3.font.Rectangle;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector3f;
import com.calratec.lib3.Button3d;
import com.calratec.lib3.Button3dBuilder;
import com.calratec.lib3.FaceState;
import com.calratec.lib3.InfoPlane;
import com.calratec.lib3.InfoPlaneBuilder;
import com.calratec.lib3.RessKeeper;
import com.calratec.lib3.UImanagerBase;
import com.calratec.lib3.Wnd;

import java.util.ArrayList;
import java.util.List;

public class UImanager extends UImanagerBase {

    /**
     * Sets resource keeper
     *
     * @param rKeeper resource keeper
     */
    public UImanager(RessKeeper rKeeper) {

        super(rKeeper);

    }

    /**
     * Left empty; all building happens in the make* hooks.
     */
    @Override
    protected void init() {
    }

    @Override
    protected void makePlanes() {

        // The base planes are created first; this method then adds its own planes under its own
        // keys.
        super.makePlanes();

        float X1, Y1, X2, Y2, shiftX, shiftY, texWH;

        String defTexMat = "ОбщийПрозрачный";

        // 0.1 ScoreD
        float dy = 0.55f;
        float posZ = 3.5f;

        // Width scales with the screen ratio against 1.777: at 1.777 it stays 5.8, and at 1.333 it
        // is 5.8 * 1.333 / 1.777 ≈ 4.35.
        float widthZ = 5.8f * Sett.getSCRatio() / 1.777f;
        float heightZ = 0.05f;

        X1 = rKeeper.getRess().getTextX(852);
        X2 = rKeeper.getRess().getTextX(999);
        Y2 = rKeeper.getRess().getTextY(288);
        Y1 = rKeeper.getRess().getTextY(377);

        // One builder serves every plane, and none of its settings are reset between build calls.
        // Each later plane therefore inherits the font number, colour, size and offsets set before
        // it unless they are set again.
        InfoPlaneBuilder IPL = new InfoPlaneBuilder(rKeeper).setContainer(planes);
        List<FaceState> fS = new ArrayList<>();
        // The four corners are (X1,Y1), (X2,Y1), (X1,Y2), (X2,Y2), all taken from the region
        // converted above.
        fS.add(new FaceState(rKeeper).init(defTexMat, X1, Y1, X2, Y1, X1, Y2, X2, Y2));
        IPL.setFaces(fS).setDimY(dy).setFontNo(1)
                .setFontColor(ColorRGBA.Blue)
                .setFontSize(dy * 0.7f).setFontY(dy / 1.5f);

        // D sits centred at -posZ, while R and L share +posZ and are offset sideways by ±widthZ.
        IPL.setPlace(0, -posZ, heightZ).build('D', "pln_scoreD");
        IPL.setPlace(widthZ, posZ, heightZ).build('R', "pln_scoreR");
        IPL.setPlace(-widthZ, posZ, heightZ).build('L', "pln_scoreL");

        // 0.2 ScoreT
        X1 = rKeeper.getRess().getTextX(562);
        X2 = rKeeper.getRess().getTextX(677);
        Y2 = rKeeper.getRess().getTextY(384);
        Y1 = rKeeper.getRess().getTextY(475);

        List<FaceState> fS2 = new ArrayList<>();
        fS2.add(new FaceState(rKeeper).init(defTexMat, X1, Y1, X2, Y1, X1, Y2, X2, Y2));

        // T changes only the faces and the font Y (0.55 / 5.5 = 0.1); blue colour, font 1 and size
        // 0.385 carry over from the score planes.
        IPL.setDimY(dy).setFaces(fS2).setFontY(dy / 5.5f).setPlace(0, posZ, heightZ).build('T', "pln_scoreT");

        // 0.3 инфо окна:
        dy = 0.65f;
        posZ = 2.0f;

        widthZ = 5.3f * Sett.getSCRatio() / 1.777f;
        heightZ = 0.7f;

        X1 = rKeeper.getRess().getTextX(677);
        X2 = rKeeper.getRess().getTextX(765);
        Y2 = rKeeper.getRess().getTextY(384);
        Y1 = rKeeper.getRess().getTextY(465);

        List<FaceState> fS4 = new ArrayList<>();
        fS4.add(new FaceState(rKeeper).init(defTexMat, X1, Y1, X2, Y1, X1, Y2, X2, Y2));

        // With dy = 0.65 the font size is 0.325 and the font Y is about 0.217; font number 1 still
        // applies.
        IPL.setFaces(fS4).setFontColor(ColorRGBA.Red).setFontSize(dy * 0.5f).setFontY(dy / 3f).setFontX(0);

        // A, B and C sit below, left and right of the centre; getWho maps the score keys D, L and
        // R onto them.
        IPL.setPlace(0, -posZ, heightZ).build('A', "pln_infoD");
        IPL.setPlace(-widthZ, 0, heightZ).build('B', "pln_infoL");
        IPL.setPlace(widthZ, 0, heightZ).build('C', "pln_infoR");

        // option planes: E
        dy = 1f;
        // posZ acts as the plane's half-width from here on: with dy = 1 it is 2.4. The font
        // rectangle is then 4.8 - 0.12 = 4.68 wide, and the text starts at -2.4 + 0.24 = -2.16.
        posZ = dy * 2.4f;
        heightZ = 0.03f;

        float radScale = 3.0f;

        texWH = rKeeper.getRess().getTexW2HMaterial("СтолТемный");
        List<FaceState> fListE = new ArrayList<>();
        // The texture's vertical scale follows the plane's height-to-half-width ratio and the
        // material's width-to-height: 3 * 1 / 2.4 * texWH = 1.25 * texWH.
        fListE.add(new FaceState(rKeeper).init("СтолТемный", Tools.singleTex).scale(radScale, radScale * dy / posZ * texWH));
        IPL.setDim(posZ, dy).setFaces(fListE)
                .setFontSize(0.4f).setFontNo(2)
                .setFontAlign(BitmapFont.Align.Left)
                .setFontRectangle(new Rectangle(0, 0, posZ * 2 - posZ / 20, dy / 7))
                .setFontX(-posZ + posZ / 10)
                .setFontColor(ColorRGBA.Green)
                .setFontY(dy);

        float base = 3.5f;
        float fromTop = base;

        shiftY = fromTop;
        shiftX = 4.0f * Sett.getSCRatio() / 1.77f;

        // E is placed left at -shiftX with its top at 3.5 - 1 = 2.5.
        IPL.setPlace(-shiftX, shiftY - dy, heightZ).build('E', "pln_rubsel");

        // Radio group 2 is the group set on btn_back_1 in makeButtons; the later back buttons come
        // from the same builder without changing it.
        distributeRadioGroupOnPlane(2, 'E');

        dy = 0.4f;

        List<FaceState> fListF = new ArrayList<>();
        // With dy = 0.4 the vertical scale becomes 3 * 0.4 / 2.4 * texWH = 0.5 * texWH.
        fListF.add(new FaceState(rKeeper).init("СтолТемный", Tools.singleTex).scale(radScale, radScale * dy / posZ * texWH));
        IPL.setDim(posZ, dy).setFaces(fListF)
                .setFontRectangle(new Rectangle(0, 0, posZ * 2 - posZ / 20, 2 * dy)).setFontY(dy);

        // G is placed at 3.5 - 2 - 0.4 - 0.3 = 0.8, below E on the left side.
        IPL.setPlace(-shiftX, shiftY - 2 - dy - 0.3f, heightZ).build('G', "pln_namesel");

        dy = 0.6f;

        List<FaceState> fListH = new ArrayList<>();
        fListH.add(new FaceState(rKeeper).init("СтолТемный", Tools.singleTex).scale(radScale, radScale * dy / posZ * texWH));

        IPL.setDim(posZ, dy).setFaces(fListH).setFontY(dy);

        // H is placed at the right with its top at 3.5 - 0.6 = 2.9. Its target comes from
        // getButton, so btn_show_move must already exist.
        IPL.setPlace(shiftX, shiftY - dy, heightZ).setTarget(getButton("btn_show_move")).build('H', "pln_tgt_show_move");

        // Places btn_show_move on plane H, aligned right and centred vertically.
        distributeOnPlane(BitmapFont.Align.Right, BitmapFont.VAlign.Center, 'H', "btn_show_move");

        IPL.setPlace(shiftX, shiftY - 1.2f - dy - 0.3f, heightZ).setTarget(getButton("btn_screen_on")).build('I', "pln_tgt_screen_on");

        distributeOnPlane(BitmapFont.Align.Right, BitmapFont.VAlign.Center, 'I', "btn_screen_on");
    }

    /**
     * build buttons
     */
    @Override
    protected void makeButtons() {

        float X1, Y1, X2, Y2, Y3, Y4;
        String str;

        // Menu buttons
        X1 = rKeeper.getRess().getTextX(438);
        X2 = rKeeper.getRess().getTextX(562);
        Y1 = rKeeper.getRess().getTextY(460);
        Y2 = rKeeper.getRess().getTextY(384);

        // A single builder creates every button and is never reset. Faces, listener, type, size,
        // section and radio settings from one build remain for the next unless they are set again.
        Button3dBuilder b3d = new Button3dBuilder(rKeeper).setBtnList(buttons);

        List<FaceState> fList0 = new ArrayList<>();
        fList0.add(new FaceState(rKeeper).init("ОбщийПрозрачный", X1, Y1 +
                0 * (Y2 - Y1), X2, Y1 + 0 * (Y2 - Y1), X1, Y2 + 0 * (Y2 - Y1), X2, Y2 + 0 * (Y2 - Y1)));
        float base = 1;
        // btn_game's width (getDx) is used below to space btn_ok and btn_cancel.
        Button3d btnGame = b3d.setFaces(fList0).setPlace(0, 2 * base, 1).setIf(rKeeper.getButtonListener("MENU")).setSection(0).build("btn_game");

        // Menu buttons step down by 1.232 each, landing at y = 2, 0.768, -0.464 and -1.696.
        float base2 = base * 1.232f;
        b3d.setPlace(0, 2 * base - 1 * base2, 1).build("btn_help");
        b3d.setPlace(0, 2 * base - 2 * base2, 1).build("btn_options");
        b3d.setPlace(0, 2 * base - 3 * base2, 1).build("btn_quit");
        // btn_ok and btn_cancel mirror each other at ±2 × btn_game's width; the listener switches
        // to OPTION from here.
        b3d.setPlace(2 * btnGame.getDx(), -2.5f, 0.5f).setIf(rKeeper.getButtonListener("OPTION")).build("btn_ok");
        b3d.setPlace(-2 * btnGame.getDx(), -2.5f, 0.5f).build("btn_cancel");

        // sound
        X1 = rKeeper.getRess().getTextX(374);
        X2 = rKeeper.getRess().getTextX(437);
        Y2 = rKeeper.getRess().getTextY(511);
        Y1 = rKeeper.getRess().getTextY(448);
        Y3 = rKeeper.getRess().getTextY(384);
        Y4 = rKeeper.getRess().getTextY(447);

        List<FaceState> fList = new ArrayList<>();
        // This face takes a second set of four corners, the rows from Y3 to Y4, beside the first;
        // the check button uses it for its other state.
        fList.add(new FaceState(rKeeper).init("ОбщийПрозрачный", X1, Y1, X2, Y1, X1, Y2, X2, Y2, X2, Y3, X1, Y3, X2, Y4, X1, Y4));
        // The sound button returns to the MENU listener and sets the CHECK type and MEDIUM size.
        b3d.setPlace(3, -1, 1).setFaces(fList).setType(Button3d.BTYPE.CHECK).setIf(rKeeper.getButtonListener("MENU")).setSize(Button3d.BSIZE.MEDIUM).build("btn_sound");

        //*****************   BUTTONS LANGUAGE   ************************************
        X1 = rKeeper.getRess().getTextX(284);
        X2 = rKeeper.getRess().getTextX(373);
        Y2 = rKeeper.getRess().getTextY(384);
        Y1 = rKeeper.getRess().getTextY(435);

        str = "Общий";
        List<FaceState> fList1 = new ArrayList<>();
        fList1.add(new FaceState(rKeeper).init(str, X1, Y1, X2, Y1, X1, Y2, X2, Y2));
        // The second face uses a material whose name is the first one with a suffix appended;
        // every radio and back button here gets the same pair.
        str += "Плохо";
        fList1.add(new FaceState(rKeeper).init(str, X1, Y1, X2, Y1, X1, Y2, X2, Y2));
        // Both language buttons join radio group 1; btn_lang_ru is placed just below at y = 1.3.
        b3d.setPlace(3, 2, 1).setFaces(fList1).setSize(Button3d.BSIZE.SMALL).setAndInitRadio(1, false).build("btn_lang_en");

        X1 = rKeeper.getRess().getTextX(284);
        X2 = rKeeper.getRess().getTextX(373);
        Y2 = rKeeper.getRess().getTextY(437);
        Y1 = rKeeper.getRess().getTextY(487);

        List<FaceState> fList2 = new ArrayList<>();
        str = "Общий";
        fList2.add(new FaceState(rKeeper).init(str, X1, Y1, X2, Y1, X1, Y2, X2, Y2));
        str += "Плохо";
        fList2.add(new FaceState(rKeeper).init(str, X1, Y1, X2, Y1, X1, Y2, X2, Y2));
        b3d.setFaces(fList2).setPlace(3, 1.3f, 1).build("btn_lang_ru");

        //*****************   BUTTONS BACK   ************************************
        X1 = rKeeper.getRess().getTextX(0);
        X2 = rKeeper.getRess().getTextX(71);
        Y2 = rKeeper.getRess().getTextY(384);
        Y1 = rKeeper.getRess().getTextY(480);

        List<FaceState> fList3 = new ArrayList<>();
        str = "Общий";
        fList3.add(new FaceState(rKeeper).init(str, X1, Y1, X2, Y1, X1, Y2, X2, Y2));
        str += "Плохо";
        fList3.add(new FaceState(rKeeper).init(str, X1, Y1, X2, Y1, X1, Y2, X2, Y2));
        // The four back buttons form radio group 2 with the OPTION listener and LARGE size, placed
        // in a row at x = -4 to -1. The source regions move right in 71-unit columns while Y1 and
        // Y2 stay fixed.
        b3d.setPlace(-4, 2.5f, 1).setFaces(fList3).setAndInitRadio(2, false).setIf(rKeeper.getButtonListener("OPTION")).setSize(Button3d.BSIZE.LARGE).build("btn_back_1");

        X1 = rKeeper.getRess().getTextX(71);
        X2 = rKeeper.getRess().getTextX(142);
        List<FaceState> fList4 = new ArrayList<>();
        str = "Общий";
        fList4.add(new FaceState(rKeeper).init(str, X1, Y1, X2, Y1, X1, Y2, X2, Y2));
        str += "Плохо";
        fList4.add(new FaceState(rKeeper).init(str, X1, Y1, X2, Y1, X1, Y2, X2, Y2));
        b3d.setFaces(fList4).setPlace(-3, 2.5f, 1).build("btn_back_2");

        X1 = rKeeper.getRess().getTextX(142);
        X2 = rKeeper.getRess().getTextX(213);
        List<FaceState> fList5 = new ArrayList<>();
        str = "Общий";
        fList5.add(new FaceState(rKeeper).init(str, X1, Y1, X2, Y1, X1, Y2, X2, Y2));
        str += "Плохо";
        fList5.add(new FaceState(rKeeper).init(str, X1, Y1, X2, Y1, X1, Y2, X2, Y2));
        b3d.setFaces(fList5).setPlace(-2, 2.5f, 1).build("btn_back_3");

        X1 = rKeeper.getRess().getTextX(213);
        X2 = rKeeper.getRess().getTextX(284);
        List<FaceState> fList6 = new ArrayList<>();
        str = "Общий";
        fList6.add(new FaceState(rKeeper).init(str, X1, Y1, X2, Y1, X1, Y2, X2, Y2));
        str += "Плохо";
        fList6.add(new FaceState(rKeeper).init(str, X1, Y1, X2, Y1, X1, Y2, X2, Y2));
        b3d.setFaces(fList6).setPlace(-1, 2.5f, 1).build("btn_back_4");

        // on Plane: "показать ход?"
        float X31 = rKeeper.getRess().getTextX(677);
        float X42 = rKeeper.getRess().getTextX(722);
        Y2 = rKeeper.getRess().getTextY(467);
        Y1 = rKeeper.getRess().getTextY(508);
        X1 = rKeeper.getRess().getTextX(723);
        X2 = rKeeper.getRess().getTextX(768);
        List<FaceState> fList7 = new ArrayList<>();
        // The two regions for the check states are X1..X2 and X31..X42, sharing the same rows.
        fList7.add(new FaceState(rKeeper).init("ОбщийПрозрачный", X1, Y1, X2, Y1, X1, Y2, X2, Y2, X42, Y1, X31, Y1, X42, Y2, X31, Y2));
        // No listener is set between here and btn_back_1, so whatever listener the builder holds
        // from earlier calls applies.
        b3d.setPlace(3, 1, 1).setFaces(fList7).setType(Button3d.BTYPE.CHECK).setSize(Button3d.BSIZE.MEDIUM).build("btn_show_move");

        // on Plane: screen on/off
        X1 = rKeeper.getRess().getTextX(438);
        X2 = rKeeper.getRess().getTextX(485);
        Y2 = rKeeper.getRess().getTextY(460);
        Y1 = rKeeper.getRess().getTextY(507);

        X31 = rKeeper.getRess().getTextX(486);
        X42 = rKeeper.getRess().getTextX(533);

        List<FaceState> fList8 = new ArrayList<>();
        fList8.add(new FaceState(rKeeper).init("ОбщийПрозрачный", X1, Y1, X2, Y1, X1, Y2, X2, Y2, X42, Y1, X31, Y1, X42, Y2, X31, Y2));
        // The place is all zero here; makePlanes lays this button out on plane I.
        b3d.setPlace(0, 0, 0).setFaces(fList8).build("btn_screen_on");

    }

    @Override
    public void updateCaptions() {
        // Captions are matched by button name, and names without a match keep their text. btn_game
        // is skipped because setGameButton picks its text from the game state.
        for (Button3d b : buttons) {
            if (b.getName().equals("btn_game")) {
                continue;
            }
            if (b.getName().equals("btn_options")) {
                b.setText(Tools.getText(101));
                continue;
            }
            if (b.getName().equals("btn_help")) {
                b.setText(Tools.getText(105));
                continue;
            }
            if (b.getName().equals("btn_quit")) {
                b.setText(Tools.getText(102));
                continue;
            }
            if (b.getName().equals("btn_ok")) {
                b.setText(Tools.getText(303));
                continue;
            }
            if (b.getName().equals("btn_cancel")) {
                b.setText(Tools.getText(304));
                continue;
            }
            if (b.getName().equals("pubtn_yes")) {
                b.setText(Tools.getText(1));
                continue;
            }
            if (b.getName().equals("pubtn_no")) {
                b.setText(Tools.getText(2));
            }
        }

        // Each plane or popup may be absent, so every lookup is checked for null before its text
        // is set.
        InfoPlane IP = planes.get('E');
        if (IP != null) {
            IP.setText1(Tools.getText(301));
        }
        InfoPlane IP1 = planes.get('H');
        if (IP1 != null) {
            IP1.setText1(Tools.getText(305));
        }
        InfoPlane IP2 = planes.get('I');
        if (IP2 != null) {
            IP2.setText1(Tools.getText(306));
        }

        Wnd wn = popups.get('B');
        if (wn != null) {
            wn.setCaption("");
            // popup button captions come from text id 500 + last digit of the button name
            for (Button3d B3 : wn.getButtons()) {
                try {
                    // A name whose last character is not a digit throws NumberFormatException, and
                    // an empty name throws StringIndexOutOfBoundsException. Both are caught, and
                    // that button keeps its current text; a name ending in "3" gets text 503.
                    B3.setText(Tools.getText(500 + Integer.parseInt(B3.getName().substring(B3.getName().length() - 1, B3.getName().length()))));
                }
                catch(Exception e) {}
            }
        }
    }

    public void updateMoreCaptions(boolean newGame) {
        // Only the game button's caption depends on newGame.
        setGameButton(newGame);
    }

    @Override
    protected void makePopups() {

        // The base popups are created first; put under 'B' replaces any popup already stored under
        // that key.
        super.makePopups();

        float dx = 1.0f;
        // The caption given here is replaced by an empty one when updateCaptions runs.
        Wnd popup = new Wnd(rKeeper, 'B', "The caption window", " this is a message ant i may be too long...", dx, 3.6935f,
                rKeeper.getRess().getTexture("Рамка1Центр").getImage().getWidth(), 6);
        // The popup is placed at deskHw minus dx minus a margin that scales with the ratio; at
        // 1.777 that is deskHw - 1 - 0.8.
        popup.setMyPlace(new Vector3f(Sett.deskHw - dx - 0.45f * Sett.getSCRatio(), 0, 0.8f));
        popups.put('B', popup);

    }

    /**
     * Sets text 100 for a new game and 104 otherwise, and stops at the first button named
     * btn_game.
     */
    public void setGameButton(boolean newGame) {
        for (Button3d b : buttons)
            if (b.getName().equals("btn_game")) {
                if (!newGame) {
                    b.setText(Tools.getText(104));
                } else {
                    b.setText(Tools.getText(100));
                }
                break;
            }
    }

    public Character getWho(Character X) {
        // Maps the score keys D, L and R to the info keys A, B and C; any other key, T included,
        // gives 'Y'. A null argument throws NullPointerException when it is unboxed for the
        // comparison.
        return (X == 'D') ? 'A' : (X == 'L') ? 'B' : (X == 'R') ? 'C' : 'Y';
    }

}
