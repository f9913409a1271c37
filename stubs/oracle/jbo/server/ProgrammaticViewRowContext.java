// Stand-in for the context of rows served by a programmatic view object.
package oracle.jbo.server;

public class ProgrammaticViewRowContext
{
}
