// Stand-in for the runtime's end of an association or view link.
package oracle.jbo.server;

public class AssociationEnd
{
}
