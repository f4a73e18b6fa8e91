/*
 * Shares a song with a fixed title and subtitle once its link value arrives, passing the subtitle
 * first and the title second to the presenter's router.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import io.reactivex.functions.Consumer;

final class TitleSaveConsumer implements Consumer {

    private final FavouritesPresenter presenter;
    private final String title;
    private final String subtitle;

    TitleSaveConsumer(final FavouritesPresenter presenter,
                      final String title,
                      final String subtitle) {
        this.presenter = presenter;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public void accept(final Object o) {
        // A value identical to the "" literal becomes null, so the router gets no link; other
        // strings pass through unchanged.
        final String trackLink = (o != "") ? (String) o : null;
        presenter.screenRouter.shareSong(subtitle, title, trackLink);
    }
}
