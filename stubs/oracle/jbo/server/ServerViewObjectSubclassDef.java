// Stand-in for the definition of a view object subclassed at runtime.
package oracle.jbo.server;

public class ServerViewObjectSubclassDef
{
}
