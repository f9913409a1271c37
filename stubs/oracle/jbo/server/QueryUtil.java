// Stand-in for the query helpers of view definitions.
package oracle.jbo.server;

public class QueryUtil
{
}
