/*
 * A Vector whose tankAt casts the stored element to Tank.
 */
import java.util.Vector;

public class TankVector extends Vector {
    public Tank tankAt(int index) {
        return (Tank) super.elementAt(index);
    }
}
