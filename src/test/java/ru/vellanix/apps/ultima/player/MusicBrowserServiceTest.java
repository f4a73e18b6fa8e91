/*
 * Drives the playback service the way its users reach it, then checks the published state,
 * metadata, notification, extras and logs. A local stub server serves the audio and the catalogue
 * data. The service works partly on background threads, so each step is followed by run(), which
 * alternates short real sleeps with advancing the main looper's clock. Setup order matters: the
 * controller can only be built after the browser has connected and had looper time to receive the
 * session token.
 */
package ru.vellanix.apps.ultima.player;

import static android.support.v4.media.session.PlaybackStateCompat.STATE_CONNECTING;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_NONE;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.android.a.w;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.ultima.Host;
import ru.vellanix.apps.ultima.R;
import ru.vellanix.apps.ultima.model.entity.Audio;
import ru.vellanix.apps.ultima.player.command.MissingParameterException;
import ru.vellanix.apps.ultima.player.command.UnknownCommandException;
import ru.vellanix.apps.ultima.player.exo.ExoMediaController;
import ru.vellanix.apps.ultima.providers.ProviderRegistryImpl;
import ru.vellanix.apps.ultima.providers.livebroadcastsong.LiveBroadcastSongClient;
import ru.vellanix.stubs.StubServer;

