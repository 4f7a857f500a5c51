/**
 * Callback taking an integer code and an optional argument.
 */
public interface EventListener {
    void onEvent(int code, Object arg);

}
