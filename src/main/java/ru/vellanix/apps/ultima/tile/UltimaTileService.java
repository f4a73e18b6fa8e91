/*
 * A Quick Settings tile that toggles music playback when clicked and shows as active while playing
 * and inactive otherwise. It creates one TileMediaController in onCreate and registers for state
 * changes while the tile is listening. When listening stops, it releases the controller,
 * disconnects, and unregisters.
 */
package ru.vellanix.apps.ultima.tile;

import android.annotation.TargetApi;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

@TargetApi(Build.VERSION_CODES.N)
public final class UltimaTileService extends TileService {

    private TileMediaController controller;

    @Override
    public void onClick() {
        controller.togglePlayback();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created here because onClick and both listening callbacks depend on it.
        controller = new TileMediaController(this);
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        controller.addStateListener(stateListener);
        // The listener is added first so a STOPPED report from this check reaches the tile.
        controller.checkServiceRunning();
    }

    @Override
    public void onStopListening() {
        controller.releaseMediaController();
        controller.checkStop();
        controller.removeStateListener(stateListener);
        super.onStopListening();
    }

    private final TileMediaController.StateListener stateListener = new TileMediaController.StateListener() {
        @Override
        public void onPlayStateChanged(@TileMediaController.PlayState int state) {
            // Setting the state alone does not redraw the tile; updateTile pushes the change to
            // the system UI.
            final Tile tile = getQsTile();
            if (state == TileMediaController.PlayState.PLAYING) {
                tile.setState(Tile.STATE_ACTIVE);
            } else {
                tile.setState(Tile.STATE_INACTIVE);
            }
            tile.updateTile();
        }
    };

}
