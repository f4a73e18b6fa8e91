package g.a;

/**
 * Represents a function with two arguments.
 *
 * @param <T1> the first value type
 * @param <T2> the second value type
 * @param <R> the result type
 */
public interface c_2<T1, T2, R> {
}
