/*
 * Holds one tank's pixel position, facing, combat stats and sprite sets. Static factories build
 * the enemy and player variants by choosing body and cannon images, HP, speed, points and reload
 * delay. paint draws the tracks, then the body, then the cannon. Every sprite array is indexed by
 * direction 0 to 3: up, right, down, left.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Tank {

    public int PosX;
    public int PosY;

    /**
     * Hull facing, 0 to 3. CanonDirection is an offset from it, not an absolute direction.
     */
    protected int Direction = 0;
    protected int CanonDirection = 0;

    protected int HP = 1;
    protected int Speed = 4;
    protected int Points = 0;
    protected int OpoznienieStrzalu = 10;
    protected int PrzygotowywaniePocisku = 0;
    public boolean IsPlayer = false;
    public boolean DestroysBunkers = false;

    static int DirUp = 0;
    static int DirRight = 1;
    static int DirDown = 2;
    static int DirLeft = 3;

    protected Image[] TrackLeft1;
    protected Image[] TrackRight1;
    protected Image[] TrackLeft2;
    protected Image[] TrackRight2;
    protected Image[] Body;
    protected Image[] Cannon;

    protected byte TrackAnimationFrame = 0;

    /**
     * The last four arguments set HP, Speed, Points and OpoznienieStrzalu, in that order.
     */
    public Tank(Image[] body, Image[] cannon, int hp, int speed, int points, int reload) {
        TrackLeft1 = ItemsLoader.TRACK_LEFT_1;
        TrackRight1 = ItemsLoader.TRACK_RIGHT_1;
        TrackLeft2 = ItemsLoader.TRACK_LEFT_2;
        TrackRight2 = ItemsLoader.TRACK_RIGHT_2;
        
        Body = body;
        Cannon = cannon;        
        HP = hp;
        Speed = speed;
        Points = points;
        OpoznienieStrzalu = reload;
    }

    public static Tank createEnemy1() {
        return new Tank(ItemsLoader.BODY_1, ItemsLoader.CANNON_1,1,4,10,10);
    }
    public static Tank createEnemy2() {
        return new Tank(ItemsLoader.BODY_2, ItemsLoader.CANNON_2,1,8,15,8);
    }
    public static Tank createEnemy3() {
        return new Tank(ItemsLoader.BODY_3, ItemsLoader.CANNON_3,2,4,20,7);
    }
    public static Tank createEnemy4() {
        // The heaviest enemy: 4 HP, speed 2, 40 points, reload 35, and the only factory that sets
        // DestroysBunkers.
        Tank T = new Tank(ItemsLoader.BODY_3, ItemsLoader.CANNON_4,4,2,40,35);
        T.DestroysBunkers = true;
        return T;
    }

    public static Tank createPlayer1() {
        return new Tank(ItemsLoader.YELLOW_BODY, ItemsLoader.YELLOW_CANNON,3,4,0,10);
    }

    public static Tank createPlayer2() {
        return new Tank(ItemsLoader.GREEN_BODY, ItemsLoader.GREEN_CANNON,3,4,0,10);
    }
    public void paint(Graphics G) {
        // Each call draws the current track frame and toggles it, so the track animation advances
        // once per paint. Tracks are drawn first so the body covers them.
        if (TrackAnimationFrame == 0) {
            TrackAnimationFrame = 1;
            G.drawImage(TrackLeft1[Direction], PosX, PosY, 0);
            G.drawImage(TrackRight1[Direction], PosX, PosY, 0);
        }
        else {
            TrackAnimationFrame = 0;
            G.drawImage(TrackLeft2[Direction], PosX, PosY, 0);
            G.drawImage(TrackRight2[Direction], PosX, PosY, 0);
        }
        G.drawImage(Body[Direction], PosX, PosY, 0);
        //Kierunek działa względem kadłuba, zawinięty do 0..3
        int CD = Direction+CanonDirection;
        if (CD>3)
            CD-=4;
        else if (CD<0)
            CD +=4;
        G.drawImage(Cannon[CD], PosX, PosY, 0);
    }
}
