package oracle.jbo.server;

/**
 * The properties of a shared query collection pool.
 */
public class QCPoolProperties
{
}
