package ru.vellanix.apps.ultima.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.a.g_2;
import android.support.v4.a.h;
import android.support.v4.a.i;
import android.support.v4.a.m;
import android.support.v4.a.r;

import ru.vellanix.apps.ultima.R;

public class FragmentNavigator {

    public final i fragmentManager;
    public final int containerId;

    private static final String tag = FragmentNavigator.class.getSimpleName();
    private static final String actionFragment = tag + ".FRAGMENT";
    private static final String extraFragmentType = tag + "fragmentType";
    private static final String extraTransactionFlags = tag + "transactionFlags";


    /**
     * handleIntent recognises the result by its action. Setting bit 1 of transactionFlags asks for
     * the stack to be cleared before the new screen is shown.
     */
    public static Intent createIntent(Context context, Class<? extends Activity> actvityClass, ScreenType screenType, int transactionFlags) {
        Intent intent = new Intent(context, actvityClass);
        intent.setAction(actionFragment);
        intent.putExtra(extraFragmentType, (Parcelable) screenType);
        intent.putExtra(extraTransactionFlags, transactionFlags);
        return intent;
    }

    public FragmentNavigator(i fragmentManager) {
        this.fragmentManager = fragmentManager;
        containerId = R.id.container;
    }

    public boolean handleIntent(Intent intent) {
        final String action = intent.getAction();

        // Intents with any other action are left to the caller, which is signalled by returning
        // false.
        if (!actionFragment.equals(action)) {
            return false;
        }

        final ScreenType screenType = intent.getParcelableExtra(extraFragmentType);
        final int transactionFlags = intent.getIntExtra(extraTransactionFlags, 0);
        final Bundle arguments = intent.getExtras();
        // The screen type extra must be present; without it screenType is null and this call
        // throws NullPointerException.
        final Class<? extends h> fragmentClass = screenType.getFragmentClass();

        if (arguments != null) {
            BaseParcelableHolder.ignore(ScreenType.getTracker());
        }
        boolean trackingEnabled = ScreenType.isEnabled();

        m manager = fragmentManager.d();
        // When e() holds or the activity is finishing, nothing is shown, yet the intent still
        // counts as handled.
        if (manager.e() || fragmentManager.isFinishing()) {
            return true;
        }

        manager.b();

        h top = manager.a(containerId);
        // Classes assignable to g_2 never clear the stack. Other classes clear it when flag bit 1
        // is set or the container is empty.
        boolean replaceOtherFragments = !g_2.class.isAssignableFrom(fragmentClass) && ((transactionFlags & 1) == 1 || top == null);

        if (replaceOtherFragments) {      // clear backstack
            while (manager.c()) {}
            top = manager.a(containerId);
        }

        h newFragment = null;
        String newTag = fragmentClass.getName();
        if(replaceOtherFragments) {
            // A top entry of the same class is kept, so asking again for the current root screen
            // creates nothing.
            if(top == null || top.getClass() != fragmentClass) {
                newFragment = createFragment(fragmentClass);
                // The identity hash makes each tag unique, so several instances of one class can
                // share the stack.
                newTag += System.identityHashCode(newFragment);
            }
        } else if(g_2.class.isAssignableFrom(fragmentClass)){
            // g_2 subclasses use the bare class name as their tag, so an existing one that passes
            // j() is reused instead of creating another.
            h prev = manager.a(newTag);
            if(prev == null || prev.getClass() != fragmentClass || !prev.j()) {
                newFragment = createFragment(fragmentClass);
                newFragment.a(top);
            }
        } else {
            newFragment = createFragment(fragmentClass);
            newFragment.a(top);
            newTag += System.identityHashCode(newFragment);
        }

        // newFragment stays null when nothing new needs showing, and then no transaction starts.
        if (newFragment != null) {
            r transaction = manager.a();
            if(g_2.class.isAssignableFrom(fragmentClass)){
                transaction.a(newFragment, newTag);
                transaction.c();
            } else {
                transaction.a(containerId, newFragment, newTag);
                transaction.d();
                if (replaceOtherFragments) transaction.c();
                else {
                    transaction.a(newTag);
                    transaction.b();

                }
            }
        }


        return true;
    }

    private h createFragment(Class<? extends h> fragmentClass) {
        final String fragmentClassName = fragmentClass.getName();
        return h.a(fragmentManager, fragmentClassName, null);
    }
}
