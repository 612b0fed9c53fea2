/*
 * A one-method callback, onDeselect, that takes no arguments and returns nothing.
 */
package listeners;

public interface DeselectListener {

    void onDeselect();
}
