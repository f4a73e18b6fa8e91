/*
 * Presents a player behind Android's MediaController.MediaPlayerControl so a list of URIs can be
 * prepared, played, paused and sought. prepare checks the parallel id and URI lists, calls
 * release, copies both lists, then builds a player, attaches the state, progress and metadata
 * listeners and hands it a media source. The inner state listener tracks readiness, applies a seek
 * stored while the player was not in state 3, and forwards states and errors to the public
 * callbacks. The mediaIds and mediaUris lists are shared with TitleMetadataListener, which reads
 * them by the same index.
 */
package ru.vellanix.apps.ultima.player.exo;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.widget.MediaController;

import com.google.android.a.f.f_2;
import com.google.android.a.g.j;
import com.google.android.a.g_2;
import com.google.android.a.r;
import com.google.android.a.w;

import java.util.ArrayList;
import java.util.List;

public final class ExoMediaController implements MediaController.MediaPlayerControl {

    private final Handler handler = new Handler();
    private final com.google.android.a.j.f_2.a_2 dataSourceFactory;
    private final Context context;

    /**
     * Kept in step with mediaIds by prepare, so index i in one list matches index i in the other.
     */
    final List<Uri> mediaUris = new ArrayList<>();
    final List<String> mediaIds = new ArrayList<>();
    public w player;
    public boolean repeatEnabled;
    private boolean playbackReady;
    /**
     * Seek target saved by seekTo while the player is not in state 3, and applied by the state
     * listener once it reaches state 3.
     */
    private Long pendingSeekPosition;
    /**
     * Set whenever a new player exists or an error arrives, so prepare builds and passes a media
     * source before starting playback.
     */
    private boolean needsPrepare;

    public ExoMediaController(Context context) {
        this.context = context;
        dataSourceFactory = PlayerFactory.createDataSourceFactory(this.context, "ru.vellanix.apps.ultima/ExoPlayer");
    }

    private final r.a_2 playerEventListener = new PlayerStateListener() {
        @Override
        public final void a(com.google.android.a.e_2 error) {
            needsPrepare = true;
            if (errorCallback != null) {
                errorCallback.onError(error);
            }
        }

        @Override
        public final void a(boolean playWhenReady, int playbackState) {
            // Only states 1 and 3 change readiness; getCurrentPosition, getDuration and isPlaying
            // all report nothing useful until state 3 sets playbackReady.
            switch (playbackState) {
                case 1: {
                    playbackReady = false;
                    break;
                }
                case 3: {
                    playbackReady = true;
                    if (pendingSeekPosition != null && player != null) {
                        player.a(pendingSeekPosition);
                        pendingSeekPosition = null;
                    }
                    break;
                }
            }

            // States 1 to 4 pass through unchanged, so a player state of 3 reaches onStateChanged
            // as 3; any other value throws AssertionError.
            if (stateListener != null) {
                int state;
                switch (playbackState) {
                    case 1: {
                        state = 1;
                        break;
                    }
                    case 2: {
                        state = 2;
                        break;
                    }
                    case 3: {
                        state = 3;
                        break;
                    }
                    case 4: {
                        state = 4;
                        break;
                    }
                    default:
                        throw new AssertionError("unknown state: " + playbackState);
                }
                stateListener.onStateChanged(ExoMediaController.this, playWhenReady, state);
            }
        }
    };

    public StateCallback stateListener;
    public ErrorCallback errorCallback;
    public MetadataCallback metadataCallback;
    public ProgressListener progressListener;
    private final ExoListenerAdapter progressAdapter = new ExoListenerAdapter() {
        @Override
        public final void a(int progress) {
            if (progressListener != null) {
                progressListener.onProgress(progress);
            }
        }
    };

    /**
     * prepare guarantees at least one URI; a single URI becomes the source directly, and two or
     * more each get a source, wrapped together in an f_2.
     */
    private j buildMediaSource(List<Uri> mediaUris) {
        if (mediaUris.size() == 1) {
            return PlayerFactory.createMediaSource(mediaUris.get(0), dataSourceFactory, handler);
        } else {
            final int uriSize = mediaUris.size();
            j[] mediaSources = new j[uriSize];
            for (int i = 0; i < uriSize; i++) {
                mediaSources[i] = PlayerFactory.createMediaSource(mediaUris.get(i), dataSourceFactory, handler);
            }
            return new com.google.android.a.g.f_2(mediaSources);
        }
    }

    public final int getPlayerPosition() {
        // Returns 0 when there is no player; the long from g() is narrowed to int.
        return player == null ? 0 : (int) player.g();
    }

    public final void setVolume(float volume) {
        if (player != null) {
            player.a(volume);
        }
    }

