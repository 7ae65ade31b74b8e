/*
 * Overrides the item state callback with an empty body, so changes are ignored.
 */
package javax.microedition.lcdui;

public abstract class Screen extends Displayable {

    @Override
    protected void callItemStateChanged(Item item) {
    }
}
