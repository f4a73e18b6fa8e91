/*
 * Exercises the favourites repository on a real database under Robolectric: songs are added,
 * removed and listed, and a second repository instance must see what the first stored. Each
 * instance gets the shared AtomicLong as its clock, so every read returns a larger value, starting
 * at 1001.
 */
package ru.vellanix.apps.ultima.providers.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;
import ru.vellanix.apps.ultima.model.entity.radiotoolkit.Song;

/** Room rejects the main thread, which is the test's, so every call runs on the io scheduler as the app's do. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesRepositoryTest {
    /**
     * Shared by every repository a test opens, so a reopened instance keeps counting up instead of
     * starting again at 1001.
     */
    private final AtomicLong clock = new AtomicLong(1000);

    private FavouritesRepositoryImpl open() {
        return new FavouritesRepositoryImpl(RuntimeEnvironment.getApplication(), clock::incrementAndGet);
    }

    private static List<RadioPlaylistItem> all(FavouritesRepository repository) {
        return repository.observeAll().subscribeOn(Schedulers.io()).blockingFirst();
    }

    private static RadioPlaylistItem song(long id, String title) {
        // The list assertions compare by equality; the played date is derived from the id, one
        // minute per id.
        return new RadioPlaylistItem(id, new Date(id * 60000), new Song("Artist", title));
    }

    @Test
    public void likedSongsAreListedNewestFirstOnceEachAndSurviveANewDatabaseInstance() {
        FavouritesRepositoryImpl repository = open();
        repository.add(song(1, "One")).subscribeOn(Schedulers.io()).blockingAwait();
        repository.add(song(2, "Two")).subscribeOn(Schedulers.io()).blockingAwait();
        // Adding song 1 again must not create a second entry. With clock values 1001 for One, 1002
        // for Two and 1003 for One again, the re-add moves One ahead of Two.
        repository.add(song(1, "One")).subscribeOn(Schedulers.io()).blockingAwait();
        assertEquals(Arrays.asList(song(1, "One"), song(2, "Two")), all(repository));
        // Closing the database before opening a new instance checks that the rows were persisted,
        // not only held by the first instance.
        repository.database.close();

        assertEquals(Arrays.asList(song(1, "One"), song(2, "Two")), all(open()));
    }

    @Test
    public void removingDropsTheSongAndFailsForOneNotLiked() {
        FavouritesRepositoryImpl repository = open();
        repository.add(song(1, "One")).subscribeOn(Schedulers.io()).blockingAwait();
        repository.add(song(2, "Two")).subscribeOn(Schedulers.io()).blockingAwait();
        repository.remove(song(2, "Two")).subscribeOn(Schedulers.io()).blockingAwait();
        assertEquals(Collections.singletonList(song(1, "One")), all(repository));

        // Removing a song that was never added fails with NoSuchElementException. blockingGet
        // returns that error instead of throwing it, and the stored list stays at one song.
        Throwable error = repository.remove(song(3, "Three")).subscribeOn(Schedulers.io()).blockingGet();
        assertTrue(error instanceof NoSuchElementException);
        assertEquals(1, all(repository).size());
    }
}
