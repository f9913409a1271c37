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
public class VariableImpl extends PersistableDefObject implements oracle.jbo.Variable, Cloneable
{
  private VariableManager mVariableManager;
  private String mVariableKind;
  /**
   * True for a variable made directly; clone passes false.
   */
  private boolean mNotCloned = true;
  /**
   * Defaults of String and VARCHAR hold until they are set or a Type is read from the definition.
   */
  private Class mJavaType = String.class;
  private int mSQLType = java.sql.Types.VARCHAR;
  protected ExpressionDef mTransientExpressionDef;
  private Object mExtendedData;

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
    return (mTransientExpressionDef != null) ? mTransientExpressionDef.getExpression() : null;
  }

  public void setTransientExpression(String expr)
  {
    setTransientExpressionDef(ExpressionDef.createVariableExpression(expr));
  }

  public ExpressionDef getTransientExpressionDef()
  {
    return mTransientExpressionDef;
  }

  public void setTransientExpressionDef(ExpressionDef def)
  {
    mTransientExpressionDef = def;
    // A null definition clears the expression, and both cases mark the variable dirty.
    if (def != null)
    {
      def.setParent(this);
    }
    setDirty(true);
  }

  /** The evaluator of the variable's expression (its default value), or null without one. */
  public oracle.jbo.ExprEval getExprEval()
  {
    return (mTransientExpressionDef != null) ? mTransientExpressionDef.getEvaluator() : null;
  }

  /** Takes name, kind, types, expression and properties of the source variable. */
  protected void initialize(VariableImpl src, boolean notCloned)
  {
    setName(src.getName());
    mVariableKind = src.mVariableKind;
    mJavaType = src.mJavaType;
    mSQLType = src.mSQLType;
    // Extended data is shared by reference with the source, not copied.
    mExtendedData = src.mExtendedData;
    mNotCloned = notCloned;
    if (src.mTransientExpressionDef != null)
    {
      // The expression is copied with this variable as its parent, so the copy does not point back
      // at the source variable.
      mTransientExpressionDef = new ExpressionDef(this, src.mTransientExpressionDef);
    }
    // putAll merges: properties already on this variable stay unless the source has the same key.
    getProperties().putAll(src.getProperties());
  }

  public void setVariableKind(String kind)
  {
    mVariableKind = kind;
    setDirty(true);
  }

  /** The value the variable starts with: its expression evaluated without a row. */
  public Object getDefaultValue()
  {
    oracle.jbo.ExprEval eval = getExprEval();
    // The expression is evaluated on every call, with no row; nothing is cached.
    return (eval != null) ? eval.evaluateForRow(null) : null;
  }

  public Object getExtendedData()
  {
    return mExtendedData;
  }

  public void setExtendedData(Object data)
  {
    mExtendedData = data;
  }

  public Object clone()
  {
    VariableImpl copy;
    try
    {
      // The no-arg constructor of the runtime class keeps a subclass's type in the copy. A plain
      // VariableImpl is the fallback when that constructor cannot be used.
      copy = getClass().getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException e)
    {
      copy = new VariableImpl();
    }
    copy.initialize(this, false);
    // initialize does not copy the manager, so it is set here; the copy is marked as not its
    // manager's own.
    copy.mVariableManager = mVariableManager;
    return copy;
  }

  public String getColumnName()
  {
    return getName();
  }

  public String getColumnNameForQuery()
  {
    return getName();
  }

  /** The position of the variable among those of its manager, or -1. */
  public int getIndex()
  {
    oracle.jbo.Variable[] vars = (mVariableManager != null) ? mVariableManager.getVariables() : null;
    for (int i = 0; vars != null && i < vars.length; i++)
    {
      // Compares by identity, so a clone is not found in the manager's list unless that exact
      // object was added.
      if (vars[i] == this)
      {
        return i;
      }
    }
    return -1;
  }

  public byte getAttributeKind()
  {
    return oracle.jbo.AttributeDef.ATTR_VARIABLE;
  }

  public int getPrecision()
  {
    return 0;
  }

  public int getScale()
  {
    return 0;
  }

  public byte getUpdateableFlag()
  {
    return oracle.jbo.AttributeDef.UPDATEABLE;
  }

  public boolean isMandatory()
  {
    // Both Boolean.TRUE and "true" count. "TRUE", or no Required property at all ("null"), counts
    // as not mandatory.
    return "true".equals(String.valueOf(getProperty("Required")));
  }

  public boolean isQueriable()
  {
    return false;
  }

  public boolean isPrimaryKey()
  {
    return false;
  }

  public boolean isDiscrColumn()
  {
    return false;
  }

  public oracle.jbo.AttributeHints getUIHelper()
  {
    return null;
  }

  public AttributeStorageEnum getAttributeStorage()
  {
    return AttributeStorageEnum.value;
  }

  public oracle.jbo.ViewObject getAccessorVO(oracle.jbo.ViewObject sourceVO)
  {
    return null;
  }

  public boolean isSelected()
  {
    return false;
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
    // A variable just read from its definition is not counted as changed.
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
    // The owner comes first. If the owner holds the name, even with a null value, the property
    // base is not consulted.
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
    // An object that is not a VariableManagerOwner, including null, holds no variables.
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

  /** Reads the variable from its element: name, properties, kind and type. */
  public void loadXMLContentsNoResolve(oracle.jbo.mom.xml.DefElement elem, String metaObjectName)
  {
    super.loadXMLContentsNoResolve(elem, metaObjectName);
    mVariableKind = elem.readString("Kind");
    Class type = elem.readClassName("Type");
    if (type != null)
    {
      mJavaType = type;
    }
  }

  /** Writes name, kind and type into the variable's element. */
  public void writeContents(oracle.jbo.mom.xml.DefWriter writer)
  {
    super.writeContents(writer);
    // Kind is written only when set, but Type is always written, so a reader always finds a class
    // name.
    if (mVariableKind != null)
    {
      writer.writeString("Kind", mVariableKind);
    }
    writer.writeString("Type", mJavaType.getName());
  }
}
