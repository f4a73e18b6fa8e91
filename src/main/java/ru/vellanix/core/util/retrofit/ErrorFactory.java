package ru.vellanix.core.util.retrofit;

import retrofit2.HttpException;

/**
 * Фабрика для преобразования ошибок
 */
public interface ErrorFactory<T extends Throwable> {
    /**
     * Вызывается при возникновении ошибки
     * @param e экземпляр {@link HttpException}
     * @return возвращает исключение, которое будет возвращено в onError блоке обсервера
     */
    T createError(HttpException e);
}
