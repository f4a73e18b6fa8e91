/*
 * Packs a screen request into an Intent and later turns that Intent into a fragment transaction in
 * the activity's container. createIntent stores the ScreenType and transaction flags under keys
 * that handleIntent reads back. handleIntent ignores other actions and skips work once state is
 * saved. Otherwise it clears the stack and commits at once, pushes a fragment onto the back stack,
 * or adds a dialog fragment if one of that class is not already shown.
 */
package ru.vellanix.apps.ultima.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import ru.vellanix.apps.ultima.R;

public class FragmentNavigator {

    public final FragmentActivity activity;
    public final int containerId;

    private static final String tag = FragmentNavigator.class.getSimpleName();
    private static final String actionFragment = tag + ".FRAGMENT";
    private static final String extraFragmentType = tag + "fragmentType";
    private static final String extraTransactionFlags = tag + "transactionFlags";


    public static Intent createIntent(Context context, Class<? extends Activity> actvityClass, ScreenType screenType, int transactionFlags) {
        Intent intent = new Intent(context, actvityClass);
        intent.setAction(actionFragment);
        // The Parcelable cast picks one putExtra overload; ScreenType is also Serializable, so
        // without it the call would be ambiguous.
        intent.putExtra(extraFragmentType, (Parcelable) screenType);
        intent.putExtra(extraTransactionFlags, transactionFlags);
        return intent;
    }

    public FragmentNavigator(FragmentActivity activity) {
        this.activity = activity;
        containerId = R.id.container;
    }

    public boolean handleIntent(Intent intent) {
        final String action = intent.getAction();

        if (!actionFragment.equals(action)) {
            return false;
        }

        final ScreenType screenType = intent.getParcelableExtra(extraFragmentType);
        final int transactionFlags = intent.getIntExtra(extraTransactionFlags, 0);
        final Bundle arguments = intent.getExtras();
        final Class<? extends Fragment> fragmentClass = screenType.getFragmentClass();

        if (arguments != null) {
            BaseParcelableHolder.ignore(ScreenType.getTracker());
        }
        boolean trackingEnabled = ScreenType.isEnabled();

        FragmentManager manager = activity.getSupportFragmentManager();
        // When the state is saved or the activity is finishing, nothing is shown, yet the intent still
        // counts as handled.
        if (manager.isStateSaved() || activity.isFinishing()) {
            return true;
        }

        // Running pending transactions first lets findFragmentById see the container's current
        // fragment.
        manager.executePendingTransactions();

        Fragment top = manager.findFragmentById(containerId);
        // DialogFragment classes never clear the stack. Other classes clear it when flag bit 1
        // is set or the container is empty.
        boolean replaceOtherFragments = !DialogFragment.class.isAssignableFrom(fragmentClass) && ((transactionFlags & 1) == 1 || top == null);

        if (replaceOtherFragments) {      // clear backstack
            // Pops every back-stack entry synchronously, then re-reads whatever fragment remains
            // in the container.
            while (manager.popBackStackImmediate()) {}
            top = manager.findFragmentById(containerId);
        }

        Fragment newFragment = null;
        String newTag = fragmentClass.getName();
        if(replaceOtherFragments) {
            // After clearing, a fragment of the requested class already on top is kept; for
            // example, requesting PLAYER with flag 1 while the player is root commits nothing.
            if(top == null || top.getClass() != fragmentClass) {
                newFragment = createFragment(fragmentClass);
                // The identity hash gives each instance a distinct tag.
                newTag += System.identityHashCode(newFragment);
            }
        } else if(DialogFragment.class.isAssignableFrom(fragmentClass)){
            // Dialogs are tagged by class name alone, so a second request while one of that class
            // is added is dropped.
            Fragment prev = manager.findFragmentByTag(newTag);
            if(prev == null || prev.getClass() != fragmentClass || !prev.isAdded()) {
                newFragment = createFragment(fragmentClass);
                // The current container fragment becomes the target, so the new screen can deliver
                // results back to it.
                newFragment.setTargetFragment(top, 0);
            }
        } else {
            newFragment = createFragment(fragmentClass);
            newFragment.setTargetFragment(top, 0);
            newTag += System.identityHashCode(newFragment);
        }

        if (newFragment != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            if(DialogFragment.class.isAssignableFrom(fragmentClass)){
                // Dialog fragments are added without a container and committed immediately,
                // staying off the back stack.
                transaction.add(newFragment, newTag);
                transaction.commitNow();
            } else {
                transaction.replace(containerId, newFragment, newTag);
                transaction.setReorderingAllowed(true);
                // A root screen after clearing commits synchronously; otherwise the replace is
                // recorded on the back stack under its tag and committed asynchronously.
                if (replaceOtherFragments) transaction.commitNow();
                else {
                    transaction.addToBackStack(newTag);
                    transaction.commit();

                }
            }
        }


        return true;
    }

    private Fragment createFragment(Class<? extends Fragment> fragmentClass) {
        final String fragmentClassName = fragmentClass.getName();
        // Fragment.instantiate uses the public no-argument constructor, here with null arguments.
        return Fragment.instantiate(activity, fragmentClassName, null);
    }
}
