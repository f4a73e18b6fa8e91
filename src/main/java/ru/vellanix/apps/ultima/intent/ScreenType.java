/*
 * Lists the screens FragmentNavigator can show, each naming its fragment class, and lets the value
 * travel in Intents as a Parcelable.
 */
package ru.vellanix.apps.ultima.intent;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import java.io.Serializable;

import ru.vellanix.apps.ultima.screen.favourites.FavouritesFragment;
import ru.vellanix.apps.ultima.screen.player.PlayerFragment;
import ru.vellanix.core.BaseParcelable;

public enum ScreenType implements Parcelable, Serializable {
    PLAYER {
        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return PlayerFragment.class;
        }
    },

    FAVOURITES {
        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return FavouritesFragment.class;
        }
    },
    ;

    /**
     * Both static hooks return fixed values: no tracker here, and tracking disabled below.
     */
    public static BaseParcelable getTracker() {
        return null;
    }

    public static boolean isEnabled() {
        return false;
    }

    public abstract Class<? extends Fragment> getFragmentClass();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ordinal is written; for example FAVOURITES is stored as 1 and decoded by
        // indexing values().
        dest.writeInt(ordinal());
    }

    public static final Parcelable.Creator<ScreenType> CREATOR = new Creator<ScreenType>() {
        @Override
        public ScreenType createFromParcel(Parcel source) {
            ScreenType[] values = ScreenType.values();
            // An ordinal outside 0..1 throws ArrayIndexOutOfBoundsException, and reordering
            // constants changes which screen a stored parcel decodes to.
            return values[source.readInt()];
        }

        @Override
        public ScreenType[] newArray(int size) {
            return new ScreenType[size];
        }
    };
}
