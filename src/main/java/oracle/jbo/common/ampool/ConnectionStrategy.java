package oracle.jbo.common.ampool;

/**
 * How an application module of a pool connects to, disconnects from and reconnects to its database.
 */
public interface ConnectionStrategy
{
}
