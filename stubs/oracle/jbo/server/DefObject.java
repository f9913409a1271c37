// Stand-in for the runtime base of definition objects.
package oracle.jbo.server;

import oracle.jbo.VariableValueManager;

import oracle.jbo.common.NamedObjectImpl;

public class DefObject extends NamedObjectImpl
{

  public String[] getSubstitutedNames(boolean flag)
  {
    return null;
  }

  public VariableValueManager ensureVariableManager()
  {
    return null;
  }
}
