package oracle.jbo.server;

/**
 * Holds the state of a row set.
 */
public class RowSetStateHolder extends IteratorStateHolder
{
}
