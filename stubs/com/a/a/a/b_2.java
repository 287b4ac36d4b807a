// Stand-in for the MVP library (not served): how long a bound presenter lives.
package com.a.a.a;

/** Presenter types. */
public enum b_2 {
    /** The presenter belongs to one view instance and survives its configuration changes. */
    LOCAL
}
