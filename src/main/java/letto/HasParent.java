package letto;

/**
 * Interface für ein Object mit einem Parent-Object
 *
 * @param <T>
 */
public interface HasParent<T> {

    T getParent();

    void setParent(T parent);
}
