/*
 * Entry screen that shows nothing itself: on creation it starts PlayerActivity and closes.
 */
package ru.vellanix.apps.ultima;

import android.content.Intent;
import android.os.Bundle;

import ru.vellanix.apps.ultima.screen.PlayerActivity;

public final class SplashActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent playerActivity = new Intent(this, PlayerActivity.class);
        startActivity(playerActivity);
        // Finishing removes this activity from the back stack, so Back from the player does not
        // return here.
        finish();
    }
}
