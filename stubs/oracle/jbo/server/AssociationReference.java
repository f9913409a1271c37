// Stand-in for the runtime's use of an association between two row references.
package oracle.jbo.server;

public class AssociationReference
{
}
