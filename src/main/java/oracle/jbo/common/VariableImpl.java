package oracle.jbo.common;

import java.util.HashMap;

import oracle.jbo.ComponentOperationsManager;
import oracle.jbo.VariableManager;
import oracle.jbo.VariableManagerOwner;
import oracle.jbo.VariableValueManager;
import oracle.jbo.mom.PersistableDefObject;

/**
 * A variable: a named, typed value held by a variable manager, written into and read from the
 * definition of its owner (with its properties).
 */
public class VariableImpl extends PersistableDefObject
{
  private VariableManager mVariableManager;
  private String mVariableKind;
  private boolean mNotCloned = true;
  private Class mJavaType = String.class;
  private int mSQLType = java.sql.Types.VARCHAR;
  private String mTransientExpression;

  public VariableImpl()
  {
  }

  public VariableImpl(String name)
  {
    setName(name);
  }

  public VariableImpl(String name, Class javaType)
  {
    this(name);
    mJavaType = javaType;
  }

  public VariableManager getVariableManager()
  {
    return mVariableManager;
  }

  public void setVariableManager(VariableManager mgr)
  {
    mVariableManager = mgr;
  }

  /** The kind of variable ("where" for a bind variable of a query, ...). */
  public String getVariableKind()
  {
    return mVariableKind;
  }

  /** Sets the kind without any check (for the framework's own use). */
  public void internalSetVariableKind(String kind)
  {
    mVariableKind = kind;
  }

  /** Whether the variable is its manager's own (not a clone made for another manager). */
  public boolean isNotCloned()
  {
    return mNotCloned;
  }

  protected void setNotCloned(boolean notCloned)
  {
    mNotCloned = notCloned;
  }

  public Class getJavaType()
  {
    return mJavaType;
  }

  public void setJavaType(Class javaType)
  {
    mJavaType = javaType;
  }

  public int getSQLType()
  {
    return mSQLType;
  }

  public void setSQLType(int sqlType)
  {
    mSQLType = sqlType;
  }

  public String getTransientExpression()
  {
    return mTransientExpression;
  }

  public void setTransientExpression(String expr)
  {
    mTransientExpression = expr;
    setDirty(true);
  }

  /** The properties of the variable, as written into its definition (null when none). */
  public HashMap getPropertiesMap()
  {
    return adjustPropertyMapForWrite();
  }

  /** Resolves the variable once it is read; a resolved variable counts as unchanged. */
  public void resolve()
  {
    setObjectResolved(true);
    setDirty(false);
  }

  /** The operations manager of the component that owns the variable's manager, or null. */
  public ComponentOperationsManager getComponentOperationsManager()
  {
    Object owner = (mVariableManager != null) ? mVariableManager.getVarMgrOwnerBase() : null;
    return (owner instanceof ComponentOperationsManager) ? (ComponentOperationsManager) owner : null;
  }

  /**
   * The value of the variable of the name, as an expression reads it: from the owner's variables,
   * else from those of the property base (the owner's view object); null when neither holds it.
   */
  public static Object internalGetExprVarVal(String varName, Object owner, Object propertyBase)
  {
    VariableValueManager mgr = variableManagerHolding(varName, owner);
    if (mgr == null)
    {
      mgr = variableManagerHolding(varName, propertyBase);
    }
    return (mgr != null) ? mgr.getVariableValue(varName) : null;
  }

  /** Whether the owner or the property base holds a variable of the name. */
  public static boolean internalHasExprVarVal(String varName, Object owner, Object propertyBase)
  {
    return variableManagerHolding(varName, owner) != null
      || variableManagerHolding(varName, propertyBase) != null;
  }

  private static VariableValueManager variableManagerHolding(String varName, Object owner)
  {
    if (owner instanceof VariableManagerOwner)
    {
      VariableValueManager mgr = ((VariableManagerOwner) owner).getVariableManager();
      if (mgr != null && mgr.lookupVariable(varName) != null)
      {
        return mgr;
      }
    }
    return null;
  }

  public String getDefXMLElementTag()
  {
    return "Variable";
  }
}
