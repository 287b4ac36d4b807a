package tap.truecompass.presentation.base;

import com.a.a.g;

/** Base view interface implemented by {@link ProgressFragment}. */
public interface ProgressHost extends g {
}
