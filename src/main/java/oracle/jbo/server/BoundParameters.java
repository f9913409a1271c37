package oracle.jbo.server;

/**
 * The bound parameters of a view accessor.
 */
public class BoundParameters
{
}
