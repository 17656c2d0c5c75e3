/*
 * Tests run against the one MIDlet that Emulator.start brings up for the whole JVM, so the state
 * one test leaves is what the next test finds. Each test therefore begins by going back to the
 * menu or by starting a fresh game from the map list. Screens change a moment after a call, so the
 * tests poll through Emulator.await and Emulator.shown instead of checking at once. Menu and HUD
 * checks draw into off-screen images and compare pixel arrays, testing that a change of state
 * changes the picture. The @After method pauses the last game so that it cannot bring the menu
 * back in the middle of a later test.
 */
import java.io.DataInputStream;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.*;

/** One test for each job of the game, driven through the running MIDlet as a player drives it. */
public class JobsTest {
    /**
     * The same instance in every test object, because Emulator.start returns the one it started
     * first.
     */
    final Midlet midlet;
    /**
     * The game started by newGame, or null if the test never started one; pauseGame reads it.
     */
    MIDPCanvas game;

    public JobsTest() throws InterruptedException {
        midlet = Emulator.start();
    }

    @After
    public void pauseGame() {
        if (game != null)
            game.Paused = true; // a paused loop never ends, so it never brings the menu back later
    }

    /**
     * Sends a new Command with only the given label to whatever screen is current, as if the
     * player had picked it there.
     */
    void command(String label) {
        midlet.commandAction(new Command(label, Command.SCREEN, 0), Midlet.Ekran.getCurrent());
    }

    /**
     * Backs out from the current screen and waits up to 2 s for the menu.
     */
    void toMenu() throws InterruptedException {
        command("Cofnij");
        Emulator.shown(Midlet.Menu, 2000);
    }

    /**
     * The map's index in the list picks the game. game is set before the waits, so pauseGame still
     * reaches it if a wait fails. The game counts as set up once its P is non-null.
     */
    MIDPCanvas newGame(int map) throws InterruptedException {
        Midlet.ListaMap.setSelectedIndex(map, true);
        command("Wybierz");
        game = midlet.Plotno;
        Emulator.shown(game, 2000);
        Emulator.await("the game set up, its music on", () -> game.P != null, 5000);
        return game;
    }

    @Test
    public void startShowsTitleSlidingUpThenMenu() throws Exception {
        toMenu();
        // The extra sleep and second check show that the title stops at 252 instead of only
        // passing it.
        Emulator.await("the title at 252", () -> Midlet.Menu.TitleY == 252, 3000);
        Thread.sleep(200);
        assertEquals(252, Midlet.Menu.TitleY);
    }

    /**
     * TitleY is fixed at 252 so that only the option changes the picture. It returns the 200 by
     * 140 box at x 20, y 54 of a 240 by 320 screen.
     */
    int[] paintMenu(int option) {
        Image screen = Image.createImage(240, 320);
        Midlet.Menu.WybranaOpcja = option;
        Midlet.Menu.TitleY = 252;
        Midlet.Menu.paint(screen.getGraphics());
        int[] box = new int[200 * 140];
        screen.getRGB(box, 0, 200, 20, 54, 200, 140);
        return box;
    }

    @Test
    public void menuWrapsAndShowsHelpAndCredits() throws Exception {
        toMenu();
        TitleScreen menu = Midlet.Menu;
        menu.WybranaOpcja = 0;
        menu.keyPressed(TitleScreen.UP_);
        // UP from 0 wraps to 3 and DOWN from 3 wraps back to 0. KEY_NUM8 and KEY_NUM2 move the
        // selection like down and up.
        assertEquals(3, menu.WybranaOpcja);
        menu.keyPressed(TitleScreen.DOWN_);
        assertEquals(0, menu.WybranaOpcja);
        menu.keyPressed(Canvas.KEY_NUM8);
        assertEquals(1, menu.WybranaOpcja);
        menu.keyPressed(Canvas.KEY_NUM2);
        assertEquals(0, menu.WybranaOpcja);

        // The pictures for options 1 and 2 must differ from option 0 and from each other.
        int[] nothing = paintMenu(0), help = paintMenu(1), credits = paintMenu(2);
        assertFalse(Arrays.equals(nothing, help));
        assertFalse(Arrays.equals(help, credits));
    }

