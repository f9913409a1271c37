// Stand-in for the runtime application module (the container of view objects and the transaction).
package oracle.jbo.server;

import oracle.jbo.ApplicationModule;

public abstract class ApplicationModuleImpl extends ComponentObjectImpl implements ApplicationModule
{
}
