// Stand-in for the runtime base of definition objects.
package oracle.jbo.server;

import oracle.jbo.VariableValueManager;

import oracle.jbo.mom.PersDefBase;

public class DefObject extends PersMetaObject
{

  public String[] getSubstitutedNames(boolean flag)
  {
    return null;
  }

  public VariableValueManager ensureVariableManager()
  {
    return null;
  }

  /**
   * Whether this definition is the given definition's base, directly or through its bases.
   */
  public boolean isBaseDefFor(DefObject def)
  {
    for (Object base = (def != null) ? def.getBaseDefObject() : null; base != null;
         base = (base instanceof PersDefBase) ? ((PersDefBase)base).getBaseDefObject() : null)
    {
      if (base == this)
        return true;
    }
    return false;
  }
}
