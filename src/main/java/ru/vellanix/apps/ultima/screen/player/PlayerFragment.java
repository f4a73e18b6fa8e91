/*
 * Shows the player screen: cover artwork with gradients tinted from a palette, a play button, a
 * toolbar menu and a playlist list. Injection in onCreate supplies a model, a presenter and a
 * PlayerViewBinder. onViewCreated hands every view reference to that binder, and onDestroyView
 * cancels its pending loads and nulls those references again. The fragment is retained across
 * configuration changes, so the binder and adapter outlive each view hierarchy while views are
 * rebound on every recreation. showMedia chains a full-size image prefetch, a 112 x 112 decode and
 * palette extraction off the main thread, then delivers the result on the main thread.
 */
package ru.vellanix.apps.ultima.screen.player;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ObjectsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import io.reactivex.Completable;
import io.reactivex.Observable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.vellanix.apps.ultima.R;
import ru.vellanix.apps.ultima.providers.artwork.SizedArtwork;
import ru.vellanix.apps.ultima.screen.playlist.PlaylistAdapter;
import ru.vellanix.apps.ultima.screen.playlist.PlaylistItem;
import ru.vellanix.apps.ultima.utils.PaletteObservable;
import ru.vellanix.apps.ultima.utils.PaletteProducer;
import ru.vellanix.core.util.LifecycleUtils;
import ru.vellanix.core.util.function.Transformer;

public final class PlayerFragment extends Fragment implements PlayerContract.PlayerView {

    //presenters
    @Inject PlayerViewBinder playerPresenter;
    /**
     * All three injected fields are null until the inject call in onCreate, so nothing may use
     * them earlier.
     */
    @Inject PlayerContract.Model model;
    @Inject PlayerContract.Presenter presenter;
    //bind
    @BindView(R.id.play_button) FloatingActionButton mPlayButton;
    @BindView(R.id.playlist_recycler_view) RecyclerView mPlaylistRecyclerView;
    @BindView(R.id.image) SimpleDraweeView mImage;
    @BindView(R.id.bottom_gradient) AppCompatImageView mBottomGradient;
    @BindView(R.id.right_gradient) AppCompatImageView mRightGradient;
    @BindView(R.id.top_gradient) AppCompatImageView mTopGradient;
    @BindView(R.id.toolbar) Toolbar mToolbar;

    /**
     * Non-null only between onViewCreated and onDestroyView.
     */
    @Nullable
    private Unbinder mUnbinder;

    /**
     * Created once per fragment instance; because the fragment is retained, the same adapter is
     * reattached to each new RecyclerView and its listener is set and cleared with the view.
     */
    private final PlaylistAdapter playlistAdapter = new PlaylistAdapter();
    private final PlaylistAdapter.Listener playlistListener = new PlaylistAdapter.Listener() {
        @Override
        public void onItemClick(@NonNull PlaylistItem item) {
            presenter.onTrackClick(item);
        }

        @Override
        public void onActionsClick(@NonNull PlaylistItem item) {
            presenter.onTrackLongClick(item);
        }
    };

