/*
 * Rules are checked by calling single steps of a MIDPCanvas directly: move, shootMissle,
 * moveMissles, tanksControl and others. The game loop and its timing are never used. setUp calls
 * initGame on an off-screen Graphics, swaps in a blank Board, and places Player1 at (80, 80) and
 * Player2 at (144, 224). Positions are pixels, 8 to a tile, and tanks are two tiles wide, so
 * Player1 covers tiles 10 and 11 on both axes. Board arrays are indexed [x][y].
 */
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/** The rules the jobs rest on, on a game set up as MIDPCanvas.run sets it up, its frames stepped by the test. */
public class RulesTest {
    /**
     * A fresh game for each test; p1 is its Player1, which is also made the active tank.
     */
    MIDPCanvas c;
    Tank p1;

    @Before
    public void setUp() throws InterruptedException {
        // The emulator is started first so that the MIDP host is running before the Image and the
        // canvas are made.
        Emulator.start();
        c = new MIDPCanvas();
        c.initGame(Image.createImage(240, 320).getGraphics());
        c.Mapa = new Board(); // all sand and nothing on it: each test lays its own tiles
        p1 = c.Player = c.Player1;
        p1.PosX = 80;
        p1.PosY = 80;
        p1.IsPlayer = true;
        c.Player2.PosX = 144;
        c.Player2.PosY = 224;
        c.Player2.IsPlayer = true;
    }

    @Test
    public void marshHalvesSpeedAndIceSetsItToTwo() {
        // move returns false when the tank moved. Speed 8 on sand takes PosY from 80 to 72. Marsh
        // at [10][9] halves the step to 4, giving 68. Ice at [10][8] sets the step to 2, giving
        // 66.
        p1.Speed = 8;
        assertFalse(c.move(p1, Tank.DirUp));
        assertEquals(72, p1.PosY);
        c.Mapa.Surface[10][9] = Board.MARSH;
        c.move(p1, Tank.DirUp);
        assertEquals(68, p1.PosY);
        c.Mapa.Surface[10][8] = Board.ICE;
        c.move(p1, Tank.DirUp);
        assertEquals(66, p1.PosY);
    }

    @Test
    public void wallsWaterEdgeAndTanksStopATankEveryWay() {
        // For each direction, a brick on the tile ahead blocks the move, and water blocks it
        // without changing the position. An empty tile lets the tank move 4 px, its speed when
        // nothing has set one.
        int[][] ahead = {{10, 9}, {12, 10}, {10, 12}, {9, 10}}; // the tile just ahead, going up, right, down, left
        int[][] step = {{0, -4}, {4, 0}, {0, 4}, {-4, 0}};
        for (int d = 0; d < 4; d++) {
            int x = ahead[d][0], y = ahead[d][1];
            c.Mapa.Destroyable[x][y] = Board.BRICK;
            assertTrue(c.move(p1, d));
            c.Mapa.Destroyable[x][y] = 0;
            c.Mapa.Surface[x][y] = Board.WATER;
            assertTrue(c.move(p1, d));
            assertEquals(80, p1.PosX);
            assertEquals(80, p1.PosY);
            c.Mapa.Surface[x][y] = Board.EMPTY;
            assertFalse(c.move(p1, d));
            assertEquals(80 + step[d][0], p1.PosX);
            assertEquals(80 + step[d][1], p1.PosY);
            p1.PosX = 80;
            p1.PosY = 80;
        }
        // Player2 at (90, 63) lies in the path up and blocks it. At x 224 the tank's 16 px reach
        // 240, the right edge of 30 tiles of 8 px.
        c.Player2.PosX = 90;
        c.Player2.PosY = 63;
        assertTrue(c.move(p1, Tank.DirUp));
        p1.PosX = 224;
        assertTrue(c.move(p1, Tank.DirRight));
        assertEquals(224, p1.PosX);
    }

