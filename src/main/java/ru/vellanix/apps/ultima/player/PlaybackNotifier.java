/*
 * Builds and posts the media-style playback notification for MusicBrowserService and keeps it in
 * step with the service's media session. The constructor binds a MediaControllerCompat to the
 * session token and creates the low-importance playback channel on Android O and later. It also
 * cancels notifications the app posted earlier and prepares media-button pending intents for play,
 * pause, previous, next and stop. The controller callback rebuilds and reposts the notification
 * whenever metadata or playback state changes, and rebinds when the session is destroyed. Artwork
 * that is not at hand is fetched through Fresco and applied later by ArtworkSubscriber, which
 * reads the controller and notification manager fields shared here.
 */
package ru.vellanix.apps.ultima.player;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.view.ContextThemeWrapper;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;

import ru.vellanix.apps.ultima.R;
import ru.vellanix.apps.ultima.utils.AppUtils;
import ru.vellanix.apps.ultima.utils.BitmapUtils;
import ru.vellanix.apps.ultima.utils.DrawableUtils;

final class PlaybackNotifier {

    // Reused for every notification build.
    private static final ArrayList<NotificationCompat.Action> actions = new ArrayList<>();

    private final Context context;

    private final PendingIntent contentIntent;
    private final PendingIntent fallbackIntent;

    private final PendingIntent playIntent;
    private final PendingIntent pauseIntent;
    private final PendingIntent previousIntent;
    private final PendingIntent nextIntent;
    private final PendingIntent stopIntent;

    final NotificationManagerCompat notificationManager;

    /**
     * Placeholder bitmap decoded from resources on first need and kept for later builds.
     */
    private Bitmap defaultArt;

    /**
     * Accent color of the themed context, applied as the notification color.
     */
    private final int themeColor;

    final MusicBrowserService service;

    // Controller bound to the service's current session token.
    MediaControllerCompat controller;
    // Indicates if foreground is in progress.
    boolean isForeground;
    // Token of the session the controller is bound to.
    private MediaSessionCompat.Token sessionToken;

    /**
     * Each metadata or playback-state change rebuilds the whole notification. A null build,
     * meaning there is no usable playback state, leaves the posted notification unchanged.
     */
    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public final void onSessionDestroyed() {
            try {
                // updateSession compares the service's current token with the stored one and
                // rebinds only when it differs.
                PlaybackNotifier.this.updateSession();
            } catch (RemoteException e) {
                // Ignore
            }
        }

        @Override
        public final void onMetadataChanged(MediaMetadataCompat mediaMetadataCompat) {
            final Notification notification = buildNotification();
            if (notification != null) {
                notificationManager.notify(123, notification);
            }
        }

