// Stand-in for the personalization definition of a view criteria.
package oracle.jbo.server;

public class PDefViewCriteria
{
}
