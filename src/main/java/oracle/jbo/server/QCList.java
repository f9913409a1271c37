package oracle.jbo.server;

/**
 * The ordered set of the query collections of a view object.
 */
public class QCList
{
}
