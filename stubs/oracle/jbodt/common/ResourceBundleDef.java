// Stand-in for the design-time definition of a resource bundle an object's texts are kept in.
package oracle.jbodt.common;

public class ResourceBundleDef
{
}