    @Test
    public void newGameOpensMapListAndBack() throws Exception {
        toMenu();
        Midlet.Menu.WybranaOpcja = 0;
        Midlet.Menu.keyPressed(TitleScreen.FIRE_);
        Emulator.shown(Midlet.ListaMap, 2000);
        // Two maps, in this order; newGame picks them by these indexes.
        assertEquals(2, Midlet.ListaMap.size());
        assertEquals("PierwszaKrew", Midlet.ListaMap.getString(0));
        assertEquals("DrugaKrew", Midlet.ListaMap.getString(1));
        toMenu();
    }

    @Test
    public void chosenMapStartsWithBoardAndTanks() throws Exception {
        MIDPCanvas g = newGame(1);
        // The file holds three 30 by 30 layers of 900 bytes each: Surface, then Destroyable, then
        // Overlay. Byte i goes to [i / 30][i % 30], so byte 45 goes to [1][15].
        byte[] file = new byte[2700];
        new DataInputStream(getClass().getResourceAsStream("maps/DrugaKrew.map")).readFully(file);
        Board expected = new Board();
        for (int i = 0; i < 900; i++) {
            expected.Surface[i / 30][i % 30] = file[i];
            expected.Destroyable[i / 30][i % 30] = file[900 + i];
            expected.Overlay[i / 30][i % 30] = file[1800 + i];
        }
        // The game's board must match the file after repair, so the expected board is repaired
        // too.
        expected.repair();
        assertTrue(Arrays.deepEquals(expected.Surface, g.Mapa.Surface));
        assertTrue(Arrays.deepEquals(expected.Destroyable, g.Mapa.Destroyable));
        assertTrue(Arrays.deepEquals(expected.Overlay, g.Mapa.Overlay));
        // Player1 is active at the start, and Player2 starts at (144, 224).
        assertSame(g.Player1, g.Player);
        assertEquals(224, g.Player2.PosY);
        assertEquals(144, g.Player2.PosX);
    }

    @Test
    public void arrowsAndDigitsDriveTheActiveTank() throws Exception {
        MIDPCanvas g = newGame(0);
        // Movement happens in frames, so the test waits for the position to pass 80 or drop below
        // 216 before it releases the key and checks the direction.
        g.keyPressed(Canvas.KEY_NUM6);
        Emulator.await("the tank going right", () -> g.Player1.PosX > 80, 2000);
        g.keyReleased(Canvas.KEY_NUM6);
        assertEquals(Tank.DirRight, g.Player1.Direction);
        g.keyPressed(MIDPCanvas.UP_);
        Emulator.await("the tank going up", () -> g.Player1.PosY < 216, 2000);
        g.keyReleased(MIDPCanvas.UP_);
        assertEquals(Tank.DirUp, g.Player1.Direction);
    }

    @Test
    public void fireBreaksBrickAndDigitsTurnTheCannon() throws Exception {
        MIDPCanvas g = newGame(0);
        // A brick is put where the first shot from the starting tank is expected to land, and FIRE
        // stays held until the tile is cleared.
        g.Mapa.Destroyable[10][25] = Board.BRICK;
        g.keyPressed(MIDPCanvas.FIRE_);
        Emulator.await("the brick broken", () -> g.Mapa.Destroyable[10][25] == 0, 2000);
        g.keyReleased(MIDPCanvas.FIRE_);
        // The cannon keys act inside keyPressed, so CanonDirection is checked with no wait for a
        // frame.
        g.keyPressed(Canvas.KEY_NUM3);
        assertEquals(1, g.Player1.CanonDirection);
        g.keyPressed(Canvas.KEY_NUM1);
        g.keyPressed(Canvas.KEY_NUM1);
        assertEquals(3, g.Player1.CanonDirection);
    }

    @Test
    public void leftSoftKeySwitchesToTheLivingTank() throws Exception {
        MIDPCanvas g = newGame(0);
        // LSOFT swaps the active tank both ways, but once Player2 has no HP the press leaves
        // Player1 active.
        g.keyPressed(MIDPCanvas.LSOFT);
        assertSame(g.Player2, g.Player);
        g.keyPressed(MIDPCanvas.LSOFT);
        assertSame(g.Player1, g.Player);
        g.Player2.HP = 0;
        g.keyPressed(MIDPCanvas.LSOFT);
        assertSame(g.Player1, g.Player);
    }

