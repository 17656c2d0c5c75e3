/*
 * Runs one round of a tile-based tank game on a 240x240 playfield, with a 240x80 status band below
 * it. start launches a game thread whose run loop does the following each frame: it advances
 * missiles, checks the fixed cell at (112,224), applies held keys to the controlled tank, runs
 * enemy spawning and steering, then paints and waits out the frame. The platform's key callbacks
 * run outside that loop and only set flags (MoveUp, Shoot, Paused) or swap the controlled tank,
 * and the loop reads those flags. Tanks, missiles and explosions live in shared lists that move,
 * kolizjeCzolgow and kolizjaZPociskiem consult. When GameRunning drops, run shows a victory or
 * defeat image, plays a closing tune, and returns the display to Midlet.Menu after eight seconds.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class MIDPCanvas extends GameCanvas implements Runnable
{
    /**
     * Negative raw key codes, compared in keyPressed and keyReleased next to the keypad constants;
     * LSOFT switches tanks and RSOFT toggles the pause.
     */
    final static int UP_ = -1;
    final static int DOWN_ = -2;
    final static int LEFT_ = -3;
    final static int RIGHT_ = -4;
    final static int FIRE_ = -5;
    final static int LSOFT = -6;
    final static int RSOFT = -7;
    final static int SEND = -10;
    
    static String MapName = "PierwszaKrew";
    
    /**
     * Spawn order, read front to back through ETSIndex; each entry picks createEnemy1 to
     * createEnemy4 for one enemy. NumberOfEnemies must not exceed the array length, because
     * tanksControl indexes up to NumberOfEnemies-1.
     */
    static int EnemiesToSpawm[] = {1,1,1,1,1,1,1,2,2,3,1,4,2,2,3,3,3,1,1,3,1,1,3,4,4};
    static int NumberOfEnemies = 25;
    /**
     * Index of the next entry to spawn, so it also counts the enemies spawned so far.
     */
    int ETSIndex = 0;

    /**
     * Tank steered by the keys; null until run assigns Player1, then swapped by LSOFT or when the
     * steered tank's HP reaches zero.
     */
    Tank Player = null;
    Tank Player1 = Tank.createPlayer1();
    Tank Player2 = Tank.createPlayer2();
    /**
     * Static, so it outlives this canvas; it sums the Points of destroyed enemies and is reset to
     * zero only at the end of run.
     */
    static int Points = 0;

    TankVector Enemies = new TankVector();
    /**
     * Cap on enemies alive at once; tanksControl spawns nothing while Enemies holds this many.
     */
    int MaxEnemies = 5;
    MissleVector Missles = new MissleVector();
    /**
     * Explosion objects that paintGFX draws and ages each frame.
     */
    Vector Explosions = new Vector();

    /**
     * Held-key flags: keyPressed sets them and keyReleased clears them, and keyboardControl reads
     * them once per frame, so a held key moves the tank every frame until it is released.
     */
    boolean MoveUp = false;
    boolean MoveDown = false;
    boolean MoveLeft = false;
    boolean MoveRight = false;
    boolean Shoot = false;

    protected Board Mapa = new Board();


    static Font font = Font.getFont(0,Font.STYLE_BOLD,Font.SIZE_SMALL);

    Random R = new Random(System.currentTimeMillis());

    public MIDPCanvas()
    {
        // false keeps key events flowing to keyPressed and keyReleased, which this class relies on
        // instead of polling key states.
        super(false);
        setFullScreenMode(true);
    }

    /**
     * The keypad digits and the direction codes feed the same flags. Keys 3 and 1 rotate
     * CanonDirection within 0..3, and shootMissle adds that value to the hull direction.
     */
    protected void keyPressed(int keyCode)
    {
        if(keyCode == KEY_NUM6)
        {
            MoveRight = true;
        }
        else if(keyCode == KEY_NUM4)
        {
            MoveLeft = true;
        }
        else if(keyCode == KEY_NUM2)
        {
            MoveUp = true;
        }
        else if(keyCode == KEY_NUM8)
        {
            MoveDown = true;
        }
        else if(keyCode == RIGHT_)
        {
            MoveRight = true;
        }
        else if(keyCode == LEFT_)
        {
            MoveLeft = true;
        }
        else if(keyCode == UP_)
        {
            MoveUp = true;
        }
        else if(keyCode == DOWN_)
        {
            MoveDown = true;
        }
        else if(keyCode == KEY_NUM5)
        {
            Shoot = true;
        }
        else if(keyCode == FIRE_)
        {
            Shoot = true;
        }
        else if(keyCode == KEY_NUM3)
        {
            // Turns one step forward with wrap, e.g. 3 becomes (3+1)%4 = 0.
            Player.CanonDirection = (Player.CanonDirection + 1) % 4;
        }
        else if(keyCode == KEY_NUM1)
        {
            // Turns one step back; going below zero wraps to 3.
            --Player.CanonDirection;
            if(Player.CanonDirection == -1)
                Player.CanonDirection = 3;
        }
        else if(keyCode == LSOFT) //Zmiana gracza
        {
            // Swaps only to a tank that is still alive, e.g. steering Player1 while Player2 has HP
            // 0 falls to the else branch, which keeps Player1.
            if(Player == Player1 && Player2.HP > 0)
                Player = Player2;
            else if(Player1.HP > 0)
                Player = Player1;
        }
        else if(keyCode == RSOFT && !Paused) //Pause
        {
            // Each press flips Paused; while it is true the game thread stays blocked in paused()
            // until this handler clears it.
            Paused = true;
        }
        else if(keyCode == RSOFT && Paused) //Pause
        {
            Paused = false;
        }
    }

    /**
     * Only movement and fire are held states; the cannon, switch and pause keys act on press
     * alone.
     */
    protected void keyReleased(int keyCode)
    {
        if(keyCode == KEY_NUM6)
        {
            MoveRight = false;
        }
        else if(keyCode == KEY_NUM4)
        {
            MoveLeft = false;
        }
        else if(keyCode == KEY_NUM2)
        {
            MoveUp = false;
        }
        else if(keyCode == KEY_NUM8)
        {
            MoveDown = false;
        }
        else if(keyCode == RIGHT_)
        {
            MoveRight = false;
        }
        else if(keyCode == LEFT_)
        {
            MoveLeft = false;
        }
        else if(keyCode == UP_)
        {
            MoveUp = false;
        }
        else if(keyCode == DOWN_)
        {
            MoveDown = false;
        }
        else if(keyCode == KEY_NUM5)
        {
            Shoot = false;
        }
        else if(keyCode == FIRE_)
        {
            Shoot = false;
        }
    }

    protected void keyRepeated(int keyCode)
    {
    }
    
    /**
     * Music player from javax.microedition.media: the type here is that interface, unlike the Tank
     * field named Player. It holds the looping theme during play and the closing tune afterwards.
     */
    Player P = null;
    public void start()
    {
        // The game loop runs on this new thread, while key callbacks arrive on the platform's
        // event thread.
        Thread T = new Thread(this);
        T.start();
    }

    /**
     * Set only by tanksControl, once every enemy has been spawned and destroyed; it selects the
     * closing screen and tune.
     */
    boolean Zwyciestwo = false;

    /**
     * Loop condition for run. tanksControl clears it on victory or when both players are dead, and
     * pociskOrzel clears it on a missile hit.
     */
    boolean GameRunning = true;
    boolean Paused = false;

    /**
     * Frame loop plus end-of-round sequence; once it returns, the canvas is no longer shown.
     */
    public void run()
    {
        Graphics G = getGraphics();
        
        // Must come before the loop, because it loads the Board that move and moveMissles index.
        initGame(G);

        // A y of 224 is the lowest row a 16-pixel tank can occupy on the 240-pixel field; the two
        // players start on either side of the cell at x 112.
        Player1.PosX = 80;
        Player1.PosY = 224;
        Player1.IsPlayer = true;

        Player2.PosX = 144;
        Player2.PosY = 224;
        Player2.IsPlayer = true;

        Player = Player1;

        
        try
        {
            // A loop count of -1 repeats the theme indefinitely. Load failures are only printed,
            // and the game runs silent with P left null.
            P = Manager.createPlayer(this.getClass().getResourceAsStream("sfx/theme.mid"), "audio/midi");
            P.setLoopCount(-1);
            P.start();
        } catch (IOException ex)
        {
            ex.printStackTrace();
        } catch (MediaException ex)
        {
            ex.printStackTrace();
        }
        
        while(GameRunning)
        {
            // Blocks here, so no state changes while paused.
            if(Paused)
                paused();
                    
            // Four steps of 4 pixels move each missile 16 pixels per frame. Each step is shorter
            // than an 8-pixel tile, so every tile on the path is tested, and tank hits are checked
            // after every step.
            moveMissles();
            moveMissles();
            moveMissles();
            moveMissles();
            pociskOrzel();

            // Input is applied before the enemy update, so the player's move of this frame is in
            // place before enemies check against it.
            keyboardControl();
            tanksControl();
            
            G.setFont(font);
            // Draw order layers the surface, tanks, missiles, destroyable tiles, explosions and
            // overlay, so walls and overlay tiles cover tanks and missiles.
            Mapa.paintSurface(G);
            paintTanks(G);
            paintMissles(G);
            Mapa.paintDestroyable(G);
            paintGFX(G);
            Mapa.paintOverlay(G);

            drawHUD(G);
            showFPS(G);
            
            // Shows the finished frame, then paces the loop to the frame period.
            flushGraphics();
            sleep();
        }

        // Stops the theme before the closing tune takes P over.
        if(P != null)
            P.close();

        try
        {
           // The result image is drawn over the last game frame, which is still in the buffer.
           if(Zwyciestwo)
           {
                Image TXT = Image.createImage(this.getClass().getResourceAsStream("gfx/zwyciestwo.png"));
                G.drawImage(TXT,38,50,0);

                P = Manager.createPlayer(this.getClass().getResourceAsStream("sfx/victory.mid"), "audio/midi");
                P.start();
           }
           else
           {
                Image TXT = Image.createImage(this.getClass().getResourceAsStream("gfx/porazka.png"));
                G.drawImage(TXT,59,50,0);

               P = Manager.createPlayer(this.getClass().getResourceAsStream("sfx/funeral.mid"), "audio/midi");
               P.start();
           }
        } catch (IOException ex)
        {
            ex.printStackTrace();
        } catch (MediaException ex)
        {
            ex.printStackTrace();
        }

        flushGraphics();

        // Resets the shared score, keeps the result screen up for eight seconds, then hands the
        // display back to the menu.
        Points = 0;
        System.gc();
        try
        {
            Thread.sleep(8000);
        } catch (InterruptedException ex)
        {
            ex.printStackTrace();
        }
        if(P != null)
            P.close();
        Midlet.Ekran.setCurrent(Midlet.Menu);
    }

    /**
     * Shows progress text on a black 240x320 screen after each loading stage and flushes each line
     * so it appears at once.
     */
    public void initGame(Graphics G)
    {
        G.setColor(0, 0, 0);
        G.fillRect(0,0,240,320);
        G.setFont(font);
        G.setColor(255, 255, 255);
        G.drawString("Malowanie czołgów", 0, 0, 0);
        flushGraphics();

        ItemsLoader IL = new ItemsLoader();
        IL.loadResources();
        G.drawString("Układanie cegieł", 0, 16, 0);
        flushGraphics();

        // Replaces the Board created at field initialisation with one loaded from "maps/" +
        // MapName + ".map".
        Mapa = new Board();
        Mapa.load("maps/"+MapName+".map");
        G.drawString("Wynoszenie śmieci", 0, 32, 0);
        flushGraphics();

        System.gc();
        Thread.yield();
    }

    /**
     * Polls every 100 ms until keyPressed clears Paused. Because Last is not updated during the
     * pause, the next sleep() call sees a long elapsed time and does not wait.
     */
    protected void paused()
    {
        while(Paused)
        {
            try
            {
                Thread.sleep(100);
            } catch (InterruptedException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Repaints the band from y 240 to 320 every frame. The figures are redrawn from the live
     * fields, so nothing needs updating elsewhere.
     */
    protected void drawHUD(Graphics G)
    {
        G.setColor(0,0,0);
        G.fillRect(0,240,240,80);

        G.setColor(255,255,255);
        G.drawString("Pancerz", 0, 240, 0);
        G.setColor(255,255,0);
        G.drawString("P1 "+Player1.HP, 100, 240, 0);
        G.setColor(0,255,0);
        G.drawString("P2 "+Player2.HP, 200, 240, 0);
        G.setColor(255,255,255);
        G.drawString("Dośw.", 0, 256, 0);
        G.setColor(255,255,0);
        G.drawString("P1 "+Player1.Points, 100, 256, 0);
        G.setColor(0,255,0);
        G.drawString("P2 "+Player2.Points, 200, 256, 0);

        G.setColor(255,255,255);
        G.drawString("Punkty: "+Points, 0, 272, 0);
        // Counts enemies not yet spawned, not enemies still alive.
        G.drawString("Wrogowie: "+(NumberOfEnemies-ETSIndex), 0, 288, 0);
        G.setColor(255, 128, 0);
        // Labels at the bottom corners; the right one matches the RSOFT pause handler and the left
        // one the LSOFT switch.
        G.drawString("Pauza", 240, 320, Graphics.RIGHT|Graphics.BOTTOM);
        G.drawString("Zmień", 0, 320, Graphics.LEFT|Graphics.BOTTOM);
    }

    /**
     * Frames since the last spawn. It keeps counting while spawning is blocked, so a spawn happens
     * as soon as a slot frees.
     */
    int TankSpawmTime = 0;
    /**
     * Per-frame world update: shot counters, player deaths, enemy spawning, enemy death and
     * scoring, enemy behaviour, and the victory check.
     */
    protected void tanksControl()
    {
        // Counts each shot delay down by one per frame; shootMissle fires only at zero.
        if(Player1.PrzygotowywaniePocisku > 0)
            --Player1.PrzygotowywaniePocisku;
        if(Player2.PrzygotowywaniePocisku > 0)
            --Player2.PrzygotowywaniePocisku;

        // Parks a dead player at (-32,-32), off the 0..239 field, where missiles never reach it,
        // and moves control to the other tank.
        if(Player1.HP <= 0)
        {
            Player1.PosX = -32;
            Player1.PosY = -32;
            Player = Player2;
        }
        if(Player2.HP <= 0)
        {
            Player2.PosX = -32;
            Player2.PosY = -32;
            Player = Player1;
        }
        if(Player2.HP <= 0 && Player1.HP <= 0)
            GameRunning = false;
        
        ++TankSpawmTime;
        // Needs at least 51 frames since the last spawn (about 4.2 s at 83 ms per frame), a free
        // slot under MaxEnemies and entries left in the list.
        if(TankSpawmTime > 50 && Enemies.size() < MaxEnemies && ETSIndex < NumberOfEnemies)
        {
            TankSpawmTime = 0;
            Tank tmp = null;
            if(EnemiesToSpawm[ETSIndex] == 1)
                tmp = Tank.createEnemy1();
            else if(EnemiesToSpawm[ETSIndex] == 2)
                tmp = Tank.createEnemy2();
            else if(EnemiesToSpawm[ETSIndex] == 3)
                tmp = Tank.createEnemy3();
            else if(EnemiesToSpawm[ETSIndex] == 4)
                tmp = Tank.createEnemy4();
            tmp.PosY = 0;
            // The remainder 0, 1 or 2 gives x = 0, 112 or 224: the left edge, the middle, or the
            // right edge for a 16-pixel tank.
            tmp.PosX = (int) ( (System.currentTimeMillis() % 3) * 112);
            tmp.Direction = Tank.DirDown;
            Enemies.addElement(tmp);
            ++ETSIndex;
        }

        for(int i=0;i<Enemies.size();i++)
        {
            Tank tmp = Enemies.tankAt(i);
            if(tmp.PrzygotowywaniePocisku > 0)
                --tmp.PrzygotowywaniePocisku;

            // Explosion first, at the enemy's corner, then the enemy's Points go to the shared
            // score before the enemy is removed.
            if(tmp.HP <= 0)
            {
                Explosions.addElement(new Explosion(tmp.PosX,tmp.PosY));

                Points+=Enemies.tankAt(i).Points;
                Enemies.removeElementAt(i);
                // Credits the currently steered tank, whichever tank fired the shot.
                advance();
            }
            // nextInt can be negative, but x%5 == 0 still holds for about one value in five;
            // Math.abs of x%4 gives 0..3.
            if(R.nextInt()%5 == 0)
                shootMissle(tmp);

            if(R.nextInt()%25 == 0)
                tmp.Direction = Math.abs(R.nextInt() % 4);

            // move returns true when the tank advanced no pixel, so a blocked enemy picks a new
            // random direction.
            if(move(tmp, tmp.Direction))
                tmp.Direction = Math.abs(R.nextInt() % 4);

            // The second roll sets CanonDirection to 0, which aims shots along the hull, since
            // shootMissle adds it to Direction.
            if(R.nextInt()%10 == 0)
                tmp.CanonDirection = Math.abs(R.nextInt() % 4);
            if(R.nextInt()%10 == 0)
                tmp.CanonDirection = 0;

            // About one frame in twenty, the enemy picks a direction from its offsets to the
            // steered tank's position.
            if(R.nextInt()%20 == 0)
            {
                if(tmp.PosY < Player.PosY && tmp.PosY-Player.PosY > tmp.PosX-Player.PosX)
                    tmp.Direction = Tank.DirDown;
                else if(tmp.PosY-Player.PosY < tmp.PosX-Player.PosX)
                    tmp.Direction = Tank.DirUp;
                else if(tmp.PosX > Player.PosX)
                    tmp.Direction = Tank.DirLeft;
                else
                    tmp.Direction = Tank.DirRight;
            }

            // About one frame in twenty, the enemy picks a direction from its offsets to
            // (112,224), the cell pociskOrzel guards.
            if(R.nextInt()%20 == 0)
            {
                if(tmp.PosY < 224 && tmp.PosY-224 < tmp.PosX-112)
                    tmp.Direction = Tank.DirDown;
                else if(tmp.PosY-224 < tmp.PosX-112)
                    tmp.Direction = Tank.DirUp;
                else if(tmp.PosX > 112)
                    tmp.Direction = Tank.DirLeft;
                else
                    tmp.Direction = Tank.DirRight;
            }
        }
        // Victory needs every list entry spawned and no enemy left alive.
        if(ETSIndex == NumberOfEnemies && Enemies.isEmpty()){
            Zwyciestwo = true;
            GameRunning = false;
        }

    }

    /**
     * Adds one to the steered tank's count and grants upgrades at exact counts. Because the count
     * only grows by one, each upgrade fires once, e.g. reaching 5 sets the delay to 8 and lets its
     * missiles clear CONCRETE tiles.
     */
    protected void advance()
    {
        if(Player == Player1)
            ++Player1.Points;
        if(Player == Player2)
            ++Player2.Points;

        if(Player.Points == 3)
            Player.OpoznienieStrzalu = 9;
        else if(Player.Points == 5)
        {
            Player.OpoznienieStrzalu = 8;
            Player.DestroysBunkers = true;
        }
        else if(Player.Points == 7)
        {
            Player.OpoznienieStrzalu = 7;
            Player.Speed = 6;
        }
        else if(Player.Points == 10)
        {
            Player.OpoznienieStrzalu = 6;
            ++Player.HP;
        }
        else if(Player.Points == 15)
        {
            Player.OpoznienieStrzalu = 5;
            Player.Speed = 8;
        }
    }

    /**
     * Only one direction is applied per frame, with up first, then down, left and right; firing is
     * independent of movement.
     */
    protected void keyboardControl()
    {
        if(MoveUp)
        {
            Player.Direction = Tank.DirUp;
            move(Player, Tank.DirUp);
        }
        else if(MoveDown)
        {
            Player.Direction = Tank.DirDown;
            move(Player, Tank.DirDown);
        }
        else if(MoveLeft)
        {
            Player.Direction = Tank.DirLeft;
            move(Player, Tank.DirLeft);
        }
        else if(MoveRight)
        {
            Player.Direction = Tank.DirRight;
            move(Player, Tank.DirRight);
        }

        if(Shoot)
            shootMissle(Player);
    }

    /**
     * Creates a missile only when the tank's counter is zero, then reloads the counter from
     * OpoznienieStrzalu. Because tanksControl lowers it once per frame, a tank fires at most once
     * every OpoznienieStrzalu frames.
     */
    protected void shootMissle(Tank T)
    {
        // Shot direction is the hull direction plus the cannon offset, modulo 4, e.g. Direction 3
        // and CanonDirection 2 give 5%4 = 1.
        int Dir = (T.Direction + T.CanonDirection) % 4;
        int TankX = T.PosX;
        int TankY = T.PosY;

        if(T.PrzygotowywaniePocisku == 0)
        {
            T.PrzygotowywaniePocisku = T.OpoznienieStrzalu;
            // Starts 7 pixels into the 16-pixel tank on both axes. IsPlayer becomes the owner
            // flag, which kolizjaZPociskiem uses to skip same-side hits.
            Missle M = new Missle(TankX+7, TankY +7, Dir, T.DestroysBunkers, T.IsPlayer);
            Missles.addElement(M);
        }
    }

    /**
     * One 4-pixel step for every missile, followed by wall tests and then tank hit tests.
     */
    protected void moveMissles()
    {
        for(int i=0;i<Missles.size();i++)
        {
            Missle M = Missles.missleAt(i);
            if(M.Direction == Tank.DirRight)
                M.PosX+=4;
            else if(M.Direction == Tank.DirLeft)
                M.PosX-=4;
            else if(M.Direction == Tank.DirDown)
                M.PosY+=4;
            else if(M.Direction == Tank.DirUp)
                M.PosY-=4;

            int PosX = M.PosX;
            int PosY = M.PosY;
            // Tiles are 8 pixels wide, so a pixel maps to its tile by integer division.
            int TileX = PosX/8;
            int TileY = PosY/8;
            boolean hit = false;

            // Leaving the 0..239 field counts as a hit, so the missile explodes at the edge.
            if((PosX >= 0 && PosX < 240) && (PosY >= 0 && PosY < 240))
            {
                // BRICK is always cleared and stops the missile. CONCRETE stops every missile but
                // is cleared only by a missile whose Destroyer flag is set.
                if(Mapa.Destroyable[TileX][TileY] == Board.BRICK)
                {
                    hit = true;
                    Mapa.Destroyable[TileX][TileY] = Board.EMPTY;
                }
                else if(Mapa.Destroyable[TileX][TileY] == Board.CONCRETE && M.Destroyer)
                {
                    hit = true;
                    Mapa.Destroyable[TileX][TileY] = Board.EMPTY;
                }
                else if(Mapa.Destroyable[TileX][TileY] == Board.CONCRETE && !M.Destroyer)
                {
                    hit = true;
                }
                // Probes a second pixel one step across the line of travel, so a missile on a tile
                // border hits both tiles, e.g. x 15 lies in tile 1 and x 16 in tile 2.
                if(M.Direction == Tank.DirLeft || M.Direction == Tank.DirRight)
                {
                    ++PosY;
                    TileY = PosY/8;
                }
                else
                {
                    ++PosX;
                    TileX = PosX/8;
                }
                if(Mapa.Destroyable[TileX][TileY] == Board.BRICK)
                {
                    hit = true;
                    Mapa.Destroyable[TileX][TileY] = Board.EMPTY;
                }
                else if(Mapa.Destroyable[TileX][TileY] == Board.CONCRETE && M.Destroyer)
                {
                    hit = true;
                    Mapa.Destroyable[TileX][TileY] = Board.EMPTY;
                }
                else if(Mapa.Destroyable[TileX][TileY] == Board.CONCRETE && !M.Destroyer)
                {
                    hit = true;
                }
            }
            else
            {
                hit = true;
            }
            if(hit)
            {
                // The hit explosion gets Life 2, so paintGFX draws it for two frames.
                Explosion E = new Explosion(M.PosX-7,M.PosY-7);
                E.Life = 2;
                Explosions.addElement(E);
                Missles.removeElementAt(i);
            }
            
        }
        // Runs once per call, so tank hits are tested after each of the four steps in a frame.
        for(int i=0;i<Enemies.size();i++)
        {
            kolizjaZPociskiem(Enemies.tankAt(i));
        }

        kolizjaZPociskiem(Player1);
        kolizjaZPociskiem(Player2);
    }
    
    /**
     * Moves T up to Speed pixels in Direction, one pixel at a time, stopping at water, nonzero
     * destroyable tiles, the field edge or another tank. Speed is first adjusted for the tiles
     * under the tank.
     */
    protected boolean move(Tank T,int Direction)
    {
        int Speed = T.Speed;
        int PosX = T.PosX;
        int PosY = T.PosY;
        int TileX = PosX/8;
        int TileY = PosY/8;
        // A tank is 16 pixels, i.e. two tiles; off the 8-pixel grid it also covers a third tile.
        // E.g. PosX 12 gives TileX 1 with remainder 4, so it covers columns 1 to 3.
        boolean ResztaX = ( (PosX - TileX*8) != 0);
        boolean ResztaY = ( (PosY - TileY*8) != 0);
        boolean Kolizja = true;
        
        //Bagno - prędkość x ½
        if(Mapa.Surface[TileX][TileY] == Board.MARSH || Mapa.Surface[TileX+1][TileY] == Board.MARSH || Mapa.Surface[TileX][TileY+1] == Board.MARSH || Mapa.Surface[TileX+1][TileY+1] == Board.MARSH)
            Speed /= 2;
        else
        {
            // Any covered MARSH tile halves speed by integer division, e.g. 6 becomes 3.
            if(ResztaX && (Mapa.Surface[TileX+2][TileY] == Board.MARSH || Mapa.Surface[TileX+2][TileY+1] == Board.MARSH))
                Speed /= 2;
            else if(ResztaY && ( Mapa.Surface[TileX][TileY+2] == Board.MARSH || Mapa.Surface[TileX+1][TileY+2] == Board.MARSH))
                Speed /= 2;
            else if(ResztaX && ResztaY && Mapa.Surface[TileX+2][TileY+2] == Board.MARSH)
                Speed /= 2;
        }

        //Ice - speed fixed at 2
        if(Mapa.Surface[TileX][TileY] == Board.ICE || Mapa.Surface[TileX+1][TileY] == Board.ICE || Mapa.Surface[TileX][TileY+1] == Board.ICE || Mapa.Surface[TileX+1][TileY+1] == Board.ICE)
            Speed = 2;
        else
        {
            // The ice test runs after the marsh test, so on any covered ICE tile the speed is 2
            // even if marsh also applies.
            if(ResztaX && (Mapa.Surface[TileX+2][TileY] == Board.ICE || Mapa.Surface[TileX+2][TileY+1] == Board.ICE))
                Speed = 2;
            else if(ResztaY && ( Mapa.Surface[TileX][TileY+2] == Board.ICE || Mapa.Surface[TileX+1][TileY+2] == Board.ICE))
                Speed = 2;
            else if(ResztaX && ResztaY && Mapa.Surface[TileX+2][TileY+2] == Board.ICE )
                Speed = 2;
        }

        // Single-pixel steps let kolizjeCzolgow's exact-distance test and the tile tests stop the
        // tank at the precise blocking pixel.
        if(Direction == Tank.DirUp)
        {
            //Kolizja z mapa
            for(int i=0;i<Speed;i++)
            {
                if(PosY > 0)
                {
                    // While off the grid, a step up stays within the tiles already covered, so
                    // only other tanks can block it. When aligned, the step enters row TileY-1,
                    // whose two or three tiles must be non-WATER and zero in Destroyable.
                    if(ResztaY && !kolizjeCzolgow(T,Direction))
                    {
                        --T.PosY;
                        Kolizja = false;
                    }
                    else
                    {
                        if(TileY > 0 && Mapa.Surface[TileX][TileY-1] != Board.WATER &&
                           TileY > 0 && Mapa.Surface[TileX+1][TileY-1] != Board.WATER
                           && (!ResztaX || Mapa.Surface[TileX+2][TileY-1] != Board.WATER)
                           && TileY > 0 && Mapa.Destroyable[TileX][TileY-1] == 0
                           && TileY > 0 && Mapa.Destroyable[TileX+1][TileY-1] == 0
                           && (!ResztaX || Mapa.Destroyable[TileX+2][TileY-1] == 0)
                           && !kolizjeCzolgow(T,Direction))
                        {
                            --T.PosY;
                            Kolizja = false;
                        }
                    }
                }
                // Refreshes the local position and tile state so the next pixel is tested from the
                // new spot.
                PosY = T.PosY;
                TileY = PosY/8;
                ResztaY = ( (PosY - TileY*8) != 0);
            }
        }
        if(Direction == Tank.DirDown)
        {
            //Kolizja z mapa
            for(int i=0;i<Speed;i++)
            {
                // 224 is 240 minus the 16-pixel tank height, so the tank stays on the field.
                if(PosY < 224)
                {
                    if(ResztaY && !kolizjeCzolgow(T,Direction))
                    {
                        ++T.PosY;
                        Kolizja = false;
                    }
                    else
                    {
                        // TileY+2 is the row just below the tank's two rows.
                        if(TileY < 29 && Mapa.Surface[TileX][TileY+2] != Board.WATER &&
                           TileY < 29 && Mapa.Surface[TileX+1][TileY+2] != Board.WATER
                           && (!ResztaX || Mapa.Surface[TileX+2][TileY+2] != Board.WATER)
                           && TileY < 29 && Mapa.Destroyable[TileX][TileY+2] == 0
                           && TileY < 29 && Mapa.Destroyable[TileX+1][TileY+2] == 0
                           && (!ResztaX || Mapa.Destroyable[TileX+2][TileY+2] == 0)
                           && !kolizjeCzolgow(T,Direction))
                        {
                            ++T.PosY;
                            Kolizja = false;
                        }
                    }
                }
                PosY = T.PosY;
                TileY = PosY/8;
                ResztaY = ( (PosY - TileY*8) != 0);
            }
        }
        if(Direction == Tank.DirRight)
        {
            //Kolizja z mapa
            for(int i=0;i<Speed;i++)
            {
                // As for down, 224 keeps the 16-pixel tank inside the 240-pixel width.
                if(PosX < 224)
                {
                    if(ResztaX && !kolizjeCzolgow(T,Direction))
                    {
                        T.PosX++;
                        Kolizja = false;
                    }
                    else
                    {
                        // Tests column TileX+2, just right of the tank's two columns, over its two
                        // or three rows.
                        if(TileX < 29 && Mapa.Surface[TileX+2][TileY] != Board.WATER &&
                           TileX < 29 && Mapa.Surface[TileX+2][TileY+1] != Board.WATER
                           && (!ResztaY || Mapa.Surface[TileX+2][TileY+2] != Board.WATER)
                           && TileX < 29 && Mapa.Destroyable[TileX+2][TileY] == 0
                           && TileX < 29 && Mapa.Destroyable[TileX+2][TileY+1] == 0
                           && (!ResztaY || Mapa.Destroyable[TileX+2][TileY+2] == 0)
                           && !kolizjeCzolgow(T,Direction))
                        {
                            ++T.PosX;
                            Kolizja = false;
                        }
                    }
                }
                PosX = T.PosX;
                TileX = PosX/8;
                ResztaX = ( (PosX - TileX*8) != 0);
            }
        }
        if(Direction == Tank.DirLeft)
        {
           //Kolizja z mapa
            for(int i=0;i<Speed;i++)
            {
                if(PosX > 0)
                {
                    // Mirrors the rightward case, testing column TileX-1 just left of the tank.
                    if(ResztaX && !kolizjeCzolgow(T,Direction))
                    {
                        --T.PosX;
                        Kolizja = false;
                    }
                    else
                    {
                        if(TileX > 0 && Mapa.Surface[TileX-1][TileY] != Board.WATER &&
                           TileX > 0 && Mapa.Surface[TileX-1][TileY+1] != Board.WATER
                           && (!ResztaY || Mapa.Surface[TileX-1][TileY+2] != Board.WATER)
                           && TileX > 0 && Mapa.Destroyable[TileX-1][TileY] == 0
                           && TileX > 0 && Mapa.Destroyable[TileX-1][TileY+1] == 0
                           && (!ResztaY || Mapa.Destroyable[TileX-1][TileY+2] == 0)
                           && !kolizjeCzolgow(T,Direction))
                        {
                            --T.PosX;
                            Kolizja = false;
                        }
                    }
                }
                PosX = T.PosX;
                TileX = PosX/8;
                ResztaX = ( (PosX - TileX*8) != 0);
            }
        }

        // True only if no pixel was moved in the whole call, including when Speed has dropped to
        // 0.
        return Kolizja;
    }

    /**
     * Returns true when a tank sits exactly 17 pixels ahead of T in Dir and within 16 pixels on
     * the other axis. That leaves one free pixel between two 16-pixel tanks, a gap that
     * single-pixel steps in move reach exactly.
     */
    protected boolean kolizjeCzolgow(Tank T, int Dir)
    {
        //Prawo
        if(Dir == Tank.DirRight)
        {
            Tank tmp = Player1;
            // E.g. T at x 63 moving right is stopped by a tank at x 80, since 80-17 = 63 and the
            // tanks span 63..78 and 80..95.
            if( T.PosX == (tmp.PosX-17) && Math.abs(T.PosY - tmp.PosY) <= 16)
                return true;
            tmp = Player2;
            if( T.PosX == (tmp.PosX-17) && Math.abs(T.PosY - tmp.PosY) <= 16)
                return true;

            // T itself is in these lists but never matches, because that would need its position
            // to equal itself minus 17.
            for(int i=0;i<Enemies.size();i++)
            {
                tmp = Enemies.tankAt(i);
                if( T.PosX == (tmp.PosX-17) && Math.abs(T.PosY - tmp.PosY) <= 16)
                    return true;
            }
        }
        //Lewo
        if(Dir == Tank.DirLeft)
        {
            Tank tmp = Player1;
            if( T.PosX == (tmp.PosX+17) && Math.abs(T.PosY - tmp.PosY) <= 16)
                return true;
            tmp = Player2;
            if( T.PosX == (tmp.PosX+17) && Math.abs(T.PosY - tmp.PosY) <= 16)
                return true;

            for(int i=0;i<Enemies.size();i++)
            {
                tmp = Enemies.tankAt(i);
                if( T.PosX == (tmp.PosX+17) && Math.abs(T.PosY - tmp.PosY) <= 16)
                    return true;
            }
        }
        //Góra
        if(Dir == Tank.DirUp)
        {
            Tank tmp = Player1;
            if((T.PosY == (tmp.PosY+17))  && Math.abs(T.PosX - tmp.PosX) <= 16)
                return true;
            tmp = Player2;
            if((T.PosY == (tmp.PosY+17))  && Math.abs(T.PosX - tmp.PosX) <= 16)
                return true;

            for(int i=0;i<Enemies.size();i++)
            {
                tmp = Enemies.tankAt(i);
                if((T.PosY == (tmp.PosY+17))  && Math.abs(T.PosX - tmp.PosX) <= 16)
                    return true;
            }
        }
        //Dół
        if(Dir == Tank.DirDown)
        {
            Tank tmp = Player1;
            if((T.PosY == (tmp.PosY-17))  && Math.abs(T.PosX - tmp.PosX) <= 16)
                return true;
            tmp = Player2;
            if((T.PosY == (tmp.PosY-17))  && Math.abs(T.PosX - tmp.PosX) <= 16)
                return true;

            for(int i=0;i<Enemies.size();i++)
            {
                tmp = Enemies.tankAt(i);
                if((T.PosY == (tmp.PosY-17))  && Math.abs(T.PosX - tmp.PosX) <= 16)
                    return true;
            }
        }
        return false;
    }

    /**
     * Takes one HP per missile whose owner flag differs from T.IsPlayer and whose point lies
     * within an 18x18 box from (PosX-1, PosY-1) to (PosX+16, PosY+16). Each such missile is
     * removed with a short explosion.
     */
    protected void kolizjaZPociskiem(Tank T)
    {
        int PosX = T.PosX;
        int PosY = T.PosY;
        for(int i=0;i<Missles.size();i++)
        {
            Missle M = Missles.missleAt(i);
            if(T.IsPlayer != M.Owner &&
               ( (PosX-1) <= M.PosX && (PosX+16) >= M.PosX ) &&
               ( (PosY-1) <= M.PosY && (PosY+16) >= M.PosY)
              )
            {
                T.HP--;
                Explosion E = new Explosion(M.PosX-7,M.PosY-7);
                E.Life = 2;
                Explosions.addElement(E);
                Missles.removeElementAt(i);
                --i; //sprawdź ponownie ten sam indeks po usunięciu pocisku
            }
        }
    }

    /**
     * Ends the round when any missile, from either side, enters the box from (111,223) to
     * (129,241) around the fixed cell at (112,224). The missile is not removed, and Zwyciestwo is
     * left as it is.
     */
    protected void pociskOrzel()
    {
        int PosX = 112;
        int PosY = 224;
        
        for(int i=0;i<Missles.size();i++)
        {
            Missle M = Missles.missleAt(i);
            if( ( (PosX-1) <= M.PosX && (PosX+17) >= M.PosX ) &&
               ( (PosY-1) <= M.PosY && (PosY+17) >= M.PosY)
                    )
                {
                    GameRunning = false;
                    Explosions.addElement(new Explosion(112,224));
                }
        }
    }

    /**
     * Dead players are skipped, even though they are also parked off the field.
     */
    protected void paintTanks(Graphics G)
    {
        for(int i=0;i<Enemies.size();i++)
        {
            Enemies.tankAt(i).paint(G);
        }
        if(Player1.HP > 0)
            Player1.paint(G);
        if(Player2.HP > 0)
            Player2.paint(G);
    }

    protected void paintMissles(Graphics G)
    {
        for(int i=0;i<Missles.size();i++)
        {
            Missles.missleAt(i).paint(G);
        }
    }

    /**
     * FPSCounter counts frames in the current second and FPSCounterLast holds the last completed
     * count. FPSLastTime starts at 0, so the first call rolls over at once and shows 0.
     */
    long FPSLastTime = 0;
    int FPSCounter = 0;
    int FPSCounterLast = 0;

    /**
     * E.g. 12 frames drawn within one second show "FPS: 12" throughout the following second.
     */
    protected void showFPS(Graphics G)
    {
        if(System.currentTimeMillis() - FPSLastTime >= 1000)
        {
            FPSLastTime = System.currentTimeMillis();
            FPSCounterLast = FPSCounter;
            FPSCounter = 0;
        }

        G.setFont(font);
        G.setColor(192,192,192);
        G.drawString("FPS: "+FPSCounterLast, 120, 320, Graphics.BOTTOM | Graphics.HCENTER);

        FPSCounter++;
    }
    
    /**
     * Time at the end of the previous frame's wait; sleep() measures the frame's work from it.
     */
    long Last = System.currentTimeMillis();

    /**
     * Pads each frame to 83 ms, e.g. 30 ms of work leads to a 53 ms sleep. Work over 83 ms skips
     * the wait, so the frame rate drops instead of the delay growing.
     */
    protected void sleep()
    {
        try
        {
            long Time = 83 - (System.currentTimeMillis() - Last); // Delay

            if(Time > 0)
            {
                Thread.sleep(Time);
            }
        }
        catch(InterruptedException ex)
        {
            ex.printStackTrace();
        }
        // Taken after the wait, so the next frame's elapsed time covers its own update and
        // painting.
        Last = System.currentTimeMillis();
    }

    /**
     * Draws each explosion once, then lowers its Life and removes it at zero; Life 2 means two
     * drawn frames.
     */
    private void paintGFX(Graphics G)
    {
        for(int i=0;i<Explosions.size();i++)
        {
            Explosion tmp = (Explosion)Explosions.elementAt(i);
            tmp.paint(G);
            --tmp.Life;
            if(tmp.Life == 0)
            {
                Explosions.removeElementAt(i);
            }
        }
    }

}
