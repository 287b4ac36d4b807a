/*
 * Single-method callback for code that reacts to a back press.
 */
package tap.truecompass.bus;

public interface BackPressedListener {

    void onBackPressed();
}
