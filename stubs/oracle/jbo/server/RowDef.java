// Stand-in for the runtime's row definition, the base of the entity and view definitions.
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import oracle.jbo.AttributeDef;
import oracle.jbo.NoDefException;
import oracle.jbo.VariableValueManager;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.common.VariableImpl;
import oracle.jbo.datasource.DataSourceDef;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.rules.JboValidatorInterface;
import oracle.jbo.script.OperationSupplier;

/**
 * A definition of rows: its attributes, keys, discriminator columns, attribute dependencies,
 * triggers, list bindings, view accessors and variables.
 */
public abstract class RowDef extends MetaObject
{
  /** Bits of how far the definition is resolved: 1 loaded, 2 relations resolved. */
  protected int mDefResolved;
  protected int mBindingStyle;
  protected String[] mAltKeyNames;
  protected List<String> mAltKeyNameList;
  protected HashMap<String, KeyDef> mAltKeys = new HashMap<String, KeyDef>();
  protected TriggersListManager mTrgMgr;

  private AttributeDefImpl[] mDiscrColumns;
  private boolean mDefResolveAccessorError;
  private HashMap<String, List> mForwardDeps;
  private HashMap<String, List> mAddedForwardDeps;
  private final ArrayList mListBindingDefs = new ArrayList();
  private final ArrayList mViewAccessorDefs = new ArrayList();
  private final List mLogicGroups = new ArrayList();
  private final HashMap<String, Integer> mLogicGroupDiscrs = new HashMap<String, Integer>();
  private final HashMap<String, JboValidatorInterface> mValidators = new HashMap<String, JboValidatorInterface>();
  private VariableValueManager mVariableManager;
  /** The variables read from the definition's Variable elements, written back as such. */
  private final List<VariableImpl> mVariables = new ArrayList<VariableImpl>();
  private DataSourceDef mDataSourceDef;
  private OperationSupplier mGlobalOperations;
  private static boolean sAbstractBaseCheck = Boolean.getBoolean("jbo.abstract.base.check");

  public RowDef()
  {
  }

  public RowDef(int defScope)
  {
    setDefScope(defScope);
  }

  public abstract AttributeDef[] getAttributeDefs();

  /** The name of this definition. */
  public String getDefName()
  {
    return getName();
  }

  public abstract AttributeDef[] getRawAttributeDefs(boolean procAccessors);

  public abstract AttributeDef findAttributeDef(String name);

  public abstract AttributeDef lookupAttributeDef(String name);

  public abstract AttributeDef getAttributeDef(int index);

  public abstract int getAttributeCount();

  public abstract String getColumnNameForQuery(int index);

  protected abstract Object newComponentClassInstance() throws InstantiationException, IllegalAccessException;

  protected abstract RowImpl newRowClassInstance() throws InstantiationException, IllegalAccessException;

  /** The full name of the definition, as a structure definition gives it. */
  public String getDefFullName()
  {
    return getFullName();
  }

  public int getAttributeIndexOf(String name)
  {
    AttributeDef ad = lookupAttributeDef(name);
    return ad == null ? -1 : ad.getIndex();
  }

  public AttributeDefImpl getAttributeDefImpl(int index)
  {
    return (AttributeDefImpl) getAttributeDef(index);
  }

  public AttributeDefImpl getAttributeDefImpl(String name)
  {
    return (AttributeDefImpl) lookupAttributeDef(name);
  }

  /** The attribute of the name, also among the attributes that a personalization adds; null if none. */
  public AttributeDef findAttrDefIncludingPDef(String name)
  {
    return lookupAttributeDef(name);
  }

  /** Takes the attribute's place at its index for runtime use. */
  public void setAttributeDefForRuntime(AttributeDefImpl attrDef)
  {
  }

  public AttributeDefImpl getEffectiveDateTransientAttr()
  {
    return null;
  }

  /** Whether the rows are effective dated; the definitions that are say so. */
  public boolean isEffectiveDated()
  {
    return false;
  }

  public static boolean isAbstractBaseCheck()
  {
    return sAbstractBaseCheck;
  }

