package oracle.jbo;

/**
 * The context of the session that the current thread works for; contexts may be stacked, each
 * knowing the one it was put over.
 */
public interface SessionContext
{
}
