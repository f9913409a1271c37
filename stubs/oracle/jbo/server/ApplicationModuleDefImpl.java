// Stand-in for the runtime application module definition.
package oracle.jbo.server;

public class ApplicationModuleDefImpl
{
}
