package oracle.jbo.server;

/**
 * An array that holds values at some of its indices.
 */
public class SparseArray
{
}
