package ru.vellanix.apps.ultima.screen.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.net.Uri;

import java.net.URISyntaxException;

import ru.vellanix.apps.ultima.R;

/**
 * Фабрика для создания share-интентов для разных сервисов: поиск Google, YouTube, Google Play Music и Apple Music
 */
public final class ShareIntentFactory {

    public ShareIntentFactory(Context context) {
        // The application context is kept, so the factory holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Создает интент для поиска результатов в YouTube
     * @param query Строка поиска
     * @return {@link LabeledIntent}
     */
    public final LabeledIntent youtubeSearch(String query) {
        try {
            // Uri.encode keeps the whole query in one parameter: "a b&c" becomes "a%20b%26c".
            Intent intent = Intent.parseUri("https://www.youtube.com/results?search_query=" + Uri.encode(query), 0);
            // resolveActivity gives null when no app matches; the intent then has no explicit
            // component.
            intent.setComponent(resolveComponent(context, intent));

            String label = context.getResources().getString(R.string.actions_with_song_open_via_youtube);
            // Label and icon are resources of this app's package.
            return new LabeledIntent(intent, context.getPackageName(), label,
                    R.drawable.vc_ic_youtube);
        } catch (URISyntaxException use) {
            // A parse failure is rethrown unchecked, so callers need no catch.
            throw new RuntimeException(use);
        }
    }

    /**
     * Создает интент для открытия ссылки в Apple Music
     * @param uri url результата
     * @return {@link LabeledIntent}
     */
    public final LabeledIntent appleMusicSearch(String uri) {
        try {
            // The given url keeps its query and gains app=music: "x?i=1" becomes
            // "x?i=1&app=music".
            Intent intent = Intent.parseUri(Uri.parse(uri).buildUpon()
                    .appendQueryParameter("app", "music")
                    .build()
                    .toString(), 0);
            intent.setComponent(resolveComponent(context, intent));

            String label = context.getResources().getString(R.string.actions_with_song_open_via_apple_music);
            return new LabeledIntent(intent, context.getPackageName(), label,
                    R.drawable.vc_ic_apple_music);
        } catch (URISyntaxException use) {
            throw new RuntimeException(use);
        }
    }

    /**
     * Создает интент для поиска результатов в Google Play Music
     * @return {@link LabeledIntent}
     */
    public final LabeledIntent playMusicSearch(String query) {
        try {
            Intent intent = Intent .parseUri("https://play.google.com/store/search?c=music&q=" + Uri.encode(query), 0);
            intent.setComponent(resolveComponent(context, intent));

            String label = context.getResources().getString(R.string.actions_with_song_open_via_play_music);
            return new LabeledIntent(intent, context.getPackageName(), label,
                    R.drawable.vc_ic_google_music);
        } catch (URISyntaxException use) {
            throw new RuntimeException(use);
        }
    }

    /**
     * Создает интент для поиска результатов в Google
     * @return {@link LabeledIntent}
     */
    public final LabeledIntent googleSearch(String query) {
        try {
            Intent intent = Intent.parseUri("https://www.google.ru/search?q=" + Uri.encode(query), 0);
            intent.setComponent(resolveComponent(context, intent));

            String label = context.getResources().getString(R.string.actions_with_song_open_via_google);
            return new LabeledIntent(intent, context.getPackageName(), label,
                    R.drawable.vc_ic_google_search);
        } catch (URISyntaxException use) {
            throw new RuntimeException(use);
        }
    }

    /**
     * Находит активити, которая обработает интент
     * @return {@link ComponentName}
     */
    private static ComponentName resolveComponent(Context context, Intent intent) {
        // Returns null when no activity handles the intent.
        return intent.resolveActivity(context.getPackageManager());
    }

    public final Context context;
}
