/*
 * Opens the exit form from the title menu twice. The first time, the CANCEL command must bring the
 * menu back. The second time, the EXIT command must end the MIDlet, which shows when the bridge no
 * longer has a context for it.
 */
import javax.microedition.lcdui.Command;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Closing the game ends the MIDlet, so it runs in a JVM of its own. */
public class ExitTest {
    @Test
    public void exitFormGoesBackOrClosesTheMidlet() throws Exception {
        Midlet midlet = Emulator.start();
        Midlet.Menu.WybranaOpcja = 0;
        // UP from option 0 wraps to the last option, and FIRE then opens the exit form.
        Midlet.Menu.keyPressed(TitleScreen.UP_);
        Midlet.Menu.keyPressed(TitleScreen.FIRE_);
        Emulator.shown(Midlet.ZamknijGre, 2000);
        midlet.commandAction(new Command("Cofnij", Command.CANCEL, 1), Midlet.ZamknijGre);
        Emulator.shown(Midlet.Menu, 2000);
        Midlet.Menu.keyPressed(TitleScreen.FIRE_);
        Emulator.shown(Midlet.ZamknijGre, 2000);
        midlet.commandAction(new Command("Wyjście", Command.EXIT, 0), Midlet.ZamknijGre);
        // Closing happens after commandAction returns, so the test polls the bridge for up to 2 s
        // instead of checking once.
        Emulator.await("the MIDlet closed", () -> MIDletBridge.getMIDletContext(midlet) == null, 2000);
    }
}
