/*
 * Hosts the player screen. On first creation FragmentNavigator handles the launching intent, and a
 * PlayerFragment is added only if the navigator declines it. A copy-to-clipboard request in the
 * intent is applied next. The activity's MediaBrowserHelper is attached to its lifecycle, so the
 * media browser connects on start and disconnects on stop. Later intents go through the same
 * navigator and clipboard handling.
 */
package ru.vellanix.apps.ultima.screen;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ru.vellanix.apps.ultima.R;
import ru.vellanix.apps.ultima.intent.FragmentNavigator;
import ru.vellanix.apps.ultima.providers.mediacontroller.MediaBrowserHelper;
import ru.vellanix.apps.ultima.screen.player.PlayerFragment;
import ru.vellanix.apps.ultima.utils.systembars.SystemBars;

public class PlayerActivity extends AppCompatActivity {

    /**
     * Prefixed with the simple class name, giving "PlayerActivity.COPY_TO_CLIPBOARD".
     */
    public static final String COPY_TO_CLIPBOARD = PlayerActivity.class.getSimpleName() + ".COPY_TO_CLIPBOARD";

    private FragmentNavigator navigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SystemBars.apply(this);

        setContentView(R.layout.activity_player);

        // Without this registration the helper never gets start and stop events; getInstance
        // returns the cached helper for this activity.
        getLifecycle().addObserver(MediaBrowserHelper.getInstance(this));

        navigator = new FragmentNavigator(this);
        // если интент не обработан навигатором, показываем плеер
        if (savedInstanceState == null && !navigator.handleIntent(navigator.activity.getIntent())) {
            navigator.activity.getSupportFragmentManager().beginTransaction().add(navigator.containerId, new PlayerFragment()).commit();
        }
        // Runs only on first creation, so a recreated activity does not copy the same clip again.
        if (savedInstanceState == null) {
            handleCopyIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The result is ignored here: unlike onCreate, nothing is added when the navigator
        // declines the intent.
        navigator.handleIntent(intent);

        handleCopyIntent(intent);
    }

    private void handleCopyIntent(Intent intent) {
        String action = intent.getAction();
        // Calling equals on the constant turns a null action into a plain false.
        if (COPY_TO_CLIPBOARD.equals(action)) {
            ClipData data = intent.getClipData();
            // An intent without clip data copies nothing.
            if (data != null) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(data);
            }
        }
    }
}
