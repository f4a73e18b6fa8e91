/*
 * Turns an HTTP error into the Throwable reported downstream, here passing the exception through
 * unchanged.
 */
package ru.vellanix.apps.ultima.api.network;

import retrofit2.HttpException;

import ru.vellanix.core.util.retrofit.ErrorFactory;

public final class NetworkErrorMapper implements ErrorFactory {
    @Override
    public Throwable createError(HttpException e) {
        return e;
    }
}
