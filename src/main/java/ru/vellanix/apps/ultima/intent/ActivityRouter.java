/*
 * Turns app-level actions (opening favourites, sharing text or a song) into activity launches.
 * getInstance caches a router per activity in a weak map. Each router reaches its activity through
 * a retained headless fragment. Every action throws IllegalStateException when that activity is
 * gone or finishing.
 */
package ru.vellanix.apps.ultima.intent;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.support.v4.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import ru.vellanix.apps.ultima.R;
import ru.vellanix.apps.ultima.screen.PlayerActivity;
import ru.vellanix.apps.ultima.screen.share.ShareIntentFactory;
import ru.vellanix.apps.ultima.utils.AppUtils;

public final class ActivityRouter implements AppRouter {
    /**
     * Weak keys and weakly held routers let both be collected; a collected router is rebuilt on
     * the next lookup.
     */
    private final static Map<FragmentActivity, WeakReference<AppRouter>> instances = new WeakHashMap<>();

    private FragmentRetainer retainer;

    private ActivityRouter(FragmentActivity activity) {
        this.retainer = new FragmentRetainer(activity);
    }

    public static AppRouter getInstance(FragmentActivity activity) {
        WeakReference<AppRouter> routerRef = instances.get(activity);
        AppRouter router = routerRef == null ? null : routerRef.get();

        if(router == null) {
            router = new ActivityRouter(activity);
            instances.put(activity, new WeakReference<>(router));
        }
        return router;
    }

    private FragmentActivity getActivity() {
        // The retained fragment survives configuration changes, so this returns the activity it is
        // attached to now, which may differ from the one passed to getInstance.
        FragmentActivity activity = retainer.fragment.getActivity();

        if(activity == null || activity.isFinishing()) {
            throw new IllegalStateException("You must call router's methods when activity is alive");
        }

        return activity;
    }

    @Override
    public void openFavourites() {
        final ScreenType type = ScreenType.FAVOURITES;
        FragmentActivity activity = getActivity();
        // Flags 0 makes FragmentNavigator push favourites onto the back stack, or make it the root
        // when the container is empty.
        activity.startActivity(FragmentNavigator.createIntent(activity, PlayerActivity.class, type, 0));
    }

    @Override
    public void shareText(String text) {
        Context context = getActivity();
        Intent intent = AppUtils.createShareIntent(text);
        Intent wrapperIntent = Intent.createChooser(intent, context.getString(R.string.share_title));
        context.startActivity(wrapperIntent);
    }

    @Override
    public void shareSong(String artist, String songName, String albumName) {
        // Only both-null is rejected; with artist null and song "Song" the search term becomes
        // "null - Song".
        if(artist == null && songName == null) {
            throw new IllegalArgumentException("artist or song name must be non null");
        }

        Context context = getActivity();
        ShareIntentFactory factory = new ShareIntentFactory(context);
        if(artist == null && songName == null) {
            throw new IllegalArgumentException("artist or songName must be not null");
        }
        String searchTerm = artist + " - " + songName;
        Intent intent = AppUtils.createShareIntent(searchTerm);
        Intent wrapperIntent = Intent.createChooser(intent, searchTerm);
        // Sized to hold exactly the entries added below: clipboard and three search targets, plus
        // an album search when an album name is given, so no slot stays null.
        LabeledIntent[] additionalIntents = new LabeledIntent[albumName == null ? 4 : 5];

        int count = 0;
        // Clipboard
        Intent clipboardIntent = new Intent(PlayerActivity.COPY_TO_CLIPBOARD, null, factory.context, PlayerActivity.class);
        clipboardIntent.setClipData(ClipData.newPlainText(factory.context.getResources().getString(R.string.app_name), searchTerm));
        String intentTitle = factory.context.getResources().getString(R.string.actions_with_song_copy_to_clipboard);
        additionalIntents[count++] = new LabeledIntent(clipboardIntent, factory.context.getPackageName(), intentTitle, R.drawable.vc_ic_copy);

        LabeledIntent googleIntent = factory.googleSearch(searchTerm);
        additionalIntents[count++] = googleIntent;

        LabeledIntent ytIntent = factory.youtubeSearch(searchTerm);
        additionalIntents[count++] = ytIntent;

        LabeledIntent playMusicIntent = factory.playMusicSearch(searchTerm);
        additionalIntents[count++] = playMusicIntent;

        if(albumName != null) {
            LabeledIntent appleMusicIntent = factory.appleMusicSearch(albumName);
            additionalIntents[count++] = appleMusicIntent;
        }

        // Extra initial intents are shown in the chooser alongside the apps that match the plain
        // share intent.
        wrapperIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, additionalIntents);
        context.startActivity(wrapperIntent);
    }
}