/**
 * The playback service as its users reach it: a MediaBrowserCompat connected to the real MusicBrowserService
 * and a MediaControllerCompat on its session, playing through the ExoPlayer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicBrowserServiceTest {
    /**
     * Media id of the single playable root item; playFromMediaId with it starts the live stream
     * rather than a queue.
     */
    private static final String LIVE = "ID_LIVE_STREAM";

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * Kept so tests can call its callbacks directly and read its private fields. A test that
     * destroys the service itself sets this to null, so teardown does not stop and destroy it a
     * second time.
     */
    private MusicBrowserService service;
    private MediaBrowserCompat browser;
    private MediaControllerCompat controller;

    @Before
    public void connect() throws Exception {
        server = Host.startStubServer();
        service = (MusicBrowserService) Host.bindServices(app).get(MusicBrowserService.class);
        browser = new MediaBrowserCompat(app, new ComponentName(app, MusicBrowserService.class),
                new MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        // Connecting completes asynchronously, and getSessionToken below needs the looper to have
        // run first.
        run(100);
        controller = new MediaControllerCompat(app, browser.getSessionToken());
    }

    @After
    public void disconnect() throws Exception {
        browser.disconnect();
        // Skipped when a test has already destroyed the service. Otherwise playback is stopped and
        // given looper time before onDestroy.
        if (service != null) {
            controller.getTransportControls().stop();
            run(100);
            service.onDestroy();
        }
        // Undoes any scheduler handler a test installed, such as the sleep-timer test's
        // TestScheduler, so the next test gets the real computation scheduler.
        RxJavaPlugins.reset();
        server.stop();
    }

    @Test
    public void theRootListsTheLiveStream() throws Exception {
        final List<MediaBrowserCompat.MediaItem> items = children(browser.getRoot());

        assertEquals(1, items.size());
        assertEquals(LIVE, items.get(0).getMediaId());
        assertTrue(items.get(0).isPlayable());
    }

    @Test
    public void nodesOtherThanTheRootAnswerAnEmptyList() throws Exception {
        // This id is not listed under the root, yet subscribing to it still answers exactly once,
        // with an empty list.
        assertEquals(new ArrayList<>(), children("ID_PLAYED_SONGS_LAST_HOUR"));
    }

    @Test
    public void onlyTheSystemAndTheAppItselfGetARoot() {
        // The installed package has a made-up signature. It is known to the package manager but
        // must be refused just like a package that is not installed.
        install("com.example.impostor");

        // The system's package and uid, and the app's own package and uid, both get ID_ROOT; null
        // refuses browsing.
        assertEquals("ID_ROOT", service.onGetRoot("android", Process.SYSTEM_UID, null).getRootId());
        assertEquals("ID_ROOT", service.onGetRoot(app.getPackageName(), Process.myUid(), null).getRootId());
        assertNull(service.onGetRoot("com.example.impostor", 20002, null));
        assertNull(service.onGetRoot("com.example.unknown", 20003, null));
    }

    @Test
    public void playingTheLiveStreamReachesPlayingWithTheLiveMetadata() throws Exception {
        play(LIVE, null);

        assertEquals(STATE_PLAYING, controller.getPlaybackState().getState());
        assertEquals(LIVE, controller.getMetadata().getDescription().getMediaId());
        assertTrue(exo().b());
    }

    @Test
    public void theNotificationShowsThePlaybackAndItsButtonReachesTheSession() throws Exception {
        play(LIVE, null);

        // The foreground notification id 123 is the same id posted() looks up later.
        assertEquals(123, shadowOf(service).getLastForegroundNotificationId());
        final Notification playing = shadowOf(service).getLastForegroundNotification();
        // While the live stream plays, the only action is pause, with no skip buttons.
        assertEquals(Arrays.asList(app.getString(R.string.action_pause)), titles(playing));
        assertTrue((playing.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // The button's broadcast reaches MediaButtonReceiver, which starts the service with it.
        service.onStartCommand(shadowOf(playing.actions[0].actionIntent).getSavedIntent(), 0, 1);
        run(100);

        assertEquals(STATE_PAUSED, controller.getPlaybackState().getState());
        // Pausing leaves the foreground state but keeps the notification posted, now offering
        // play.
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals(Arrays.asList(app.getString(R.string.action_play)), titles(posted()));
    }

    @Test
    public void anInStreamTitleBecomesTheSessionMetadata() throws Exception {
        play(LIVE, null);

        // The text before the " - " separator becomes the artist and the rest the title, while the
        // media id stays the live stream's.
        exo().emitTitle("Kraftwerk - The Model");
        run(200);

        final MediaMetadataCompat metadata = controller.getMetadata();
        assertEquals(LIVE, metadata.getDescription().getMediaId());
        assertEquals("Kraftwerk", metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        assertEquals("The Model", metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
    }

    @Test
    public void anInStreamTitleAfterAnotherItemStillNamesTheLiveStream() throws Exception {
        // A queue is played first so that a later live title cannot end up under the previous
        // audio's media id.
        play(MediaUtils.audioMediaId(audio(1)), queueOf(audio(1)));
        play(LIVE, null);

        exo().emitTitle("Kraftwerk - The Model");
        run(200);

        assertEquals(LIVE, controller.getMetadata().getDescription().getMediaId());
        assertEquals("The Model", controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE));
    }

    @Test
    public void aQueueOfAudiosPlaysTheChosenOneAndSkipsToTheOther() throws Exception {
        // The queue travels in the extras under MEDIA_QUEUE_AUDIOS, and the media id picks which
        // audio starts. The active queue item ids come out as 1 and 2 for the two audios.
        play(MediaUtils.audioMediaId(audio(1)), queueOf(audio(1), audio(2)));

        assertEquals(STATE_PLAYING, controller.getPlaybackState().getState());
        assertEquals(1, controller.getPlaybackState().getActiveQueueItemId());
        assertEquals("Song 1", controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        // On the first item only next is offered, and on the last only previous, so the button set
        // follows the position in the queue.
        assertEquals(Arrays.asList(app.getString(R.string.action_pause), app.getString(R.string.action_skip_to_next)),
                titles(posted()));

        controller.getTransportControls().skipToNext();
        run(200);

        assertEquals(STATE_PLAYING, controller.getPlaybackState().getState());
        assertEquals(2, controller.getPlaybackState().getActiveQueueItemId());
        assertEquals("Song 2", controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals(Arrays.asList(app.getString(R.string.action_skip_to_previous), app.getString(R.string.action_pause)),
                titles(posted()));
    }

    @Test
    public void pauseResumeSeekRepeatAndStopChangeThePublishedState() throws Exception {
        play(MediaUtils.audioMediaId(audio(1)), queueOf(audio(1)));
        // A three-minute duration is set so that seeking to one minute falls inside the item.
        exo().setDuration(TimeUnit.MINUTES.toMillis(3));

        controller.getTransportControls().pause();
        run(100);
        assertEquals(STATE_PAUSED, controller.getPlaybackState().getState());

        controller.getTransportControls().play();
        run(100);
        assertEquals(STATE_PLAYING, controller.getPlaybackState().getState());

        controller.getTransportControls().seekTo(60_000);
        run(100);
        assertEquals(STATE_PLAYING, controller.getPlaybackState().getState());
        // The check uses >= because playback keeps advancing while run() passes time.
        assertTrue(controller.getPlaybackState().getPosition() >= 60_000);

        controller.getTransportControls().setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ALL);
        run(100);
        assertEquals(PlaybackStateCompat.REPEAT_MODE_ALL, controller.getRepeatMode());
        // The session's REPEAT_MODE_ALL must reach the player as repeat mode 2.
        assertEquals(2, exo().getRepeatMode());

        controller.getTransportControls().stop();
        run(100);
        // Stop resets the published state to STATE_NONE, not to paused.
        assertEquals(STATE_NONE, controller.getPlaybackState().getState());
    }

    @Test
    public void aNewQueueKeepsOneBindingToTheLiveSongService() throws Exception {
        // Playing live, then a queue, then live again must not leave a binding per switch; the
        // count below must stay at one.
        play(LIVE, null);
        play(MediaUtils.audioMediaId(audio(1)), queueOf(audio(1)));
        play(LIVE, null);

        int bindings = 0;
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            // Connections are matched by class-name prefix, so nested and anonymous classes of
            // LiveBroadcastSongClient are counted too.
            bindings += connection.getClass().getName().startsWith(LiveBroadcastSongClient.class.getName()) ? 1 : 0;
        }
        assertEquals(1, bindings);
    }

    @Test
    public void duckingLowersTheVolumeAndBecomingNoisyPauses() throws Exception {
        play(LIVE, null);
        // The listener comes from the last focus request Robolectric recorded, so the test can
        // deliver focus changes as the system would.
        final AudioManager.OnAudioFocusChangeListener focus =
                shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        run(100);
        // A transient loss that allows ducking lowers the volume to 0.3 instead of pausing;
        // regaining focus brings it back to 1.
        assertEquals(0.3f, exo().getVolume(), 1e-6f);

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        run(100);
        assertEquals(1f, exo().getVolume(), 1e-6f);

        // The noisy broadcast, which the platform sends when audio output is about to move to the
        // speaker, pauses playback instead of lowering the volume.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        run(100);
        assertEquals(STATE_PAUSED, controller.getPlaybackState().getState());
    }

    @Test
    public void aFailingLiveStreamReportsConnectingAndIsRetried() throws Exception {
        play(LIVE, null);

        // A stream error publishes CONNECTING rather than an error state.
        exo().emitError(new IOException("stream lost"));
        run(100);
        assertEquals(STATE_CONNECTING, controller.getPlaybackState().getState());
        // Meanwhile the placeholder plays the no-connection clips, which ship in the app's assets.
        for (int clip = 1; clip <= 4; clip++) {
            // open throws IOException for a missing asset, so this loop fails if any of the four
            // clips is absent.
            app.getAssets().open("sounds/noconnection" + clip + ".mp4").close();
        }

        // After five seconds of looper time the retried stream must be playing again.
        run(5_000);
        assertEquals(STATE_PLAYING, controller.getPlaybackState().getState());

        // The clips, paused once the stream is back, are released when playback stops.
        final Object clips = ReflectionHelpers.getField(
                ReflectionHelpers.getField(service, "playbackQueue"), "fadingPlayer");
        // The clip player was captured through the private playbackQueue and fadingPlayer fields
        // before stop, so the same object is checked afterwards; release shows as its inner player
        // reference becoming null.
        controller.getTransportControls().stop();
        run(100);
        assertNull(((ExoMediaController) ReflectionHelpers.getField(clips, "player")).player);
    }

    @Test
    public void theSleepTimerAnswersItsTimeAndFadesTheLiveStreamOutThen() throws Exception {
        // The fade runs on the computation scheduler, which is replaced by a TestScheduler so the
        // fade can be advanced in virtual time; disconnect resets the handler.
        final TestScheduler fadeClock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> fadeClock);
        play(LIVE, null);
        final w player = exo();
        // The sleep time is one minute after the core service's clock, not the device clock, so
        // the timer and the test agree on what now is.
        final Date sleepTime = new Date(ProviderRegistryImpl.getInstance(app).getCoreService().now()
                + TimeUnit.MINUTES.toMillis(1));
        final Bundle schedule = new Bundle();
        schedule.putSerializable("date", sleepTime);

        // Commands take the form "Target ! action", and schedule_sleep reads its time from the
        // "date" extra.
        controller.sendCommand("SleepTimer ! schedule_sleep", schedule, null);
        run(100);
        // A one-element array lets the anonymous receiver hand its result back to the test.
        final Bundle[] answer = new Bundle[1];
        // With a null handler the receiver runs onReceiveResult directly on the thread that sends
        // the result, so answer[0] is filled once run() lets the command be processed.
        controller.sendCommand("SleepTimer ! get_sleep_time", null, new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                answer[0] = resultData;
            }
        });
        run(100);
        assertEquals(sleepTime, answer[0].getSerializable("date"));

        // Both clocks must move: the main looper for the timer to fire, and the TestScheduler for
        // the fade to complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        fadeClock.advanceTimeBy(1, TimeUnit.MINUTES);
        run(100);

        // A finished sleep leaves the volume at 0, playback paused and the stored sleep time
        // removed, so getLong falls back to -1.
        assertEquals(0f, player.getVolume(), 0f);
        assertEquals(STATE_PAUSED, controller.getPlaybackState().getState());
        assertEquals(-1L, PreferenceManager.getDefaultSharedPreferences(app).getLong(SleepTimer.SLEEP_TIME_KEY, -1L));
    }

    @Test
    public void commandsTheSleepTimerDoesNotKnowAreRefused() throws Exception {
        // In turn: no " ! " separator, another target, an unknown action, and schedule_sleep
        // without its date. Each fails with its own exception while run() processes it, and none
        // may store a sleep time.
        assertRefused(IllegalArgumentException.class, "SleepTimer", new Bundle());
        assertRefused(IllegalArgumentException.class, "Alarm ! schedule_sleep", new Bundle());
        assertRefused(UnknownCommandException.class, "SleepTimer ! snooze", new Bundle());
        assertRefused(MissingParameterException.class, "SleepTimer ! schedule_sleep", new Bundle());
        assertEquals(-1L, PreferenceManager.getDefaultSharedPreferences(app).getLong(SleepTimer.SLEEP_TIME_KEY, -1L));
    }

    @Test
    public void listeningToTheLiveStreamIsReportedAsPlaying() throws Exception {
        play(LIVE, null);
        run(300);

        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppMetrica")) {
            // The playing event must name Live with a numeric Duration in the JSON logged under
            // the AppMetrica tag.
            reported |= item.msg.matches("event Playing \\{\"Live\":\\{\"Duration\":\"\\d+\"}}");
        }
        assertTrue(reported);
    }

    @Test
    public void theLiveReportsStopWithTheService() throws Exception {
        play(LIVE, null);
        // The service's audioEffects field holds an object whose positionTimer exists during
        // playback and must be cleared by onDestroy.
        final Object connector = ReflectionHelpers.getField(service, "audioEffects");
        assertNotNull(ReflectionHelpers.getField(connector, "positionTimer"));

        service.onDestroy();
        // Nulling the field tells disconnect not to stop and destroy the service again.
        service = null;
        run(100);
        assertNull(ReflectionHelpers.getField(connector, "positionTimer"));
    }

    @Test
    public void theAudioSessionIdIsPublishedInTheSessionExtras() throws Exception {
        play(LIVE, null);

        final Bundle extras = controller.getExtras();
        // The value published under AUDIO_SESSION_ID must match the player's and be nonzero. After
        // pause the key is kept but holds 0, which the -1 default proves.
        assertTrue(exo().l != 0);
        assertEquals(exo().l, extras.getInt("ru.vellanix.apps.ultima.AUDIO_SESSION_ID"));
        // The car media extra that reserves the skip-to-next slot is also set.
        assertTrue(extras.getBoolean("com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT"));

        controller.getTransportControls().pause();
        run(100);
        assertEquals(0, controller.getExtras().getInt("ru.vellanix.apps.ultima.AUDIO_SESSION_ID", -1));
    }

    /**
     * Each play waits 200 ms of looper time so that state and metadata are published before
     * assertions run.
     */
    private void play(String mediaId, Bundle extras) throws InterruptedException {
        controller.getTransportControls().playFromMediaId(mediaId, extras);
        run(200);
    }

    /** The ExoPlayer stand-in the service plays through now. */
    private w exo() {
        // Follows the private playbackQueue through its pool to the main player on every call.
        // Tests that need one object across later steps capture it once, as the sleep-timer test
        // does.
        final PlaybackController queue = ReflectionHelpers.getField(service, "playbackQueue");
        return queue.playerPool.mainPlayer.player;
    }

    private List<MediaBrowserCompat.MediaItem> children(String parentId) throws InterruptedException {
        // subscribe answers through the callback. Collecting the answers into a list lets the
        // assertion catch both a missing answer and a repeated one.
        final List<List<MediaBrowserCompat.MediaItem>> loaded = new ArrayList<>();
        browser.subscribe(parentId, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parent, List<MediaBrowserCompat.MediaItem> children) {
                loaded.add(children);
            }
        });
        run(100);
        assertEquals("answers for " + parentId, 1, loaded.size());
        return loaded.get(0);
    }

    private void assertRefused(Class<? extends Throwable> refusal, String command, Bundle arguments) {
        controller.sendCommand(command, arguments, null);
        // The refusal surfaces from run(), which processes the command on the main looper, not
        // from sendCommand itself.
        assertThrows(command, refusal, () -> run(100));
    }

    private Audio audio(int id) {
        // Each audio points at the stub server's /audio path and is named after its id, so "Song
        // 1" and "Song 2" can be checked in the metadata.
        return new Audio(id, "Artist " + id, "Song " + id, server.baseUrl() + "/audio/" + id + ".mp3");
    }

    private static Bundle queueOf(Audio... audios) {
        final Bundle extras = new Bundle();
        extras.putParcelableArrayList("ru.vellanix.apps.ultima.MEDIA_QUEUE_AUDIOS", new ArrayList<>(Arrays.asList(audios)));
        return extras;
    }

    private void install(String packageName) {
        final PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // A signature unrelated to the app's, so this package cannot pass as the app itself.
        info.signatures = new Signature[] {new Signature("impostor".getBytes())};
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private Notification posted() {
        final Notification notification = shadowOf((android.app.NotificationManager)
                app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(123);
        assertNotNull(notification);
        return notification;
    }

    private static List<String> titles(Notification notification) {
        final List<String> titles = new ArrayList<>();
        // Titles are kept in action order, so the list comparisons also check the order of the
        // buttons.
        for (Notification.Action action : notification.actions) {
            titles.add(action.title.toString());
        }
        return titles;
    }

    /** Lets the main looper run for the given time, with a little real time for the app's background threads. */
    private static void run(long millis) throws InterruptedException {
        // Each 50 ms of looper time costs 10 ms of real sleep. A millis of 1 to 50 gives one step,
        // 100 gives two, and 5000 gives 100 steps, about one real second.
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
