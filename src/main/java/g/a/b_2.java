package g.a;

/**
 * Represents a function with one argument.
 *
 * @param <T> the first argument type
 * @param <R> the result type
 */
public interface b_2<T, R> {
}
