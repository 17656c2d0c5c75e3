/*
 * Holds a 30 by 30 tile map in three byte layers (ground, destructible walls, overlay) and draws
 * each layer at 8 pixels per cell. load fills all three layers from a resource stream and then
 * calls repair, which forces a fixed brick wall around the base and empties the spawn areas. The
 * three paint methods draw one layer each. paintSurface also advances a static water animation
 * counter, so every Board shares the same water frame.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Board {
    /**
     * Ground code per cell, indexed [x][y]; the value is used directly as an index into
     * SurfaceImages, so it must be 0 to 3.
     */
    protected byte[][] Surface = new byte[30][30];
    /**
     * 0 means no wall; any other value v is drawn with DestroyableImages[v-1], so BRICK uses the
     * first image and CONCRETE the second.
     */
    protected byte[][] Destroyable = new byte[30][30];
    /**
     * 0 means nothing on top; VINE (1) is drawn with OverlayImages[0].
     */
    protected byte[][] Overlay = new byte[30][30];
    protected Image[] SurfaceImages = new Image[4];
    protected Image[] DestroyableImages = new Image[2];
    protected Image[] OverlayImages = new Image[1];
    /**
     * Frames that paintSurface copies in turn into the SurfaceImages slot for WATER.
     */
    protected Image[] WaterAnimation = new Image[3];
    protected Image Eagle = null;
   
   
    //Ziemia, błoto, lod, woda
    static byte EMPTY = 0;
    static byte MARSH = 1;
    static byte ICE = 2;
    static byte WATER = 3;

    static byte BRICK = 1;
    static byte CONCRETE = 2;

    static byte VINE = 1;
   
    /**
     * Counts 0 to 29 and is divided by 10 to pick a water frame; it is static, so all boards
     * advance it together.
     */
    protected static byte WaterAnimationFrame = 0;
    /**
     * The WATER slot starts with the first water frame and is replaced on each paintSurface call.
     */
    public Board() {
        SurfaceImages[EMPTY] = ItemsLoader.SAND;
        SurfaceImages[MARSH] = ItemsLoader.BAGNO;
        SurfaceImages[ICE] = ItemsLoader.LOD;
        SurfaceImages[WATER] = ItemsLoader.WODA_1;

        WaterAnimation[0] = ItemsLoader.WODA_1;
        WaterAnimation[1] = ItemsLoader.WODA_2;
        WaterAnimation[2] = ItemsLoader.WODA_3;
        DestroyableImages[0] = ItemsLoader.CEGLA;
        DestroyableImages[1] = ItemsLoader.BETON;
        OverlayImages[0] = ItemsLoader.KRZAK;       
        Eagle = ItemsLoader.ORZEL;
    }
    public void load(String Nazwa) {
        System.out.println(Nazwa);
        InputStream IS = this.getClass().getResourceAsStream(Nazwa);
        InputStreamReader ISR = new InputStreamReader(IS);

        int tmp = 0;
        try {
            // Each layer takes 900 characters with x in the outer loop, so character k of a layer
            // lands in [k/30][k%30]. For example, k=31 goes to [1][1]. Each character is narrowed
            // to a byte.
            for (int x=0; x<30; x++) {
                for (int y=0; y<30; y++) {
                    tmp = ISR.read();                   
                    Surface[x][y] = (byte)tmp;
                }
            }
            for (int x=0; x<30; x++) {
                for (int y=0; y<30; y++) {
                    tmp = ISR.read();
                    Destroyable[x][y] = (byte)tmp;
                }
            }
            for (int x=0; x<30; x++) {
                for (int y=0; y<30; y++) {
                    tmp = ISR.read();
                    Overlay[x][y] = (byte)tmp;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Runs even when reading failed, so the base wall and the spawn cells always get their
        // fixed layout.
        repair();
            
    }
    public void paintSurface(Graphics G) {
        G.setColor(32,32,32);
        int Tile = 0;
        for (int x=0; x<30; x++) {
            for (int y=0; y<30; y++) {
                Tile = Surface[x][y];
                // Cell (x,y) is drawn at pixel (x*8, y*8), so the full map spans 240 by 240
                // pixels.
                G.drawImage(SurfaceImages[Tile], x*8, y*8, 0);
            }            
        }
        //Water animation
        WaterAnimationFrame = (byte)((WaterAnimationFrame+1)%30);
        SurfaceImages[WATER] = WaterAnimation[(WaterAnimationFrame / 10)];
       
    }
    public void paintDestroyable(Graphics G) {
        int Tile = 0;
        for (int x=0; x<30; x++) {
            for (int y=0; y<30; y++) {
                Tile = Destroyable[x][y];
                // Skipping 0 leaves the ground visible and keeps the index v-1 from going
                // negative.
                if (Tile != 0)
                    G.drawImage(DestroyableImages[Tile-1], x*8, y*8, 0);
            }
        }                 
        // The top-left of the base image is at cell (14,28), inside the block that repair keeps
        // free of walls.
        G.drawImage(Eagle, 112, 224, 0);
    }
    public void paintOverlay(Graphics G) {

        int Tile = 0;
        for (int x=0; x<30; x++) {
            for (int y=0; y<30; y++) {
                Tile = Overlay[x][y];
                if (Tile != 0)
                    G.drawImage(OverlayImages[Tile-1], x*8, y*8, 0);
            }
        }        
    }
    /**
     * Overwrites map data after loading, so these cells do not depend on the map file. The base
     * cells 14-15 by 28-29 get a BRICK wall on row 27 and on columns 13 and 16.
     */
    public final void repair() {        
        //Mur z cegieł wokół orła
        Destroyable[13][27] = BRICK;
        Destroyable[14][27] = BRICK;
        Destroyable[15][27] = BRICK;
        Destroyable[16][27] = BRICK;
        Destroyable[13][28] = BRICK;
        Destroyable[13][29] = BRICK;
        Destroyable[16][28] = BRICK;
        Destroyable[16][29] = BRICK;

        // Clears the ring outside the base wall (row 26 and columns 12 and 17) and the base cells
        // inside it.
        Destroyable[13][26] = 0;
        Destroyable[14][26] = 0;
        Destroyable[15][26] = 0;
        Destroyable[16][26] = 0;

        Destroyable[12][28] = 0;
        Destroyable[12][29] = 0;
        Destroyable[17][28] = 0;
        Destroyable[17][29] = 0;

        Destroyable[12][26] = 0;
        Destroyable[12][27] = 0;
        Destroyable[17][26] = 0;
        Destroyable[17][27] = 0;

        Destroyable[14][28] = 0;
        Destroyable[15][28] = 0;
        Destroyable[14][29] = 0;
        Destroyable[15][29] = 0;

        //Miejsca startowe graczy obok orła
        Destroyable[11][28] = 0;
        Destroyable[10][28] = 0;
        Destroyable[11][29] = 0;
        Destroyable[10][29] = 0;
        Destroyable[18][28] = 0;
        Destroyable[19][28] = 0;
        Destroyable[18][29] = 0;
        Destroyable[19][29] = 0;

        // Water in those start cells becomes ice; other ground codes are left as they are.
        if (Surface[11][28] == WATER) Surface[11][28] = ICE;
        if (Surface[10][28] == WATER) Surface[10][28] = ICE;
        if (Surface[11][29] == WATER) Surface[11][29] = ICE;
        if (Surface[10][29] == WATER) Surface[10][29] = ICE;
        if (Surface[18][28] == WATER) Surface[18][28] = ICE;
        if (Surface[19][28] == WATER) Surface[19][28] = ICE;
        if (Surface[18][29] == WATER) Surface[18][29] = ICE;
        if (Surface[19][29] == WATER) Surface[19][29] = ICE;

     //Lewa góra
        Destroyable[0][0] = 0;
        Destroyable[0][1] = 0;
        Destroyable[1][0] = 0;
        Destroyable[1][1] = 0;
        if (Surface[0][0] == WATER) Surface[0][0] = ICE;
        if (Surface[1][0] == WATER) Surface[1][0] = ICE;
        if (Surface[0][1] == WATER) Surface[0][1] = ICE;
        if (Surface[1][1] == WATER) Surface[1][1] = ICE;
     //Środek góra
        Destroyable[14][0] = 0;
        Destroyable[14][1] = 0;
        Destroyable[15][0] = 0;
        Destroyable[15][1] = 0;
        if (Surface[14][0] == WATER) Surface[14][0] = ICE;
        if (Surface[15][0] == WATER) Surface[15][0] = ICE;
        if (Surface[14][1] == WATER) Surface[14][1] = ICE;
        if (Surface[15][1] == WATER) Surface[15][1] = ICE;

        //Prawa góra
        Destroyable[28][0] = 0;
        Destroyable[28][1] = 0;
        Destroyable[29][0] = 0;
        Destroyable[29][1] = 0;
        if (Surface[28][0] == WATER) Surface[28][0] = ICE;
        if (Surface[29][0] == WATER) Surface[29][0] = ICE;
        if (Surface[28][1] == WATER) Surface[28][1] = ICE;
        if (Surface[29][1] == WATER) Surface[29][1] = ICE;
    }
}
