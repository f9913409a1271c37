// Stand-in for the personalization definition of a row.
package oracle.jbo.server;

public class PDefRow
{
}