    /**
     * Keeps a user who is looking at the first row seeing the newest rows when items are inserted
     * at the top; otherwise the list would stay anchored on the old first item, with the new ones
     * above it out of view.
     */
    private final RecyclerView.AdapterDataObserver scrollToTopObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mPlaylistRecyclerView.getLayoutManager();
            int scrollPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            // Fires only if row 0 is fully visible and the insert starts at 0, e.g. 3 items
            // inserted at position 0 while the top is shown; an insert at position 5, or any
            // insert while the user has scrolled down, leaves the position alone.
            if (scrollPosition != RecyclerView.NO_POSITION && scrollPosition == 0 && positionStart == 0) {
                // For an insert of more than 20 rows, any scroll already in progress is stopped
                // before the smooth scroll starts.
                if (itemCount > 20) {
                    mPlaylistRecyclerView.stopScroll();
                }
                // smooth scroll back to the top
                RecyclerView recyclerView = mPlaylistRecyclerView;
                if (!recyclerView.isLayoutFrozen()) {
                    if (recyclerView.getLayoutManager() == null) {
                        Log.e("RecyclerView",
                                "Cannot smooth scroll without a LayoutManager set. Call setLayoutManager with a non-null argument.");
                    } else {
                        recyclerView.smoothScrollToPosition(0);
                    }
                }
            }
        }

    };

    /**
     * Attached to the cover image in onViewCreated and removed in onDestroyView, so it only sees
     * layouts of the current view.
     */
    private final View.OnLayoutChangeListener layoutChangeListener = new ToolbarTitleListener(this);

    public PlayerFragment () {
        // Keeps this instance, and with it the injected objects and the adapter, across
        // configuration changes; only the views are destroyed and recreated.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public final View onCreateView(final LayoutInflater inflater,
                        final ViewGroup container, final Bundle savedInstanceState) {
        // The container is passed for layout parameters only; the fragment manager attaches the
        // view itself.
        return inflater.inflate(R.layout.fragment_player2, container, false);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The module receives this fragment twice, and the component fills every @Inject field.
        PlayerComponent.builder().playerModule(new PlayerModule(this, this)).build().inject(this);
        // Must come after injection, since model and presenter are still null before it.
        LifecycleUtils.addObservers(this, model, presenter);
        setHasOptionsMenu(true);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Deferred with post so the runnable runs after the current pass on the UI thread rather
        // than inside menu preparation; it uses the toolbar set on the binder in onViewCreated.
        playerPresenter.toolbar.post(new PlayerStartRunnable(playerPresenter));
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.player2, menu);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewCompat.requestApplyInsets(view);
        // Fills the @BindView fields; everything below depends on them being non-null.
        mUnbinder = ButterKnife.bind(this, view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mPlaylistRecyclerView.setLayoutManager(layoutManager);
        mPlaylistRecyclerView.setAdapter(playlistAdapter);
        // Paired with the unregister call in onDestroyView, so the retained adapter never keeps a
        // destroyed RecyclerView alive through this observer.
        playlistAdapter.registerAdapterDataObserver(scrollToTopObserver);

        playlistAdapter.listener = playlistListener;

        // The binder is retained with the fragment, so it gets fresh references to the new views
        // here and loses them in onDestroyView.
        playerPresenter.context = getContext();
        playerPresenter.window = getActivity().getWindow();
        playerPresenter.coverImage = mImage;
        playerPresenter.contentBackground = view;
        playerPresenter.playButton = mPlayButton;
        playerPresenter.topGradient = mTopGradient;
        playerPresenter.bottomGradient = mBottomGradient;
        playerPresenter.rightGradient = mRightGradient;
        playerPresenter.playlistRecyclerView = mPlaylistRecyclerView;
        playerPresenter.playlistAdapter = playlistAdapter;
        playerPresenter.toolbar = mToolbar;
        ImageViewCompat.setImageTintList(playerPresenter.bottomGradient, PlayerViewBinder.GRADIENT_TINT);
        ImageViewCompat.setImageTintList(playerPresenter.topGradient, PlayerViewBinder.GRADIENT_TINT);
        // the right gradient is optional in the layout
        if (playerPresenter.rightGradient != null) {
            ImageViewCompat.setImageTintList(playerPresenter.rightGradient, PlayerViewBinder.GRADIENT_TINT);
        }
        // Re-applies the colours the binder already holds to the freshly created views, so a
        // recreated view keeps the last palette instead of starting over.
        playerPresenter.applyColors(playerPresenter.colors);

        mImage.addOnLayoutChangeListener(layoutChangeListener);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the item as handled; unknown ids fall through to false so other
        // handlers can take them.
        switch(item.getItemId()) {
            case R.id.favourite:
                presenter.onFavouriteClick();
                return true;
            case R.id.share:
                presenter.onShareClick();
                return true;
            default:
        }
        return false;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final FragmentActivity activity = getActivity();
        // The toolbar becomes the action bar only under an AppCompatActivity; the menu from
        // onCreateOptionsMenu then appears in this toolbar.
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).setSupportActionBar(mToolbar);
        }
    }

    @Override
    public final void onDestroyView() {
        // Loads are cancelled before the view references are nulled, so no pending callback
        // reaches a cleared field.
        playerPresenter.cancelImageLoading();
        playerPresenter.cancelColorLoading();
        playerPresenter.context = null;
        playerPresenter.window = null;
        playerPresenter.coverImage = null;
        playerPresenter.contentBackground = null;
        playerPresenter.playButton = null;
        playerPresenter.topGradient = null;
        playerPresenter.bottomGradient = null;
        playerPresenter.rightGradient = null;
        playerPresenter.playlistRecyclerView = null;
        playerPresenter.playlistAdapter = null;
        playerPresenter.toolbar = null;
        playlistAdapter.listener = null;
        playlistAdapter.unregisterAdapterDataObserver(scrollToTopObserver);
        // Detaches the retained adapter from the dying RecyclerView so that neither keeps the
        // other alive.
        mPlaylistRecyclerView.setAdapter(null);

        mImage.removeOnLayoutChangeListener(layoutChangeListener);

        // Clears the @BindView fields; unbinding twice would throw, which is why the field is
        // nulled right after.
        mUnbinder.unbind();
        mUnbinder = null;
        super.onDestroyView();
    }

    //presenter
    @Override
    public void showPlaying() {
        // The activated flag on the button is the only state carrying playing versus paused.
        mPlayButton.setActivated(true);
    }

    @Override
    public void showPaused() {
        mPlayButton.setActivated(false);
    }

    @Override
    public final void showMedia(final SizedArtwork sizedArtwork) {
        final PlayerViewBinder binder = playerPresenter;
        // Repeated calls with an equal artwork, including null after null, do nothing, so
        // identical updates restart no loads.
        if (!ObjectsCompat.equals(binder.imageSource, sizedArtwork)) {
            binder.cancelImageLoading();
            binder.cancelColorLoading();
            // Without artwork there is nothing to load, so the binder drops back to its default
            // colours at once.
            if (sizedArtwork == null) {
                binder.imageSource = sizedArtwork;
                binder.resetSwatch(PlayerViewBinder.DEFAULT_COLORS);
            } else {
                // A 500 ms timer delivers one tick on the main thread to SyncPlayerConsumer;
                // errors go to NoOpConsumerOne.
                binder.uriSubscription = Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SyncPlayerConsumer(binder), NoOpConsumerOne.INSTANCE);
                // request an image as wide as the smallest screen side
                Resources resources = binder.context.getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                int smallestScreenWidthDp = resources.getConfiguration().smallestScreenWidthDp;
                // The smallest screen width is converted from dp to pixels, e.g. 360 dp at density
                // 3.0 gives 1080 px; a value of 0 means unknown, and 800 px is requested instead.
                Uri uri = sizedArtwork.uriOfSize(smallestScreenWidthDp == 0 ? 800
                        : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, smallestScreenWidthDp, displayMetrics));
                // A null uri yields a null prefetch request here, while the palette request below
                // is null as well; both loads then fail, and the colours are reset.
                Completable imageLoad = binder.utils.generate(
                        uri == null ? null : ImageRequestBuilder.newBuilderWithSource(uri).build());
                // Palette's own default scales a bitmap to about 112 x 112 pixels; configurePalette
                // turns that off, so the palette request is decoded at that size instead.
                ImageRequest paletteRequest = uri == null ? null : ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(112, 112)).build();
                Completable paletteImageLoad = binder.utils.generate(paletteRequest);
                PaletteProducer paletteProducer = binder.utils;
                Transformer<Palette.Builder, Palette.Builder> builderTransformer =
                        PlayerViewBinder::configurePalette;
                // Palette extraction runs from the 112 x 112 request, with configurePalette
                // applied to the builder, and its result is mapped through binder.view.create.
                Single paletteSingle = Single.create(new PaletteObservable(paletteProducer, paletteRequest, builderTransformer))
                        .map(binder.view::create);
                // The full-size load completes first, then the small palette load, and only then
                // does palette extraction subscribe, so a failure in any step skips the rest and
                // goes to the error consumer.
                Completable imageLoads = imageLoad.concatWith(paletteImageLoad);
                // All three steps start on the io scheduler, and both the PlayerInitConsumer
                // success path and the ResetPlayerConsumer error path run on the main thread; the
                // disposable is kept so it can be cancelled.
                binder.colorSubscription = imageLoads.andThen(paletteSingle)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PlayerInitConsumer(binder, sizedArtwork, uri), new ResetPlayerConsumer(binder));
            }
        }
    }

    @Override
    public final void showPlaylist(final List<PlaylistItem> playlist) {
        // A list whose insert starts at position 0 triggers scrollToTopObserver while the top row
        // is visible.
        playlistAdapter.submitList(playlist);
    }


    /**
     * Wired by PlayerFragment_ViewBinding through a debouncing click listener.
     */
    @OnClick(R.id.play_button)
    final void onPlayButtonClick() {
        presenter.togglePlayback();
    }

}
