// Stand-in for the runtime base of named business components (view objects, view links, application modules).
package oracle.jbo.server;

import oracle.jbo.common.NamedObjectImpl;

public class ComponentObjectImpl extends NamedObjectImpl
{
}