  /** Whether this definition is the given one or one of its base definitions. */
  public boolean isBaseDefFor(RowDef def)
  {
    for (Object d = def; d != null; d = ((RowDef) d).getBaseDefObject())
    {
      if (d == this)
      {
        return true;
      }
      if (!(((RowDef) d).getBaseDefObject() instanceof RowDef))
      {
        break;
      }
    }
    return false;
  }

  public boolean isDefResolved()
  {
    return (mDefResolved & 2) == 2;
  }

  protected void resetDefResolved()
  {
    mDefResolved = 0;
  }

  public boolean isDefResolveAccessorError()
  {
    return mDefResolveAccessorError;
  }

  void setDefResolveAccessorError(boolean b)
  {
    mDefResolveAccessorError = b;
  }

  public int getBindingStyle()
  {
    return mBindingStyle;
  }

  public void setBindingStyle(int style)
  {
    mBindingStyle = style;
  }

  // Alternate keys: index 0 is the primary key.

  /** Adds (or, at an index already taken, replaces) the key of the name over the named attributes. */
  public KeyDef addAltKey(int index, String keyName, String[] attrNames)
  {
    if (mAltKeyNameList == null)
    {
      mAltKeyNameList = new ArrayList<String>();
      if (mAltKeyNames != null)
      {
        for (String n : mAltKeyNames)
        {
          mAltKeyNameList.add(n);
        }
      }
    }
    if (index < 0 && mAltKeyNameList.isEmpty())
    {
      // an alternate key comes after the primary key's slot, which its resolving fills
      mAltKeyNameList.add(getName() + "PrimaryKey");
    }
    if (index < 0 || index > mAltKeyNameList.size())
    {
      index = mAltKeyNameList.size();
    }
    KeyDef keyDef = createAltKey(keyName, index, attrNames);
    if (index < mAltKeyNameList.size())
    {
      mAltKeys.remove(mAltKeyNameList.get(index));
      mAltKeyNameList.set(index, keyName);
    }
    else
    {
      mAltKeyNameList.add(keyName);
    }
    mAltKeyNames = mAltKeyNameList.toArray(new String[mAltKeyNameList.size()]);
    mAltKeys.put(keyName, keyDef);
    return keyDef;
  }

  protected KeyDef createAltKey(String keyName, int keyIndex, String[] components)
  {
    return new KeyDef(getDefScope(), this, keyName, keyIndex, components);
  }

  /** Drops the key of the name; the keys after it move up one index. */
  public void removeAltKey(String keyName)
  {
    int index = getAltKeyIndex(keyName);
    if (index < 0)
    {
      return;
    }
    mAltKeys.remove(keyName);
    if (mAltKeyNameList != null)
    {
      mAltKeyNameList.remove(keyName);
    }
    ArrayList<String> names = new ArrayList<String>(java.util.Arrays.asList(mAltKeyNames));
    names.remove(index);
    mAltKeyNames = names.toArray(new String[names.size()]);
  }

  public KeyDef lookupAltKeyDef(String keyName)
  {
    return keyName == null ? null : mAltKeys.get(keyName);
  }

  /** The key of the name; NoDefException when there is none. */
  public KeyDef findAltKeyDef(String keyName)
  {
    KeyDef keyDef = lookupAltKeyDef(keyName);
    if (keyDef == null)
    {
      throw new NoDefException(131, keyName, getName());
    }
    return keyDef;
  }

  public KeyDef getAltKeyDef(int index)
  {
    return mAltKeys.get(mAltKeyNames[index]);
  }

  public int getAltKeyCount()
  {
    return mAltKeyNames == null ? 0 : mAltKeyNames.length;
  }

  public int getAltKeyIndex(String keyName)
  {
    for (int i = 0; i < getAltKeyCount(); i++)
    {
      if (mAltKeyNames[i].equals(keyName))
      {
        return i;
      }
    }
    return -1;
  }

  public String[] getAltKeyNames()
  {
    return mAltKeyNames;
  }

  public AttributeDefImpl[] getAltKeyAttrDefs(String keyName)
  {
    return findAltKeyDef(keyName).getAttributeDefs();
  }

  public AttributeDefImpl[] getAltKeyAttrDefs(int keyIndex)
  {
    return getAltKeyDef(keyIndex).getAttributeDefs();
  }

  // Discriminator columns.

  public AttributeDefImpl[] getDiscrColumns()
  {
    return mDiscrColumns;
  }

