package oracle.jbo;

/**
 * Data kept with a session.
 */
public interface SessionData
{
}
