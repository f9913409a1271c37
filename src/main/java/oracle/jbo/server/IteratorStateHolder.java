package oracle.jbo.server;

/**
 * Holds the state of a row set iterator.
 */
public class IteratorStateHolder
{
}
