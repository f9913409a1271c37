package oracle.jbo.server;

/**
 * Keys a forward-only query collection.
 */
public class RowFilterKeyForwardOnly extends RowFilterKey
{
}
