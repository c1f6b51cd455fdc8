package bci;

/**
 * Maps an object to a key; the key type depends on the implementation.
 */
public interface IKeyGetter {
    //return unique key of an instance

    public Object getKey(Object obj);
}
