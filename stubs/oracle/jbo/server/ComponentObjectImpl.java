// Stand-in for the runtime base of named business components (view objects, view links, application modules).
package oracle.jbo.server;

import oracle.jbo.VariableValueManager;
import oracle.jbo.mom.PersDefBase;

import oracle.jbo.common.NamedObjectImpl;

public class ComponentObjectImpl extends NamedObjectImpl
{

  private DefObject mDef;
  private boolean mDead;

  public DefObject getDef()
  {
    return mDef;
  }

  void setDef(DefObject def)
  {
    mDef = def;
  }

  public boolean isDead()
  {
    return mDead;
  }

  /**
   * Marks the component as removed.
   */
  public void remove()
  {
    mDead = true;
  }

  /**
   * Called once the component is set up; a subclass adds its own initialization.
   */
  protected void create()
  {
  }

  /**
   * Applies the personalizations of the given mode; a subclass applies its own.
   */
  public void applyPersonalization(int mode)
  {
  }


  /** The outermost application module that this component is (or is nested) in. */
  public ApplicationModuleImpl getRootApplicationModule()
  {
    ApplicationModuleImpl root = null;
    for (NamedObjectImpl p = this; p != null; p = p.getParent())
    {
      if (p instanceof ApplicationModuleImpl)
      {
        root = (ApplicationModuleImpl) p;
      }
    }
    return root;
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

  public oracle.jbo.mom.DefinitionManager getDefinitionManager()
  {
    return null;
  }

  /** The name the component is known by in diagnostics. */
  protected String mObjName;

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

  /** A usage of the definition under the name: an entity usage of an entity definition, else a view usage. */
  public static RowReference createRef(String string, RowDef rowDef)
  {
    RowReference ref;
    if (rowDef instanceof EntityDefImpl)
    {
      ref = new EntityReference(string);
    }
    else
    {
      ref = new ViewReference();
      ref.setName(string);
    }
    ref.setDef(rowDef);
    return ref;
  }

  public boolean hasVariables()
  {
    return getVariableManager() != null;
  }

  private boolean mReadOnly;

  public boolean isReadOnly()
  {
    return mReadOnly;
  }

  void setReadOnly(boolean readOnly)
  {
    mReadOnly = readOnly;
  }
}
