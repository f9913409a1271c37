// Stand-in for the runtime base of named business components (view objects, view links, application modules).
package oracle.jbo.server;

import oracle.jbo.VariableValueManager;
import oracle.jbo.mom.PersDefBase;

import oracle.jbo.common.NamedObjectImpl;

public class ComponentObjectImpl extends NamedObjectImpl
{

  public DefObject getDef()
  {
    return null;
  }

  public boolean isDead()
  {
    return false;
  }

  public ApplicationModuleImpl getRootApplicationModule()
  {
    return null;
  }

  public boolean getBooleanAdfmConfigProperty(String string)
  {
    return false;
  }

  public VariableValueManager getVariableManager()
  {
    return null;
  }

  public PersDefBase findPersDefObject()
  {
    return null;
  }

  public Object/*oracle.jbo.mom.DefinitionManager*/ getDefinitionManager()
  {
    return null;
  }

  public int mObjName;

  public VariableValueManager ensureVariableManager()
  {
    return null;
  }

  public Object getAdfmConfigStartupProperty(String string)
  {
    return null;
  }

  public String getFullNameForPersDef()
  {
    return null;
  }

  public static RowReference createRef(String string, RowDef rowDef)
  {
    return null;
  }
}
