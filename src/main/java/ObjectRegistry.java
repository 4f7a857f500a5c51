/*
 * Keeps a static table of Author objects keyed by their id, boxed as a Short, so that find and
 * getCode look entries up by the same short value that register uses.
 */
import java.util.Hashtable;

public final class ObjectRegistry {

    private static Hashtable registry = new Hashtable();

    public static void register(Author author) {
        // Registering a second Author with the same id replaces the earlier entry.
        Short key = new Short(author.id);
        registry.put(key, author);
    }

    public static Author find(short id) {
        Short key = new Short(id);
        Object entry = registry.get(key);
        return (Author) entry;
    }

    public static short getCode(short id) {
        return find(id).code;
    }
}