    @Test
    public void shotsWaitForTheReloadDelay() {
        // With the hull facing left and CanonDirection 3, the missile goes down. Destroyer is
        // copied from DestroysBunkers, and Owner is true for this tank. The second shot at once is
        // refused until OpoznienieStrzalu frames have passed.
        p1.Direction = Tank.DirLeft;
        p1.CanonDirection = 3;
        p1.DestroysBunkers = true;
        c.shootMissle(p1);
        c.shootMissle(p1);
        assertEquals(1, c.Missles.size());
        Missle m = c.Missles.missleAt(0);
        assertEquals(Tank.DirDown, m.Direction);
        assertTrue(m.Destroyer && m.Owner);
        for (int i = 0; i < p1.OpoznienieStrzalu; i++)
            c.tanksControl();
        c.shootMissle(p1);
        assertEquals(2, c.Missles.size());
    }

    /**
     * Adds a missile going up with Owner true and moves all missiles by one step.
     */
    void fly(int x, int y, boolean destroyer) {
        c.Missles.addElement(new Missle(x, y, Tank.DirUp, destroyer, true));
        c.moveMissles();
    }

    @Test
    public void missilesBreakBrickConcreteOnlyWhenDestroyingBunkersAndLeaveAtTheEdge() {
        // On each tile, an ordinary missile breaks brick and is removed. Concrete survives an
        // ordinary missile, which is still removed. A destroyer breaks concrete. Three hits on
        // each of two tiles give the 6 explosions.
        for (int tile = 5; tile <= 6; tile++) { // a missile at x 47 touches tiles 5 and 6
            c.Mapa.Destroyable[tile][10] = Board.BRICK;
            fly(47, 90, false);
            assertEquals(0, c.Mapa.Destroyable[tile][10]);
            assertTrue(c.Missles.isEmpty());
            c.Mapa.Destroyable[tile][10] = Board.CONCRETE;
            fly(47, 90, false);
            assertEquals(Board.CONCRETE, c.Mapa.Destroyable[tile][10]);
            assertTrue(c.Missles.isEmpty());
            fly(47, 90, true);
            assertEquals(0, c.Mapa.Destroyable[tile][10]);
        }
        assertEquals(6, c.Explosions.size());
        // At y 100 the missile meets nothing and stays. The one fired from y 2 leaves at the top
        // edge, so the count stays at 1.
        fly(47, 100, false);
        assertEquals(1, c.Missles.size());
        fly(47, 2, false);
        assertEquals(1, c.Missles.size());
    }

    @Test
    public void repairWallsTheEagleAndClearsTheSpawnSpots() {
        // The board is filled with water and concrete so that every tile repair changes shows.
        // Each eagle digit is the expected Destroyable value.
        Board b = c.Mapa;
        for (int x = 0; x < 30; x++)
            for (int y = 0; y < 30; y++) {
                b.Surface[x][y] = Board.WATER;
                b.Destroyable[x][y] = Board.CONCRETE;
            }
        b.repair();
        String[] eagle = {"2200000022", "2201111022", "0001001000", "0001001000"}; // x 10-19, y 26-29
        for (int y = 26; y < 30; y++)
            for (int x = 10; x < 20; x++)
                assertEquals(eagle[y - 26].charAt(x - 10) - '0', b.Destroyable[x][y]);
        // Each spawn spot is 2 by 2 tiles, walked through by i / 2 and i % 2, and left empty on
        // ice. Tiles outside these spots, such as [12][28] and [2][0], keep what was laid.
        for (int[] spot : new int[][] {{10, 28}, {18, 28}, {0, 0}, {14, 0}, {28, 0}})
            for (int i = 0; i < 4; i++) {
                assertEquals(0, b.Destroyable[spot[0] + i / 2][spot[1] + i % 2]);
                assertEquals(Board.ICE, b.Surface[spot[0] + i / 2][spot[1] + i % 2]);
            }
        assertEquals(Board.WATER, b.Surface[12][28]);
        assertEquals(Board.CONCRETE, b.Destroyable[2][0]);
    }

    @Test
    public void missilesHitOnlyTheOtherSide() {
        // The enemy starts with 2 HP. A missile with Owner false passes it, and one with Owner
        // true takes it to 1 and is used up. The missile left over then hits Player1 and takes it
        // from 3 to 2.
        Tank enemy = Tank.createEnemy3();
        enemy.PosX = 40;
        enemy.PosY = 40;
        c.Missles.addElement(new Missle(45, 45, Tank.DirUp, false, false));
        c.kolizjaZPociskiem(enemy);
        assertEquals(2, enemy.HP);
        c.Missles.addElement(new Missle(45, 45, Tank.DirUp, false, true));
        c.kolizjaZPociskiem(enemy);
        assertEquals(1, enemy.HP);
        assertEquals(1, c.Missles.size());
        p1.PosX = 40;
        p1.PosY = 40;
        c.kolizjaZPociskiem(p1);
        assertEquals(2, p1.HP);
        assertTrue(c.Missles.isEmpty());
    }

