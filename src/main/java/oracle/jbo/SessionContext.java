package oracle.jbo;

/**
 * The context of a session.
 */
public interface SessionContext
{
}
