/**
 * The splash a falling particle leaves where it lands.
 */
public final class Effect {
}
