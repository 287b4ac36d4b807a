// Stand-in for the Cicerone navigation library (not served): the navigator of an AndroidX fragment container.
package ru.terrakok.cicerone.android;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.commands.Back;
import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Forward;
import ru.terrakok.cicerone.commands.Replace;

/**
 * Applies commands to the fragment container of an activity: forward puts the new screen's
 * fragment in the container and adds the step to the back stack; replace puts it in place of the
 * current screen (popping that one first when it is on the back stack); back pops the back stack,
 * or exits when it is empty. Each transaction is committed and executed at once, so the screen
 * is there when the command returns. A key that gives no fragment and other commands are ignored.
 */
public abstract class SupportFragmentNavigator implements Navigator {

    private final FragmentManager fragmentManager;
    private final int containerId;

    public SupportFragmentNavigator(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    @Override
    public void applyCommand(Command command) {
        // Only these three commands are handled in this stub, while Cicerone also applies BackTo
        // and SystemMessage.
        if (command instanceof Forward) {
            forward((Forward) command);
        } else if (command instanceof Replace) {
            replace((Replace) command);
        } else if (command instanceof Back) {
            back();
        }
    }

    private void forward(Forward command) {
        Fragment fragment = createFragment(command.getScreenKey(), command.getTransitionData());
        // An unknown key is silently ignored in this stub, unlike Cicerone, which throws.
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        setupFragmentTransactionAnimation(command, fragmentManager.findFragmentById(containerId), fragment, transaction);
        transaction.replace(containerId, fragment)
                .addToBackStack(command.getScreenKey())
                .commit();
        fragmentManager.executePendingTransactions();
    }

    private void replace(Replace command) {
        Fragment fragment = createFragment(command.getScreenKey(), command.getTransitionData());
        // An unknown key is ignored here too, while Cicerone throws.
        if (fragment == null) {
            return;
        }
        boolean onBackStack = fragmentManager.getBackStackEntryCount() > 0;
        if (onBackStack) {
            fragmentManager.popBackStackImmediate();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        setupFragmentTransactionAnimation(command, fragmentManager.findFragmentById(containerId), fragment, transaction);
        transaction.replace(containerId, fragment);
        if (onBackStack) {
            transaction.addToBackStack(command.getScreenKey());
        }
        transaction.commit();
        fragmentManager.executePendingTransactions();
    }

    private void back() {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
        } else {
            exit();
        }
    }

    /** Sets up the transaction (transitions and such) before it is committed. */
    protected void setupFragmentTransactionAnimation(Command command, Fragment currentFragment, Fragment nextFragment, FragmentTransaction fragmentTransaction) {
    }

    /** Creates the fragment of a screen key, or null for an unknown key. */
    protected abstract Fragment createFragment(String screenKey, Object data);

    /** Shows a message to the user. */
    protected abstract void showSystemMessage(String message);

    /** Leaves the activity (back on the last screen). */
    protected abstract void exit();
}
