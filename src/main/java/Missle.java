/*
 * Holds a projectile's position, direction and two flags, and draws it as a 2x2 white square.
 */
import javax.microedition.lcdui.Graphics;

public class Missle {
    int PosX;
    int PosY;
    int Direction;
    /**
     * The false initializer is always replaced by DestroysBunkers in the constructor.
     */
    boolean Destroyer = false;
    boolean Owner;
    public Missle(int x, int y, int dir, boolean DestroysBunkers, boolean owner) {
        PosX = x;
        PosY = y;
        Direction = dir;
        Destroyer = DestroysBunkers;
        Owner = owner;
    }
    public void paint(Graphics G) {
        G.setColor(255, 255, 255);
        G.fillRect(PosX, PosY, 2, 2);        
    }
}
