/*
 * Cuts the game's images out of bundled PNG sheets into shared static fields that other classes
 * read directly, such as Explosion taking WYBUCH. loadResources has to run before these images are
 * drawn, since the single images start null and the arrays start with empty slots. Terrain tiles
 * are 8x8 cells along the top row of one sheet. Tank parts are 16x16 cells, each cut into index 0
 * and then rotated into indexes 1 to 3 by createAllDirections. An IOException is printed and
 * swallowed, so images after the failing load stay unset.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class ItemsLoader {
    public static Image CEGLA = null;
    public static Image BETON = null;

    public static Image BAGNO = null;
    public static Image LOD = null;
    public static Image KRZAK = null;
    public static Image WODA_1 = null;
    public static Image WODA_2 = null;
    public static Image WODA_3 = null;
    public static Image ORZEL = null;
    public static Image SAND = null;

    /**
     * Two 16x16 explosion frames, picked by Explosion through Life/3.
     */
    public static Image[] WYBUCH = new Image[2];

    /**
     * Each four-slot array holds one sprite in four orientations: index 0 as cut from the sheet,
     * then turned 90, 180 and 270 degrees.
     */
    public static Image[] YELLOW_BODY = new Image[4];
    public static Image[] GREEN_BODY = new Image[4];
    public static Image[] BODY_1 = new Image[4];
    public static Image[] BODY_2 = new Image[4];
    public static Image[] BODY_3 = new Image[4];

    public static Image[] YELLOW_CANNON = new Image[4];
    public static Image[] GREEN_CANNON = new Image[4];
    public static Image[] CANNON_1 = new Image[4];
    public static Image[] CANNON_2 = new Image[4];
    public static Image[] CANNON_3 = new Image[4];
    public static Image[] CANNON_4 = new Image[4];

    public static Image[] TRACK_LEFT_1 = new Image[4];
    public static Image[] TRACK_RIGHT_1 = new Image[4];
    public static Image[] TRACK_LEFT_2 = new Image[4];
    public static Image[] TRACK_RIGHT_2 = new Image[4];

    public void loadResources() {
        try {
            // Tile x offsets step by 8, so the nth tile starts at pixel 8n of row 0; SAND at 64 is
            // the ninth tile.
            Image tmp = Image.createImage(getClass().getResourceAsStream("gfx/tileset.png"));
            CEGLA = Image.createImage(tmp, 0, 0, 8, 8, 0);
            BETON = Image.createImage(tmp, 8, 0, 8, 8, 0);

            BAGNO = Image.createImage(tmp, 16, 0, 8, 8, 0);
            LOD = Image.createImage(tmp, 24, 0, 8, 8, 0);
            KRZAK = Image.createImage(tmp, 32, 0, 8, 8, 0);
            WODA_1 = Image.createImage(tmp, 40, 0, 8, 8, 0);
            WODA_2 = Image.createImage(tmp, 48, 0, 8, 8, 0);
            WODA_3 = Image.createImage(tmp, 56, 0, 8, 8, 0);
            SAND = Image.createImage(tmp, 64, 0, 8, 8, 0);

            // Loaded as a whole image rather than cut from a sheet.
            ORZEL = Image.createImage(getClass().getResourceAsStream("gfx/orzel.png"));
            
            tmp = Image.createImage(getClass().getResourceAsStream("gfx/wybuch.png"));
            WYBUCH[0] = Image.createImage(tmp, 0, 0, 16, 16, 0);
            WYBUCH[1] = Image.createImage(tmp, 16, 0, 16, 16, 0);
            
            tmp = Image.createImage(getClass().getResourceAsStream("gfx/czolgi.png"));
            // Tank sheet rows: y 0 holds bodies, y 16 cannons, y 32 tracks; columns step by 16
            // pixels, so BODY_3 at x 64 is the fifth cell.
            YELLOW_BODY[0] = Image.createImage(tmp, 0, 0, 16, 16, 0);
            createAllDirections(YELLOW_BODY);
            GREEN_BODY[0] = Image.createImage(tmp, 16, 0, 16, 16, 0);
            createAllDirections(GREEN_BODY);
            BODY_1[0] = Image.createImage(tmp, 32, 0, 16, 16, 0);
            createAllDirections(BODY_1);
            BODY_2[0] = Image.createImage(tmp, 48, 0, 16, 16, 0);
            createAllDirections(BODY_2);
            BODY_3[0] = Image.createImage(tmp, 64, 0, 16, 16, 0);
            createAllDirections(BODY_3);

            YELLOW_CANNON[0] = Image.createImage(tmp, 0, 16, 16, 16, 0);
            createAllDirections(YELLOW_CANNON);
            GREEN_CANNON[0] = Image.createImage(tmp, 16, 16, 16, 16, 0);
            createAllDirections(GREEN_CANNON);
            CANNON_1[0] = Image.createImage(tmp, 32, 16, 16, 16, 0);
            createAllDirections(CANNON_1);
            CANNON_2[0] = Image.createImage(tmp, 48, 16, 16, 16, 0);
            createAllDirections(CANNON_2);
            CANNON_3[0] = Image.createImage(tmp, 64, 16, 16, 16, 0);
            createAllDirections(CANNON_3);
            CANNON_4[0] = Image.createImage(tmp, 80, 16, 16, 16, 0);
            createAllDirections(CANNON_4);

            TRACK_LEFT_1[0] = Image.createImage(tmp, 0, 32, 16, 16, 0);
            createAllDirections(TRACK_LEFT_1);
            TRACK_RIGHT_1[0] = Image.createImage(tmp, 16, 32, 16, 16, 0);
            createAllDirections(TRACK_RIGHT_1);
            TRACK_LEFT_2[0] = Image.createImage(tmp, 32, 32, 16, 16, 0);
            createAllDirections(TRACK_LEFT_2);
            TRACK_RIGHT_2[0] = Image.createImage(tmp, 48, 32, 16, 16, 0);
            createAllDirections(TRACK_RIGHT_2);

        } catch (IOException ex) {
            ex.printStackTrace();
            System.out.println(ex);
        }
    }
    /**
     * Needs Obraz[0] already set and at least four slots; every rotation copies the whole of slot
     * 0.
     */
    protected void createAllDirections(Image[] Obraz) {
        Obraz[1] = Image.createImage(Obraz[0], 0, 0, Obraz[0].getWidth(), Obraz[0].getHeight(), Sprite.TRANS_ROT90);
        Obraz[2] = Image.createImage(Obraz[0], 0, 0, Obraz[0].getWidth(), Obraz[0].getHeight(), Sprite.TRANS_ROT180);
        Obraz[3] = Image.createImage(Obraz[0], 0, 0, Obraz[0].getWidth(), Obraz[0].getHeight(), Sprite.TRANS_ROT270);
    }
}
