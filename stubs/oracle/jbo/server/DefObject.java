// Stand-in for the runtime base of definition objects.
package oracle.jbo.server;

import oracle.jbo.common.NamedObjectImpl;

public class DefObject extends NamedObjectImpl
{
}
