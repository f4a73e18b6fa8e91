/*
 * Binds the player fragment's views by id: the constructor looks each one up in the inflated
 * layout, casts it and stores it in the fragment's field, and hooks the play button's click to
 * onPlayButtonClick. unbind reverses this by nulling every field and removing the click listener.
 * The fragment creates it through ButterKnife.bind in onViewCreated and calls unbind in
 * onDestroyView.
 */
package ru.vellanix.apps.ultima.screen.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.ultima.R;

public final class PlayerFragment_ViewBinding implements Unbinder {
  private PlayerFragment target;

  private View playButtonView;

  @UiThread
  public PlayerFragment_ViewBinding(final PlayerFragment target, View source) {
    this.target = target;

    // A required view missing from the layout makes ButterKnife throw here, naming the field and
    // method in its message.
    View view = Utils.findRequiredView(source, R.id.play_button, "field 'mPlayButton' and method 'onPlayButtonClick'");
    target.mPlayButton = Utils.castView(view, R.id.play_button, "field 'mPlayButton'", FloatingActionButton.class);
    playButtonView = view;
    // A debouncing listener drops a second click arriving before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayButtonClick();
      }
    });
    target.mPlaylistRecyclerView = Utils.findRequiredViewAsType(source, R.id.playlist_recycler_view, "field 'mPlaylistRecyclerView'", RecyclerView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
    target.mBottomGradient = Utils.findRequiredViewAsType(source, R.id.bottom_gradient, "field 'mBottomGradient'", AppCompatImageView.class);
    // Optional binding leaves the field null when the layout has no such id, which is why the
    // fragment checks mRightGradient for null.
    target.mRightGradient = Utils.findOptionalViewAsType(source, R.id.right_gradient, "field 'mRightGradient'", AppCompatImageView.class);
    target.mTopGradient = Utils.findRequiredViewAsType(source, R.id.top_gradient, "field 'mTopGradient'", AppCompatImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerFragment target = this.target;
    // target doubles as a bound flag: a second unbind finds it null and throws rather than
    // clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayButton = null;
    target.mPlaylistRecyclerView = null;
    target.mImage = null;
    target.mBottomGradient = null;
    target.mRightGradient = null;
    target.mTopGradient = null;
    target.mToolbar = null;

    playButtonView.setOnClickListener(null);
    playButtonView = null;
  }
}
