/*
 * A Vector whose missleAt casts the stored element to Missle.
 */
import java.util.Vector;

public class MissleVector extends Vector {
    public Missle missleAt(int index) {
        return (Missle) super.elementAt(index);
    }
}