    @Test
    public void missileOnTheEagleEndsTheGame() {
        // A missile at x 100, y 232 leaves the game running, while one at x 120 ends it.
        c.Missles.addElement(new Missle(100, 232, Tank.DirUp, false, true));
        c.pociskOrzel();
        assertTrue(c.GameRunning);
        c.Missles.addElement(new Missle(120, 232, Tank.DirUp, false, true));
        c.pociskOrzel();
        assertFalse(c.GameRunning);
    }

    @Test
    public void enemiesComeEveryFiftyFramesAtTheTopAtMostFive() {
        // The first enemy appears on the 51st call. Each later one appears at PosY 4 or less and
        // within 4 px of x 0, 112 or 224, the top spawn spots. No more than 5 are on the board,
        // and ETSIndex counts the 5 spawned.
        int frames = 0;
        while (c.Enemies.isEmpty()) {
            c.tanksControl();
            frames++;
        }
        assertEquals(51, frames);
        for (int i = 0; i < 1000; i++) {
            int before = c.Enemies.size();
            c.tanksControl();
            if (c.Enemies.size() > before) {
                Tank t = c.Enemies.tankAt(before);
                int spot = (t.PosX + 8) / 112 * 112;
                assertTrue(t.PosY <= 4 && Math.abs(t.PosX - spot) <= 4);
            }
        }
        assertEquals(5, c.Enemies.size());
        assertEquals(5, c.ETSIndex);
    }

    @Test
    public void allEnemiesDestroyedIsVictory() {
        // Every enemy is destroyed on each frame until the game stops or 5000 frames pass. Points
        // is static, so the gain is measured from this value; Player1, the active tank, gets 1 for
        // each of the 25 kills.
        int points = MIDPCanvas.Points;
        for (int frame = 0; frame < 5000 && c.GameRunning; frame++) {
            c.tanksControl();
            for (int i = 0; i < c.Enemies.size(); i++)
                c.Enemies.tankAt(i).HP = 0;
        }
        assertTrue(c.Zwyciestwo);
        assertEquals(25, c.ETSIndex);
        assertEquals(points + 420, MIDPCanvas.Points); // 12 x 10, 4 x 15, 6 x 20, 3 x 40
        assertEquals(25, p1.Points);
    }

    @Test
    public void bothPlayersDestroyedIsDefeat() {
        // When the active tank dies, the other one takes over and the dead one is moved off the
        // board to x -32. The game ends without victory only when both are dead.
        p1.HP = 0;
        c.tanksControl();
        assertTrue(c.GameRunning);
        assertSame(c.Player2, c.Player);
        assertEquals(-32, p1.PosX);
        c.Player2.HP = 0;
        c.tanksControl();
        assertFalse(c.GameRunning);
        assertFalse(c.Zwyciestwo);
    }

    @Test
    public void experienceBringsReloadBunkerShotsSpeedAndArmour() {
        // After advance call i + 1, the tank has reload[i] and speed[i]; after the 7th call, for
        // example, that is reload 7 and speed 6. Bunker shots come from the 6th call on and the
        // fourth HP from the 10th. Each call gives a point to the active tank only.
        Tank p2 = c.Player = c.Player2;
        int[] reload = {10, 10, 9, 9, 8, 8, 7, 7, 7, 6, 6, 6, 6, 6, 5};
        int[] speed = {4, 4, 4, 4, 4, 4, 6, 6, 6, 6, 6, 6, 6, 6, 8};
        for (int i = 0; i < 15; i++) {
            assertEquals(i >= 5, p2.DestroysBunkers);
            c.advance();
            assertEquals(reload[i], p2.OpoznienieStrzalu);
            assertEquals(speed[i], p2.Speed);
            assertEquals(i >= 9 ? 4 : 3, p2.HP);
        }
        assertEquals(15, p2.Points);
        assertEquals(0, p1.Points);
    }
}
