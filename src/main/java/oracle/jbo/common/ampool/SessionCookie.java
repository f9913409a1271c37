package oracle.jbo.common.ampool;

/**
 * A client session's handle on an application module of a pool.
 */
public interface SessionCookie
{
}
