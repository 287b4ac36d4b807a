/*
 * Declares one callback, initializePages, with no arguments.
 */
package tap.truecompass.presentation.compass.callbacks;

import com.a.a.g;

public interface PagesListener extends g {

    void initializePages();
}
