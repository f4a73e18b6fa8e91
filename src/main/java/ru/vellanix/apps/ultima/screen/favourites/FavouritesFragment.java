/*
 * Renders the favourites screen and forwards user actions to the presenter. onCreate builds
 * FavouritesComponent with a FavouritesModule that gets this fragment twice, injects model and
 * presenter, and registers both as lifecycle observers. The instance is retained, so model and
 * presenter survive configuration changes, while views are bound in onViewCreated and released in
 * onDestroyView. The view methods switch the list area between tracks, empty text and hidden, set
 * the header and mark the play button.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import dagger.internal.Preconditions;

import java.util.List;

import ru.vellanix.apps.ultima.R;
import ru.vellanix.apps.ultima.providers.artwork.SizedArtwork;
import ru.vellanix.apps.ultima.screen.playlist.PlaylistAdapter;
import ru.vellanix.apps.ultima.screen.playlist.PlaylistItem;
import ru.vellanix.core.util.LifecycleUtils;

public final class FavouritesFragment extends Fragment implements FavouritesContract.FavouritesView {

    /**
     * Filled in by the binding as whole pixels; showHeader uses it to pick the artwork size.
     */
    @BindDimen(R.dimen.playlist_image_size)
    int mImageSize;
    @BindView(R.id.play_button)
    ImageButton mPlayButton;
    @BindView(R.id.playlist_recycler_view)
    RecyclerView mPlaylistRecyclerView;

    @BindView(R.id.image)
    SimpleDraweeView mImage;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.subtitle)
    TextView mSubtitle;

    @BindView(R.id.no_content_text)
    TextView mNoContentText;

    /**
     * Package-private so the component can inject it in onCreate.
     */
    FavouritesContract.Model model;
    FavouritesContract.Presenter presenter;

    private Unbinder unbinder;
    public FavouritesFragment() {
        // A retained fragment survives activity recreation, so onCreate and injection run once per
        // instance, while the view callbacks run again for each new view.
        setRetainInstance(true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FavouritesComponent.Builder builder = new FavouritesComponent.Builder((byte) 0);
        builder.favouritesModule = Preconditions.checkNotNull(new FavouritesModule(this, this));
        if (builder.favouritesModule == null) {
            throw new IllegalStateException(FavouritesModule.class.getCanonicalName() + " must be set");
        }
        // Must come before addObservers, which needs model and presenter already set.
        new FavouritesComponent(builder, (byte) 0).inject(this);

        // начать работу
        LifecycleUtils.addObservers(this, model, presenter);

        // меню
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favourites, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Asks for window insets to be dispatched again to the freshly created view.
        ViewCompat.requestApplyInsets(view);

        // используем butterknife
        unbinder = ButterKnife.bind(this, view);

        // The adapter is a field, so it outlives views and is attached again to each new list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mPlaylistRecyclerView.setLayoutManager(layoutManager);
        mPlaylistRecyclerView.setAdapter(adapter);

        // слушатель событий элементов списка
        adapter.listener = itemListener;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // строка меню
        FragmentActivity activity = getActivity();
        // Only an AppCompatActivity can take the toolbar as its action bar; other hosts are left
        // as they are.
        if (activity instanceof AppCompatActivity) {
            AppCompatActivity ca = (AppCompatActivity) activity;
            // Runs after onViewCreated, so mToolbar is already bound here.
            ca.setSupportActionBar(mToolbar);
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Called because onCreate enabled setHasOptionsMenu.
        inflater.inflate(R.menu.favourites, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The close item acts like the Back key.
            case R.id.close: {
                getActivity().onBackPressed();
                return true;
            }
        }
        // Returning false leaves unhandled items to other handlers.
        return false;
    }

    @Override
    public final void onDestroyView() {
        // отключаем слушатель событий
        adapter.listener = null;

        // отсоединяем адаптер от списка
        mPlaylistRecyclerView.setAdapter(null);
        // Clears the bound view fields and the click listeners; a second unbind would throw.
        unbinder.unbind();
        // Nulled so the fragment keeps no binding between one view and the next.
        unbinder = null;

        super.onDestroyView();
    }

    /**
     * Wired to the actions button by FavouritesFragment_ViewBinding.
     */
    @OnClick
    final void onActionsButtonClick() {
        presenter.onActionsClicked();
    }

    /**
     * Wired to the play button by FavouritesFragment_ViewBinding.
     */
    @OnClick
    final void onPlayButtonClick() {
        presenter.onPlayClicked();
    }

    // FavouritesView

    @Override
    public final void showTracks(List<PlaylistItem> items) {
        adapter.submitList(items);

        // INVISIBLE hides a view but keeps its layout space, so switching states does not shift
        // the screen.
        mPlaylistRecyclerView.setVisibility(View.VISIBLE);
        mNoContentText.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void showEmpty() {
        // Null clears the adapter's list.
        adapter.submitList(null);

        mPlaylistRecyclerView.setVisibility(View.INVISIBLE);
        mNoContentText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideContent() {
        // Hides both views but leaves the adapter's items as they are.
        mPlaylistRecyclerView.setVisibility(View.INVISIBLE);
        mNoContentText.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void showHeader(String title, String subtitle, SizedArtwork artwork) {
        mTitle.setText(title);
        mSubtitle.setText(subtitle);
        // No artwork maps to Uri.EMPTY; otherwise the URI for the bound pixel size is used.
        Uri artworkUri = artwork == null ? Uri.EMPTY : artwork.uriOfSize(mImageSize);
        mImage.setImageURI(artworkUri);
    }

    @Override
    public final void showPlaying() {
        // The activated flag marks the playing state; showPaused clears it.
        mPlayButton.setActivated(true);
    }

    @Override
    public final void showPaused() {
        mPlayButton.setActivated(false);
    }

    /* Процедура отображения элементов списка */
    private final PlaylistAdapter adapter = new PlaylistAdapter();
    /**
     * Set on the adapter only while a view exists, between onViewCreated and onDestroyView.
     */
    private final PlaylistAdapter.Listener itemListener = new PlaylistAdapter.Listener() {
        @Override
        public void onItemClick(PlaylistItem item) {
            presenter.onItemClicked(item);
        }

        @Override
        public void onActionsClick(PlaylistItem item) {
            presenter.onItemMenuClicked(item);
        }
    };
}
