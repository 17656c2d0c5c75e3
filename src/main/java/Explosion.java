/*
 * Draws a two-frame explosion image at a fixed position, choosing the frame from Life.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Explosion {
    protected Image[] Obraz;
    int Life = 5;
    int PosX = 0;
    int PosY = 0;
    public Explosion(int X, int Y) {
        PosX = X;
        PosY = Y;
        Obraz = ItemsLoader.WYBUCH;
    }
    public void paint(Graphics G) {
        // Life 5 gives 5/3 = 1, the second frame; Life 0 to 2 gives the first.
        G.drawImage(Obraz[Life/3], PosX, PosY, 0);
    }
}
