package javax.microedition.lcdui;

/**
 * MIDP form item: the base of the components a Screen reports state changes for.
 */
public abstract class Item {
}
