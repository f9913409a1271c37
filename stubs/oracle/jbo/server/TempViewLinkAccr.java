// Stand-in for the temporary view link accessor of a view definition.
package oracle.jbo.server;

public class TempViewLinkAccr
{
}
