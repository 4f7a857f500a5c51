/*
 * Keeps a static table of TimerBar objects keyed by their delay value, boxed as a Short. find
 * returns the bar stored under that value, or null if there is none.
 */
import java.util.Hashtable;

public final class RecordRegistry {

    private static Hashtable registry = new Hashtable();

    public static void register(TimerBar bar) {
        // Bars that share a delay overwrite one another.
        Short key = new Short(bar.delay);
        registry.put(key, bar);
    }

    public static TimerBar find(short id) {
        Short key = new Short(id);
        Object entry = registry.get(key);
        return (TimerBar) entry;
    }
}
