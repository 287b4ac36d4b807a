// Stand-in for the navigation library (not served): the navigator of an AndroidX fragment container.
package c.a.a.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Applies commands to the fragment container of an activity: forward puts the new screen's
 * fragment in the container and adds the step to the back stack; replace puts it in place of the
 * current screen (popping that one first when it is on the back stack); back pops the back stack,
 * or exits when it is empty. Each transaction is committed and executed at once, so the screen
 * is there when the command returns. A key that gives no fragment and other commands are ignored.
 */
public abstract class a_2 implements c.a.a.d_2 {

    private final FragmentManager fragmentManager;
    private final int containerId;

    public a_2(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    @Override
    public void a(c.a.a.b.c_2 command) {
        if (command instanceof c.a.a.b.d_2) {
            forward((c.a.a.b.d_2) command);
        } else if (command instanceof c.a.a.b.e) {
            replace((c.a.a.b.e) command);
        } else if (command instanceof c.a.a.b.a_2) {
            back();
        }
    }

    private void forward(c.a.a.b.d_2 command) {
        Fragment fragment = a(command.a(), command.b());
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        a(command, fragmentManager.findFragmentById(containerId), fragment, transaction);
        transaction.replace(containerId, fragment)
                .addToBackStack(command.a())
                .commit();
        fragmentManager.executePendingTransactions();
    }

    private void replace(c.a.a.b.e command) {
        Fragment fragment = a(command.a(), command.b());
        if (fragment == null) {
            return;
        }
        boolean onBackStack = fragmentManager.getBackStackEntryCount() > 0;
        if (onBackStack) {
            fragmentManager.popBackStackImmediate();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        a(command, fragmentManager.findFragmentById(containerId), fragment, transaction);
        transaction.replace(containerId, fragment);
        if (onBackStack) {
            transaction.addToBackStack(command.a());
        }
        transaction.commit();
        fragmentManager.executePendingTransactions();
    }

    private void back() {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
        } else {
            a();
        }
    }

    /** Sets up the transaction (transitions and such) before it is committed. */
    protected void a(c.a.a.b.c_2 command, Fragment currentFragment, Fragment nextFragment, FragmentTransaction fragmentTransaction) {
    }

    /** Creates the fragment of a screen key, or null for an unknown key. */
    protected abstract Fragment a(String screenKey, Object data);

    /** Shows a message to the user. */
    protected abstract void a(String message);

    /** Leaves the activity (back on the last screen). */
    protected abstract void a();
}
