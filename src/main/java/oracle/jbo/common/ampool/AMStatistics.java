package oracle.jbo.common.ampool;

/**
 * Statistics of an application module instance of a pool.
 */
public class AMStatistics implements java.io.Serializable
{
}
