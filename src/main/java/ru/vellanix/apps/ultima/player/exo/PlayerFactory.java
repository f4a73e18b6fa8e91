/*
 * Builds the parts ExoMediaController combines into a player: a media source chosen by the type
 * v.b returns for a URI, the object createPlayer returns, a data-source factory and a load
 * control. A single k instance is created lazily by getBandwidthMeter and passed to both
 * createPlayer and createDataSourceFactory.
 */
package ru.vellanix.apps.ultima.player.exo;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.a.g.h;
import com.google.android.a.g.j;
import com.google.android.a.j.f_2;
import com.google.android.a.j.k;
import com.google.android.a.j.m;
import com.google.android.a.j.o;
import com.google.android.a.k.v;
import com.google.android.a.n;

import java.util.concurrent.atomic.AtomicReference;

final class PlayerFactory {

    private static final AtomicReference<k> bandwidthMeter = new AtomicReference<>();

    static j createMediaSource(Uri uri, f_2.a_2 dataSourceFactory, Handler handler) {
        final int type = v.b(uri);
        // Only types 2 and 3 are handled; any other type throws IllegalStateException naming it.
        switch (type) {
            case 2:
                return new com.google.android.a.g.b.a_2(uri, new com.google.android.a.g.b.c_2(dataSourceFactory));
            case 3:
                return new h(uri, dataSourceFactory, new com.google.android.a.d.c_2(), handler);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    static com.google.android.a.i.e_2 createPlayer() {
        com.google.android.a.i.a_2.a_3 adaptiveVideoTrackSelectionFactory = new com.google.android.a.i.a_2.a_3(getBandwidthMeter());
        return new com.google.android.a.i.c_2(adaptiveVideoTrackSelectionFactory);

    }

    static f_2.a_2 createDataSourceFactory(Context context, String userAgent) {
        final k bandwidthMeter = getBandwidthMeter();
        // Uses the application context, so the factory holds no reference to the caller's context.
        return new m(context.getApplicationContext(), bandwidthMeter, new o(userAgent, bandwidthMeter));
    }

    static n createLoadControl() {
        return new com.google.android.a.c_2(new com.google.android.a.j.j(), 45000, 1000L, 7000L);
    }

    /**
     * Reads without locking when the instance exists, and checks again inside the lock so two
     * first calls racing still create only one k.
     */
    private static k getBandwidthMeter() {
        k result = bandwidthMeter.get();
        if (result != null) {
            return result;
        } else {
            synchronized (bandwidthMeter) {
                result = bandwidthMeter.get();
                if (result == null) {
                    result = new k();
                    bandwidthMeter.set(result);
                }
                return result;
            }
        }
    }
}