    @Test
    public void rightSoftKeyPausesAndResumes() throws Exception {
        MIDPCanvas g = newGame(0);
        // After 200 ms for the pause to take hold, Last must stay the same for 300 ms; a second
        // RSOFT must make it change within a second.
        g.keyPressed(MIDPCanvas.RSOFT);
        Thread.sleep(200);
        long frame = g.Last;
        Thread.sleep(300);
        assertEquals(frame, g.Last);
        g.keyPressed(MIDPCanvas.RSOFT);
        Emulator.await("the next frame", () -> g.Last != frame, 1000);
    }

    @Test
    public void enemyComesDrivesAndPaysWhenDestroyed() throws Exception {
        MIDPCanvas g = newGame(0);
        g.TankSpawmTime = 50; // no wait for the first one
        Emulator.await("an enemy", () -> g.Enemies.size() == 1, 2000);
        Tank enemy = g.Enemies.tankAt(0);
        // Points is static and carries over between games, so the gain is measured from this
        // value: 10 for the enemy, and 1 on Player1, the active tank.
        int x = enemy.PosX, y = enemy.PosY, points = MIDPCanvas.Points;
        Emulator.await("the enemy driving", () -> enemy.PosX != x || enemy.PosY != y, 3000);
        enemy.HP = 0;
        Emulator.await("the enemy gone", () -> !g.Enemies.contains(enemy), 1000);
        assertEquals(points + 10, MIDPCanvas.Points);
        assertEquals(1, g.Player1.Points);
    }

    /**
     * Draws only the HUD, with the game's font, into a new image. It returns the bottom 80 rows, y
     * 240 to 319.
     */
    int[] hud(MIDPCanvas g) {
        Image screen = Image.createImage(240, 320);
        Graphics gr = screen.getGraphics();
        gr.setFont(MIDPCanvas.font);
        g.drawHUD(gr);
        int[] pixels = new int[240 * 80];
        screen.getRGB(pixels, 0, 240, 0, 240, 240, 80);
        return pixels;
    }

    @Test
    public void hudShowsArmourExperiencePointsAndEnemies() throws Exception {
        MIDPCanvas g = newGame(0);
        // Paused first, so the game loop cannot change the fields between two hud calls.
        g.keyPressed(MIDPCanvas.RSOFT);
        Thread.sleep(200);
        int[] shown = hud(g);
        for (int colour : new int[] {0xffffff00, 0xff00ff00, 0xffff8000}) // P1, P2, soft keys
            assertTrue(Arrays.stream(shown).anyMatch(p -> p == colour));
        g.Player1.HP = 7;
        // The old array is taken as the first argument before the assignment runs, so each check
        // compares the previous picture with the new one and keeps the new one for the next check.
        assertFalse(Arrays.equals(shown, shown = hud(g)));
        g.Player2.Points = 7;
        assertFalse(Arrays.equals(shown, shown = hud(g)));
        MIDPCanvas.Points = 70;
        assertFalse(Arrays.equals(shown, shown = hud(g)));
        g.ETSIndex = 7;
        assertFalse(Arrays.equals(shown, hud(g)));
    }

    @Test
    public void lostGameReturnsToMenuAndANewOneStarts() throws Exception {
        MIDPCanvas g = newGame(0);
        g.Player1.HP = 0;
        g.Player2.HP = 0;
        // With both tanks at 0 HP, the game must end within a second without victory, and the menu
        // must come back within 10 s.
        Emulator.await("the game over", () -> !g.GameRunning, 1000);
        assertFalse(g.Zwyciestwo);
        Emulator.shown(Midlet.Menu, 10000);
        MIDPCanvas silent = newGame(0);
        assertNotSame(g, silent);
        // The second game runs with its P closed and set to null. It must still return to the menu
        // and let a third, new game start.
        silent.P.close();
        silent.P = null; // as on a phone where the theme music could not be made
        silent.Player1.HP = 0;
        silent.Player2.HP = 0;
        Emulator.shown(Midlet.Menu, 10000);
        assertNotSame(silent, newGame(0));
    }
}
