// Stand-in for the runtime base of definition objects.
package oracle.jbo.server;

import oracle.jbo.VariableValueManager;

import oracle.jbo.mom.PersDefBase;

public class DefObject extends PersDefBase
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