  public void setDiscrColumns(AttributeDefImpl[] cols)
  {
    mDiscrColumns = cols;
  }

  /**
   * The definition (this one or one that extends it) whose discriminator values are the given
   * ones; with defaultToThis, this one when none matches, else null.
   */
  public RowDef findDefForDiscrValues(Object[] values, boolean defaultToThis)
  {
    if (mDiscrColumns == null || matchesDiscrValues(values))
    {
      return this;
    }
    return defaultToThis ? this : null;
  }

  private boolean matchesDiscrValues(Object[] values)
  {
    for (int i = 0; i < mDiscrColumns.length; i++)
    {
      Object discr = mDiscrColumns[i].getProperty("DiscrValue");
      Object v = values != null && i < values.length ? values[i] : null;
      if (discr != null && (v == null || !discr.toString().equals(v.toString())))
      {
        return false;
      }
    }
    return true;
  }

  // Attribute dependencies: attribute name -> names of the attributes that depend on it.

  public static HashMap<String, List> doAddForwardDependency(HashMap<String, List> deps, RowDef def,
                                                             String attrName, String depName, boolean check)
  {
    if (check && def != null)
    {
      def.findAttributeDef(attrName);
      def.findAttributeDef(depName);
    }
    if (deps == null)
    {
      deps = new HashMap<String, List>();
    }
    List l = deps.get(attrName);
    if (l == null)
    {
      l = new ArrayList();
      deps.put(attrName, l);
    }
    if (!l.contains(depName))
    {
      l.add(depName);
    }
    return deps;
  }

  /**
   * The forward dependencies of the attributes: those each attribute's dependencies list
   * (AttributeDependency property "Dependencies"), joined with the added ones.
   */
  public static HashMap<String, List> computeForwardDependencies(HashMap<String, List> added, AttributeDef[] attrs,
                                                                 AttributeDependencyManager owner)
  {
    HashMap<String, List> deps = null;
    if (attrs != null)
    {
      for (AttributeDef attr : attrs)
      {
        Object d = attr == null ? null : attr.getProperty("Dependencies");
        if (d instanceof String[])
        {
          for (String src : (String[]) d)
          {
            deps = doAddForwardDependency(deps, null, src, attr.getName(), false);
          }
        }
      }
    }
    if (added != null)
    {
      for (String key : added.keySet())
      {
        for (Object dep : added.get(key))
        {
          deps = doAddForwardDependency(deps, null, key, (String) dep, false);
        }
      }
    }
    return deps == null ? new HashMap<String, List>() : deps;
  }

  /**
   * All attributes that the attribute depends on (backward) or that depend on it (forward),
   * directly or through others.
   */
  public static HashSet<String> getBackwardOrForwardDependencies(AttributeDependencyManager owner, String attrName,
                                                                 boolean backward)
  {
    HashSet<String> out = new HashSet<String>();
    ArrayList<String> todo = new ArrayList<String>();
    todo.add(attrName);
    while (!todo.isEmpty())
    {
      String name = todo.remove(todo.size() - 1);
      List direct = backward ? owner.getBackwardDependencyAttributes(name) : owner.getForwardDependencyAttributes(name);
      if (direct != null)
      {
        for (Object d : direct)
        {
          String dn = d instanceof AttributeDef ? ((AttributeDef) d).getName() : String.valueOf(d);
          if (out.add(dn))
          {
            todo.add(dn);
          }
        }
      }
    }
    return out;
  }

  public List getForwardDependencyAttributes(String attrName)
  {
    if (mForwardDeps == null)
    {
      mForwardDeps = computeForwardDependencies(mAddedForwardDeps, getAttributeDefs(), null);
    }
    return mForwardDeps.get(attrName);
  }

  public void resetForwardDependencies()
  {
    mForwardDeps = null;
  }

  // Triggers and validators.

  JboValidatorInterface lookupTrigger(Enum type, String name)
  {
    return mTrgMgr == null ? null : mTrgMgr.lookupTrigger(type, name);
  }

  public JboValidatorInterface lookupValidator(String name)
  {
    return mValidators.get(name);
  }

  void putValidator(String name, JboValidatorInterface val)
  {
    mValidators.put(name, val);
  }

