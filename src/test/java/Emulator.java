import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/** Starts the suite once per JVM in MicroEmulator's headless host, as a phone starts it. */
class Emulator {
    static Midlet midlet;

    static Midlet start() throws InterruptedException {
        // Later calls return the first instance, so every test class in one JVM shares a single
        // running MIDlet.
        if (midlet == null) {
            Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "Midlet"});
            await("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() instanceof Midlet, 5000);
            midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    static void await(String what, BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            // The condition is checked before the deadline, so one that holds late still passes;
            // otherwise the test fails once millis have gone.
            assertTrue("waited for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The host sets the screen a moment after setCurrent. */
    static void shown(Displayable screen, long millis) throws InterruptedException {
        await("screen " + screen, () -> Midlet.Ekran.getCurrent() == screen, millis);
    }
}
