// Stand-in for the diagnostic dump of runtime failures.
package oracle.jbo.server;

public class ErrorDump
{
}
