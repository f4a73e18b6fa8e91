package ru.vellanix.apps.ultima.providers.itunes;

import c.a.s;

import f.c.f_2;
import f.c.t;

import ru.vellanix.apps.ultima.model.entity.itunes.ITunesSearchResult;

interface ITunesApi {
    /**
     * Every request asks for at most one result, so callers receive zero or one item.
     */
    @f_2(a = "/search?explicit=yes&media=music&limit=1")
    s<ITunesSearchResult> search(@t(a = "term", b = true) String term,
                                 @t(a = "artistTerm") String artist,
                                 @t(a = "songTerm") String song,
                                 @t(a = "albumTerm") String album,
                                 @t(a = "entity") String entity,
                                 @t(a = "country") String country);
}
