// Stand-in for the generator of glue classes for row accessors.
package oracle.jbo.server;

public class GlueCodeGen
{
}
