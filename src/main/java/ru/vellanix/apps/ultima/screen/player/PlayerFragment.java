package ru.vellanix.apps.ultima.screen.player;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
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

import c.a.o;
import c.a.s;

import com.facebook.drawee.view.SimpleDraweeView;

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

/**
 * The fragment acts as the PlayerView and builds its own Dagger component. PlayerViewBinder holds
 * every view reference it works with, and only between view setup and e().
 */
public final class PlayerFragment extends android.support.v4.a.h implements PlayerContract.PlayerView {

    //presenters
    @Inject PlayerViewBinder playerPresenter;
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

    @Nullable
    private Unbinder mUnbinder;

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
     * This listener is added to the adapter during view setup and removed in e(). It moves the
     * list only for inserts that start at position 0. Any other insert leaves the scroll position
     * alone.
     */
    private final RecyclerView.c_2 scrollListener = new RecyclerView.c_2() {

        @Override
        public void a(int positionStart, int itemCount) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mPlaylistRecyclerView.getLayoutManager();
            int scrollPosition = layoutManager.j();
            // The list returns to the top only when the layout manager reports position 0 and the
            // insert also starts at 0. Batches larger than 20 items get an extra step first.
            if (scrollPosition != RecyclerView.NO_POSITION && scrollPosition == 0 && positionStart == 0) {
                if (itemCount > 20) {
                    mPlaylistRecyclerView.c();
                }
                // smooth scroll back to the top
                RecyclerView recyclerView = mPlaylistRecyclerView;
                if (!recyclerView.w) {
                    if (recyclerView.m_2 == null) {
                        // With no layout manager set, the scroll is skipped and logged instead of
                        // failing.
                        Log.e("RecyclerView",
                                "Cannot smooth scroll without a LayoutManager set. Call setLayoutManager with a non-null argument.");
                    } else {
                        recyclerView.m_2.a(recyclerView);
                    }
                }
            }
        }

    };

    private final View.OnLayoutChangeListener layoutChangeListener = new ToolbarTitleListener(this);

    public PlayerFragment () {
        K = true;
    }

    @Nullable
    @Override
    public final View a(final LayoutInflater inflater,
                        final ViewGroup container) {
        return inflater.inflate(R.layout.fragment_player2, container, false);
    }

    @Override
    public final void a(final Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // The fragment is passed as both PlayerModule arguments. Injection must finish before
        // addObservers, which would otherwise receive a null model and presenter.
        DaggerPlayerComponent.Builder builder = new DaggerPlayerComponent.Builder((byte) 0);
        builder.playerModule = b.a.c_2.a(new PlayerModule(this, this));
        if (builder.playerModule == null) {
            throw new IllegalStateException(PlayerModule.class.getCanonicalName() + " must be set");
        }
        new DaggerPlayerComponent(builder, (byte) 0).inject(this);
        LifecycleUtils.addObservers(this, model, presenter);
        l();
    }

    @Override
    public final void a(Menu menu) {
        super.a(menu);
        // This needs playerPresenter.toolbar, which is assigned in view setup and cleared in e().
        // Posting runs PlayerStartRunnable after the current message instead of inline.
        playerPresenter.toolbar.post(new PlayerStartRunnable(playerPresenter));
    }

    @Override
    public final void a(Menu menu, MenuInflater inflater) {
        super.a(menu, inflater);
        inflater.inflate(R.menu.player2, menu);
    }

    @Override
    public final void a(final View view, final Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        android.support.v4.view.q.m(view);
        // The bound fields below are null until this call returns.
        mUnbinder = ButterKnife.bind(this, view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(g());
        mPlaylistRecyclerView.setLayoutManager(layoutManager);
        mPlaylistRecyclerView.setAdapter(playlistAdapter);
        playlistAdapter.a(scrollListener);

        playlistAdapter.listener = playlistListener;

        // Each of these references is nulled again in e(), so the binder never outlives the view
        // it points at.
        playerPresenter.context = g();
        playerPresenter.window = h().getWindow();
        playerPresenter.image = mImage;
        playerPresenter.topGradient = mTopGradient;
        playerPresenter.bottomGradient = mBottomGradient;
        playerPresenter.rightGradient = mRightGradient;
        playerPresenter.playlistRecyclerView = mPlaylistRecyclerView;
        playerPresenter.playlistAdapter = playlistAdapter;
        playerPresenter.toolbar = mToolbar;
        android.support.v4.widget.g_2.a(playerPresenter.bottomGradient, PlayerViewBinder.GRADIENT_TINT);
        android.support.v4.widget.g_2.a(playerPresenter.topGradient, PlayerViewBinder.GRADIENT_TINT);
        // the right gradient is optional in the layout
        if (playerPresenter.rightGradient != null) {
            android.support.v4.widget.g_2.a(playerPresenter.rightGradient, PlayerViewBinder.GRADIENT_TINT);
        }
        // This re-applies the colours the binder already holds to the freshly created views. After
        // view recreation they keep the last artwork's palette instead of resetting.
        playerPresenter.applyColor(playerPresenter.primaryColor);
        playerPresenter.applyColor(playerPresenter.secondaryColor);

        mImage.addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * Only favourite and share are consumed. Returning false lets other handlers see every other
     * item.
     */
    @Override
    public final boolean a(MenuItem item) {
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
    public final void c(final Bundle savedInstanceState) {
        super.c(savedInstanceState);
        // Only a host of this activity type gets the toolbar. Other hosts are left untouched.
        final android.support.v4.a.i activity = h();
        if (activity instanceof android.support.v7.app.c_2) {
            ((android.support.v7.app.c_2) activity).a(mToolbar);
        }
    }

    /**
     * Order matters here. Loading and updates stop before the binder's views are nulled. The
     * adapter is detached before unbind, which throws if called twice; mUnbinder is nulled so this
     * runs once per bound view.
     */
    @Override
    public final void e() {
        playerPresenter.stopLoading();
        playerPresenter.stopUpdates();
        playerPresenter.context = null;
        playerPresenter.window = null;
        playerPresenter.image = null;
        playerPresenter.topGradient = null;
        playerPresenter.bottomGradient = null;
        playerPresenter.rightGradient = null;
        playerPresenter.playlistRecyclerView = null;
        playerPresenter.playlistAdapter = null;
        playerPresenter.toolbar = null;
        playlistAdapter.listener = null;
        playlistAdapter.b(scrollListener);
        mPlaylistRecyclerView.setAdapter(null);

        mImage.removeOnLayoutChangeListener(layoutChangeListener);

        mUnbinder.unbind();
        mUnbinder = null;
        super.e();
    }

    //presenter
    @Override
    public void showPlaying() {
        // The play button's activated state is the only playing or paused indicator set here.
        mPlayButton.setActivated(true);
    }

    @Override
    public void showPaused() {
        mPlayButton.setActivated(false);
    }

    /**
     * This runs only when the comparison of the current and new artwork fails. Otherwise, running
     * loads and updates continue untouched. Any new artwork cancels the previous work before new
     * work starts. A null artwork resets both colours to the defaults.
     */
    @Override
    public final void showMedia(final SizedArtwork sizedArtwork) {
        final PlayerViewBinder binder = playerPresenter;
        if (!android.support.v4.h.i.a(binder.artwork, sizedArtwork)) {
            binder.stopLoading();
            binder.stopUpdates();
            if (sizedArtwork == null) {
                binder.artwork = sizedArtwork;
                binder.setColor(PlayerViewBinder.DEFAULT_PRIMARY_COLOR);
                binder.setColor(PlayerViewBinder.DEFAULT_SECONDARY_COLOR);
            } else {
                binder.timerDisposable = o.b(TimeUnit.MILLISECONDS).a(c.a.a.b.a_2.a())
                        .a(new TimerConsumer(binder), TimerErrorConsumer.INSTANCE);
                // request an image as wide as the smallest screen side
                Resources resources = binder.context.getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                int smallestScreenWidthDp = resources.getConfiguration().smallestScreenWidthDp;
                // A smallestScreenWidthDp of 0 means the value is undefined, so 800 px is
                // requested. Otherwise dp are converted to pixels: 360 dp at density 3.0 gives
                // 1080 px.
                Uri uri = sizedArtwork.getUri(smallestScreenWidthDp == 0 ? 800
                        : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, smallestScreenWidthDp, displayMetrics));
                // A null uri yields a null prefetch request here, while the palette request below
                // is still built from that uri.
                c.a.b_2 imageLoad = binder.paletteProducer.prefetch(
                        uri == null ? null : com.facebook.imagepipeline.m.b_2.a(uri).a());
                com.facebook.imagepipeline.m.b_2 requestBuilder = com.facebook.imagepipeline.m.b_2.a(uri);
                requestBuilder.c = new com.facebook.imagepipeline.d.e_2();
                com.facebook.imagepipeline.m.a_2 paletteRequest = requestBuilder.a();
                c.a.b_2 paletteImageLoad = binder.paletteProducer.prefetch(paletteRequest);
                PaletteProducer paletteProducer = binder.paletteProducer;
                Transformer<android.support.v7.c.b_2.a_2, android.support.v7.c.b_2.a_2> builderTransformer =
                        PlayerViewBinder::configurePalette;
                // The palette is produced through PaletteObservable with configurePalette applied
                // to its builder. The result is mapped by paletteMapper.
                s paletteSingle = s.a(new PaletteObservable(paletteProducer, paletteRequest, builderTransformer))
                        .b(binder.paletteMapper::map);
                c.a.e.b.b_2.a(paletteImageLoad, "other is null");
                c.a.f_2[] sources = {imageLoad, paletteImageLoad};
                c.a.e.b.b_2.a(sources, "sources is null");
                c.a.b_2 imageLoads = c.a.g.a_2.a(new c.a.e.e.a.a_2(sources));
                c.a.e.b.b_2.a(paletteSingle, "next is null");
                // Both prefetches and the palette single feed one subscription, stored in
                // paletteDisposable. Success goes to PaletteConsumer with the artwork and uri, and
                // errors go to PaletteErrorConsumer.
                binder.paletteDisposable = c.a.g.a_2.a(new c.a.e.e.e.b_2(paletteSingle, imageLoads))
                        .b(c.a.h.a_2.b()).a(c.a.a.b.a_2.a())
                        .a(new PaletteConsumer(binder, sizedArtwork, uri), new PaletteErrorConsumer(binder));
            }
        }
    }

    @Override
    public final void showPlaylist(final List<PlaylistItem> playlist) {
        playlistAdapter.setItems(playlist);
    }


    @OnClick(R.id.play_button)
    final void onPlayButtonClick() {
        presenter.togglePlayback();
    }

}
