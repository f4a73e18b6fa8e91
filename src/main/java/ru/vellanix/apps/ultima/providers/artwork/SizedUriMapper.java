package ru.vellanix.apps.ultima.providers.artwork;

/**
 * Turns a found artwork into its URI at the repository's configured size.
 */
final class SizedUriMapper implements c.a.d.g_2 {
    private final ArtworkRepository repository;

    SizedUriMapper(ArtworkRepository repository) {this.repository = repository;}

    @Override
    public final Object a(Object t) {
        return ((SizedArtwork) t).uriOfSize(repository.size);
    }
}