        @Override
        public final void onPlaybackStateChanged(PlaybackStateCompat playbackState) {
            final Notification notification = buildNotification();
            if (notification != null) {
                notificationManager.notify(123, notification);
            }
        }
    };

    @SuppressLint("RestrictedApi")
    PlaybackNotifier(MusicBrowserService service, PendingIntent content) throws RemoteException {
        this.service = service;

        // Runs before the context and notification manager are assigned; it touches only the token
        // and controller fields.
        updateSession();

        // The themed wrapper is the context used from here on for the accent color, channel title,
        // notification manager, builder and resources.
        this.context = new ContextThemeWrapper(service, R.style.MainActivityTheme);
        this.themeColor = DrawableUtils.getAccentColor(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created only if it is missing, so an existing channel is left as it
            // is.
            if (notificationManager != null && notificationManager.getNotificationChannel("playback_control") == null) {
                final NotificationChannel channel = new NotificationChannel("playback_control", this.context.getString(R.string.notification_channel_playback_control_title), NotificationManager.IMPORTANCE_LOW);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                channel.setBypassDnd(true);
                channel.setShowBadge(false);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
            }
        }

        this.notificationManager = NotificationManagerCompat.from(this.context);

        final NotificationManagerCompat notificationManager = this.notificationManager;

        // Cancels notifications the app posted earlier before any new one is posted.
        notificationManager.cancelAll();

        final ComponentName component = new ComponentName(service, MediaButtonReceiver.class);

        // Each intent delivers the given media-button action through MediaButtonReceiver;
        // buildNotification tells play and pause apart from other buttons by comparing against
        // these exact instances.
        this.playIntent = MediaButtonReceiver.buildMediaButtonPendingIntent(this.service, component, PlaybackStateCompat.ACTION_PLAY);
        this.pauseIntent = MediaButtonReceiver.buildMediaButtonPendingIntent(this.service, component, PlaybackStateCompat.ACTION_PAUSE);
        this.nextIntent = MediaButtonReceiver.buildMediaButtonPendingIntent(this.service, component, PlaybackStateCompat.ACTION_SKIP_TO_NEXT);
        this.previousIntent = MediaButtonReceiver.buildMediaButtonPendingIntent(this.service, component, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS);
        this.stopIntent = MediaButtonReceiver.buildMediaButtonPendingIntent(this.service, component, PlaybackStateCompat.ACTION_STOP);

        this.contentIntent = content;
        this.fallbackIntent = null;
    }


    // Rebinds the controller when the service's session token changes.
    private void updateSession() throws RemoteException {
        final MediaSessionCompat.Token token = service.getSessionToken();
        // An unchanged token keeps the existing controller and its callback registration.
        if (AppUtils.objectsEqual(token, this.sessionToken)) {
            return;
        }
        if (controller != null) {
            // The old controller's callback is removed first so events from a previous session no
            // longer trigger rebuilds.
            controller.unregisterCallback(controllerCallback);
            controller = null;
        }
        this.sessionToken = token;
        // A null token leaves the controller null, which makes buildNotification return null.
        if (this.sessionToken != null) {
            controller = new MediaControllerCompat(service, sessionToken);
            controller.registerCallback(controllerCallback, null);
        }
    }

    /**
     * Returns null when there is no session, controller or playback state, or the state is
     * STATE_NONE; callers then skip posting. Otherwise it gathers artwork, transport actions,
     * title and subtitle, media style, wearable background and flags into a fresh notification.
     */
    final Notification buildNotification() {
        if (sessionToken == null || controller == null || controller.getPlaybackState() == null || controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_NONE) {
            return null;
        }

        final MediaMetadataCompat mediaMetadata = controller.getMetadata();
        final MediaDescriptionCompat description;
        if (mediaMetadata == null) {
            description = null;
        } else {
            description = mediaMetadata.getDescription();
        }

        final PlaybackStateCompat playbackState = controller.getPlaybackState();

        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "playback_control");

        Bitmap icon = null;

        if (description != null) {
            // Use the artwork from the metadata if present; otherwise try the image cache and,
            // failing that, load the remote URI asynchronously and fall back to the placeholder.
            icon = mediaMetadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART);

            if (icon == null) {
                icon = mediaMetadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ART);
            }
            if (icon == null && description.getIconUri() != null) {
                final ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(description.getIconUri()).build();
                icon = BitmapUtils.decodeBitmap(imageRequest);

                if (icon == null) {
                    // The subscriber gets this builder, so its later repost keeps every setting
                    // made below; callbacks run on the UI-thread immediate executor.
                    final DataSource<CloseableReference<CloseableImage>> result = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);
                    final Uri artUri = description.getIconUri();
                    result.subscribe(new ArtworkSubscriber(this, result, artUri, notificationBuilder), UiThreadImmediateExecutorService.getInstance());
                }
            }
        }
        if (icon == null) {
            if (defaultArt == null) {
                defaultArt = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_placeholder);
            }
            icon = defaultArt;
        }

        // Positions within the action list used for the compact view; -1 means the action is
        // absent.
        int playPauseButtonIndex = -1;
        int stopButtonIndex = -1;

        final ArrayList<NotificationCompat.Action> actions = PlaybackNotifier.actions;
        actions.clear();
        actions.ensureCapacity(3);

        // Only actions the session advertises in its playback state get buttons. For example, with
        // the previous, pause, play-pause and next flags all set and PlaybackUtils.isActive true,
        // the list becomes previous, pause, next, with pause at index 1.
        final long actionFilter = playbackState.getActions();

        if (AppUtils.hasFlag(actionFilter, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)) {
            actions.add(new NotificationCompat.Action(R.drawable.vc_notification_rewind, context.getString(R.string.action_skip_to_previous), previousIntent));
        }
        // Only one of pause or play is offered, picked by whether PlaybackUtils reports the state
        // as active.
        if (PlaybackUtils.isActive(playbackState)) {
            if (AppUtils.hasFlag(actionFilter, PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_PAUSE)) {
                actions.add(new NotificationCompat.Action(R.drawable.vc_notification_pause, context.getString(R.string.action_pause), pauseIntent));
            }
        } else {
            if (AppUtils.hasFlag(actionFilter, PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PLAY_PAUSE)) {
                actions.add(new NotificationCompat.Action(R.drawable.vc_notification_play, context.getString(R.string.action_play), playIntent));
            }
        }
        if (AppUtils.hasFlag(actionFilter, PlaybackStateCompat.ACTION_SKIP_TO_NEXT)) {
            actions.add(new NotificationCompat.Action(R.drawable.vc_notification_forward, context.getString(R.string.action_skip_to_next), nextIntent));
        }

        for (int i = 0; i < actions.size(); i++) {
            final NotificationCompat.Action action = actions.get(i);
            // Identity comparison against the stored intents finds the play/pause or stop button
            // without relying on titles or icons.
            if (action.actionIntent == playIntent || action.actionIntent == pauseIntent) {
                playPauseButtonIndex = i;
            } else if (action.actionIntent == stopIntent) {
                stopButtonIndex = i;
            }
            notificationBuilder.addAction(action);
        }

        if (description != null) {
            // Without metadata the notification has no title or text, only buttons and artwork.
            notificationBuilder.setContentTitle(description.getTitle()).setContentText(description.getSubtitle());
        }

        final int[] compactViewActionIndices;
        // The compact view shows at most the play/pause and stop buttons; in the example above it
        // gets {1}, and it is null when neither is present.
        if (playPauseButtonIndex != -1 && stopButtonIndex != -1) {
            compactViewActionIndices = new int[]{playPauseButtonIndex, stopButtonIndex};
        } else if (playPauseButtonIndex != -1) {
            compactViewActionIndices = new int[]{playPauseButtonIndex};
        } else if (stopButtonIndex != -1) {
            compactViewActionIndices = new int[]{stopButtonIndex};
        } else {
            compactViewActionIndices = null;
        }

        final android.support.v4.media.app.NotificationCompat.MediaStyle mediaStyle = new android.support.v4.media.app.NotificationCompat.MediaStyle();
        mediaStyle.setShowActionsInCompactView(compactViewActionIndices);
        mediaStyle.setMediaSession(sessionToken);
        // The cancel button and the delete intent below both send the stop media action, so
        // dismissing the notification triggers stop.
        mediaStyle.setCancelButtonIntent(stopIntent);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mediaStyle.setShowCancelButton(true);
        }
        final NotificationCompat.Builder builder = notificationBuilder.setStyle(mediaStyle);

        final NotificationCompat.WearableExtender bigPicStyle = new NotificationCompat.WearableExtender();
        bigPicStyle.setDisplayIntent(fallbackIntent);
        // The same icon chosen above, placeholder included, serves as the Wear background.
        bigPicStyle.setBackground(icon);
        bigPicStyle.setCustomSizePreset(NotificationCompat.WearableExtender.SIZE_FULL_SCREEN);
        builder.extend(bigPicStyle);

        builder.setColor(themeColor);

        builder.setDeleteIntent(stopIntent);
        builder.setSmallIcon(R.drawable.vc_notification);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        builder.setUsesChronometer(false);
        builder.setShowWhen(false);
        builder.setContentIntent(contentIntent);
        // Ongoing while PlaybackUtils reports an active state, so it cannot be swiped away during
        // playback; otherwise it can be dismissed, which fires stopIntent.
        if (PlaybackUtils.isActiveState(playbackState.getState())) {
            builder.setOngoing(true);
        } else {
            builder.setOngoing(false);
        }

        builder.setLargeIcon(icon);

        builder.setColorized(true);

        builder.setSound(null);
        builder.setVibrate(null);

        return builder.build();
    }

    /**
     * Leaves foreground mode only when isForeground is set, and clears the flag first so a
     * repeated call does nothing. Removing the notification also cancels it by id, with any
     * failure ignored.
     */
    final void stopForeground(boolean removeNotification) {
        if (isForeground) {
            isForeground = false;
            this.service.stopForeground(removeNotification);
        }
        if (removeNotification) {
            try {
                final NotificationManagerCompat notificationManager = this.notificationManager;
                notificationManager.cancel(123);
            } catch (Throwable th) {
                // Ignore
            }
        }
    }
}