  public void loadTriggers(DefElement elem)
  {
  }

  // List bindings, view accessors, variables, logic groups, data source.

  public ArrayList getListBindingDefs()
  {
    return mListBindingDefs;
  }

  public ListBindingDef lookupListBindingDef(String name)
  {
    for (Object o : mListBindingDefs)
    {
      if (name != null && name.equals(((ListBindingDef) o).getName()))
      {
        return (ListBindingDef) o;
      }
    }
    return null;
  }

  public void addListBindingDef(ListBindingDef def)
  {
    mListBindingDefs.add(def);
  }

  public void loadListBindings(DefElement elem)
  {
  }

  public boolean throwOnListBindingMismatch()
  {
    return false;
  }

  public ArrayList getViewAccessorDefs()
  {
    return mViewAccessorDefs;
  }

  public ViewAccessorDef findViewAccessorDef(String name)
  {
    for (Object o : mViewAccessorDefs)
    {
      if (name != null && name.equals(((ViewAccessorDef) o).getName()))
      {
        return (ViewAccessorDef) o;
      }
    }
    return null;
  }

  public ViewAccessorDef lookupViewAccessorDef(String name)
  {
    return findViewAccessorDef(name);
  }

  public void doAddViewAccessorDef(int index, ViewAccessorDef def, Object unused)
  {
    if (index < 0 || index > mViewAccessorDefs.size())
    {
      mViewAccessorDefs.add(def);
    }
    else
    {
      mViewAccessorDefs.add(index, def);
    }
  }

  protected void loadViewAccessors(DefElement elem)
  {
    loadViewAccessorsInternal(elem, false);
  }

  public List<ViewAccessorDef> loadViewAccessorsInternal(DefElement elem, boolean fromCustomizer)
  {
    List<ViewAccessorDef> list = new ArrayList<ViewAccessorDef>();
    for (Object child : elem.getChildrenList("ViewAccessor"))
    {
      ViewAccessorDef va = loadViewAccessor((DefElement) child);
      if (va != null)
      {
        list.add(va);
        if (!fromCustomizer)
        {
          doAddViewAccessorDef(-1, va, null);
        }
      }
    }
    return list;
  }

  public ViewAccessorDef loadViewAccessor(DefElement elem)
  {
    return null;
  }

  public VariableValueManager getVariableManager()
  {
    return mVariableManager;
  }

  public boolean hasVariables()
  {
    return mVariableManager != null && mVariableManager.getVariables().length > 0;
  }

  public VariableValueManager ensureVariableManager()
  {
    return mVariableManager;
  }

  public void setVariableManager(VariableValueManager mgr)
  {
    mVariableManager = mgr;
  }

  public void loadVariables(DefElement elem)
  {
    for (Object child : elem.getChildrenList("Variable"))
    {
      VariableImpl var = new VariableImpl();
      var.loadXMLContentsNoResolve((DefElement) child, null);
      mVariables.add(var);
    }
  }

  /** Writes the definition's parts, its variables among them. */
  public void writeChildren(DefWriter writer)
  {
    super.writeChildren(writer);
    for (VariableImpl var : mVariables)
    {
      writer.writeObject(var);
    }
  }

  public List getLogicGroups()
  {
    return mLogicGroups;
  }

  public boolean hasLogicGroups()
  {
    return !mLogicGroups.isEmpty();
  }

  /** The index of the discriminator attribute of the logic group. */
  public Integer getLogicGroupDiscr(String groupName)
  {
    return mLogicGroupDiscrs.get(groupName);
  }

  public void loadLogicGroups(DefElement elem)
  {
  }

  public DataSourceDef getDataSourceDef()
  {
    return mDataSourceDef;
  }

  public void setDataSourceDef(DataSourceDef def)
  {
    mDataSourceDef = def;
  }

  public void loadDataSource(DefElement elem)
  {
  }

  public void loadViewFilterUsages(DefElement elem)
  {
  }

  public void loadPDefAttributes(DefElement elem)
  {
  }

  public OperationSupplier getGlobalOperations()
  {
    return mGlobalOperations;
  }

  /** The annotations of the definition; a plain definition has none. */
  protected ViewAnnotations fetchAnnotationDef()
  {
    return null;
  }
}
