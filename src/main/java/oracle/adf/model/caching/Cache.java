package oracle.adf.model.caching;

/**
 * A named cache of the model layer.
 */
public interface Cache {
    Object get(Object key);

    void put(Object key, Object value);
}
