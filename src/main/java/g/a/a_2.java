package g.a;

/**
 * Represents an action with one argument.
 *
 * @param <T> the first argument type
 */
public interface a_2<T> {
}
