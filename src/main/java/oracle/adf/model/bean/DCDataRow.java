package oracle.adf.model.bean;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Map;

import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.RowSetIterator;
import oracle.jbo.common.JboBeanUtils;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ListBinding;
import oracle.jbo.server.QueryCollection;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowAttrHintsImpl;
import oracle.jbo.server.ProgrammaticViewRowImpl;

/**
 * A row of the search model that stands on a data provider object (a view criteria, one of its
 * items or an item's value): its attributes take the values of the provider's properties, and a
 * value set goes to the provider's property where it can be written, the row keeping it as well.
 */
public class DCDataRow extends ProgrammaticViewRowImpl
{
  /**
   * Set by initDataProvider. While it is null, values that are set stay only on the row.
   */
  protected Object mDataProvider;

  public Object getDataProvider()
  {
    return mDataProvider;
  }

  protected ViewDefImpl getViewDef()
  {
    return (ViewDefImpl) getStructureDef();
  }

  /** The attribute of the row's view object by name (its dynamic ones included); null if none. */
  public AttributeDef lookupAttributeDef(String name)
  {
    ViewObjectImpl vo = getViewObject();
    return vo == null ? null : vo.lookupAttributeDef(name);
  }

  /** The value of the attribute named in an expression; null for a name the row lacks. */
  public Object getExprVarVal(String varName)
  {
    // A negative index marks a name the row lacks; null is then returned without reading.
    int index = getAttributeIndexOf(varName);
    return index < 0 ? null : getAttribute(index);
  }

  public void setExprVarVal(String varName, Object val)
  {
    // Setting an attribute the row lacks does nothing.
    int index = getAttributeIndexOf(varName);
    if (index >= 0)
    {
      setAttribute(index, val);
    }
  }

  /** Takes the data provider and the values of its properties. */
  public void initDataProvider(Object dataProvider)
  {
    mDataProvider = dataProvider;
    super.initDataProvider(dataProvider);
  }

  public void setAttribute(int index, Object val)
  {
    // Every set goes through setAttributeInternal, so the value reaches the provider as well.
    setAttributeInternal(index, val);
  }

  /** The value goes to the data provider's property where it can be written, and is held by the row. */
  protected void setAttributeInternal(int index, Object val)
  {
    // The value is written to the provider only when the view object is a DCDataVO, which maps the
    // attribute to a property name. Otherwise only the row keeps it.
    if (mDataProvider != null && getViewObject() instanceof DCDataVO)
    {
      String name = ((DCDataVO) getViewObject())
        .getDataProviderPropertyName((AttributeDefImpl) getStructureDef().getAttributeDef(index));
      // A Map provider takes every value under the property name, whether or not that key was
      // there before.
      if (mDataProvider instanceof Map)
      {
        ((Map) mDataProvider).put(name, val);
      }
      else if (isWritable(name))
      {
        JboBeanUtils.setProperty(mDataProvider, name, val);
      }
    }
    // The row keeps the value even when the provider's property is read-only or absent.
    super.setAttribute(index, val);
  }

  private boolean isWritable(String name)
  {
    try
    {
      // The provider's bean info is read anew on each check. A name that matches no property
      // counts as not writable.
      for (PropertyDescriptor pd : Introspector.getBeanInfo(mDataProvider.getClass()).getPropertyDescriptors())
      {
        if (pd.getName().equals(name))
        {
          return pd.getWriteMethod() != null;
        }
      }
      return false;
    }
    catch (IntrospectionException e)
    {
      // An introspection failure surfaces as a JboException, so the value is not set on the row
      // either.
      throw new JboException(e);
    }
  }

  protected ViewRowAttrHintsImpl createViewRowAttrHints(AttributeDefImpl attrDef)
  {
    return new ViewRowAttrHintsImpl();
  }

  protected ViewAttributeDefImpl getRowHintsAttributeDef(int attrIndex)
  {
    return (ViewAttributeDefImpl) getStructureDef().getAttributeDef(attrIndex);
  }

  /** The collection that holds the row in the given view object. */
  public QueryCollection getQueryCollection(ViewObjectImpl vo)
  {
    // The view object is not consulted; the row's own collection is returned for any view object.
    return getQueryCollection();
  }

  /** Whether the accessor's result depends on one of the changed attributes (by its bind parameters). */
  public boolean isRefreshRequired(ViewAccessorDef vaDef, String[] changedAttrs)
  {
    ArrayList params = vaDef.getBoundParameterList();
    // A null parameter list or null changed names means no refresh. For example, parameters [Dept]
    // with changed [Name, Dept] gives true.
    for (int i = 0; params != null && changedAttrs != null && i < changedAttrs.length; i++)
    {
      if (params.contains(changedAttrs[i]))
      {
        return true;
      }
    }
    return false;
  }

  /** Runs the accessor's row set of this row again. */
  public void refreshViewAccessor(ViewAccessorDef vaDef)
  {
    // The row set is read from the attribute named like the accessor. Anything other than a RowSet
    // is left alone.
    Object result = getExprVarVal(vaDef.getName());
    if (result instanceof oracle.jbo.RowSet)
    {
      ((oracle.jbo.RowSet) result).executeQuery();
    }
  }

  /** The rows of the list's view accessor on this row; null when the row has none. */
  protected RowSetIterator getListBindingRSI(ListBindingDef lbDef)
  {
    // The list's rows are the attribute named by the list view object name. A null definition or a
    // value that is not an iterator gives null.
    Object rs = (lbDef == null) ? null : getExprVarVal(lbDef.getListVOName());
    return (rs instanceof RowSetIterator) ? (RowSetIterator) rs : null;
  }

  protected ListBinding createListBinding(ListBindingDef lbDef, RowSetIterator rsi)
  {
    return new ListBinding();
  }
}
