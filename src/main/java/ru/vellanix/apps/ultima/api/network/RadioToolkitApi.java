package ru.vellanix.apps.ultima.api.network;

import c.a.s;

import f.c.f_2;
import f.c.t;

import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;

interface RadioToolkitApi {
    /**
     * The station string passed as id replaces {id} in this path template.
     */
    @f_2(a = "/playlist/{id}/")
    s<RadioPlaylistItem[]> playlist(@f.c.s(a = "id") String id, @t(a = "offset=0") Integer offset, @t(a = "count") Integer count);
}