    /**
     * Rejects empty lists and lists of different sizes before touching any state, so a bad call
     * leaves the current player untouched.
     */
    public final void prepare(List<String> mediaIds, List<Uri> mediaUris, boolean playWhenReady) {
        if (mediaIds.isEmpty() || mediaUris.isEmpty()) {
            throw new IllegalArgumentException("mediaId and mediaUri must contains at least one element");
        }

        if (mediaIds.size() != mediaUris.size()) {
            throw new IllegalArgumentException("mediaId and mediaUri must contains same number of elements");
        }

        // release sets player to null whenever one exists, so the block below always runs and each
        // prepare builds a new player.
        release();
        this.mediaIds.clear();
        this.mediaUris.clear();
        this.mediaIds.addAll(mediaIds);
        this.mediaUris.addAll(mediaUris);

        if (player == null) {
            playbackReady = false;
            final com.google.android.a.i.e_2 trackSelector = PlayerFactory.createPlayer();
            player = g_2.a(new com.google.android.a.d_2(context), trackSelector, PlayerFactory.createLoadControl());
            player.a(playerEventListener);
            player.h = progressAdapter;
            player.d.add(metadataListener);
            // repeatEnabled is read only here, so changing it takes effect at the next prepare:
            // true passes 2 to a(int), false passes 0.
            player.a(repeatEnabled ? 2 : 0);
            needsPrepare = true;
        }

        // After a new source is passed, needsPrepare is cleared so the source is not rebuilt until
        // release or an error sets it again.
        if (needsPrepare) {
            j mediaSource = buildMediaSource(this.mediaUris);
            player.a(mediaSource, true, true);
            needsPrepare = false;
        }

        player.a(playWhenReady);
    }

    /**
     * Detaches the three listeners before c() and drops the reference; a stored pending seek is
     * discarded in both branches.
     */
    public final void release() {
        if (player != null) {
            pendingSeekPosition = null;
            player.b(playerEventListener);
            player.h = null;
            player.d.remove(metadataListener);
            player.c();
            player = null;
            needsPrepare = true;
        } else {
            pendingSeekPosition = null;
        }
    }

    private final f_2.a_2 metadataListener = new TitleMetadataListener(this);

    @Override
    public final boolean canPause() {
        return player != null;
    }

    @Override
    public final boolean canSeekBackward() {
        // The large negative constant is the duration value that getDuration maps to -1; seeking
        // back also needs a position above 0.
        return player != null && player.e() != -9223372036854775807L && player.f() > 0;
    }

    @Override
    public final boolean canSeekForward() {
        // Seeking forward needs a known duration and a position still below it.
        return player != null && player.e() != -9223372036854775807L && player.f() < player.e();
    }

    @Override
    public final int getAudioSessionId() {
        final int sessionId = player == null ? 0 : player.l;
        return sessionId == 0 ? 0 : sessionId;
    }

    @Override
    public final int getBufferPercentage() {
        return player == null ? 0 : player.h();
    }

    @Override
    public final int getCurrentPosition() {
        // Gives -1 until the player has reached state 3, otherwise the position narrowed to int.
        final long position = player != null && playbackReady ? player.f() : -1;
        return position == -1 ? -1 : (int) position;
    }

    @Override
    public final int getDuration() {
        final long duration = player != null && playbackReady ? player.e() : -9223372036854775807L;
        return duration == -9223372036854775807L ? -1 : (int) duration;
    }

    @Override
    public final boolean isPlaying() {
        // Counts as playing only when b() is true, the player has reached state 3 and its state is
        // not 4.
        return player != null && player.b() && playbackReady && player.a() != 4;
    }

    @Override
    public final void pause() {
        if (player != null) {
            player.a(false);
        }
    }

    @Override
    public final void seekTo(int pos) {
        // Seeks at once only in state 3; otherwise a positive position is stored, so seekTo(5000)
        // during state 2 is applied when state 3 arrives, while seekTo(0) then is ignored and
        // leaves any earlier stored value.
        if (player != null && player.a() == 3) {
            pendingSeekPosition = null;
            player.a((long) pos);
        } else if (pos > 0) {
            pendingSeekPosition = (long) pos;
        }
    }

    @Override
    public final void start() {
        if (player != null) {
            // In state 4 the position is reset to 0 first, so start replays from the beginning.
            if (player.a() == 4) {
                player.a(0L);
            }
            player.a(true);
        }
    }

    public interface StateCallback {
        /**
         * state carries the 1 to 4 values from the listener's mapping; wasPredicted receives
         * playWhenReady.
         */
        void onStateChanged(ExoMediaController controller, boolean wasPredicted, int state);
    }

    public interface ErrorCallback {
        void onError(Exception e);
    }

    public interface MetadataCallback {
        void onMetadata(MediaMetadataCompat metadata);
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }
}
