package oracle.jbo.common;

import java.util.Hashtable;

import oracle.jbo.PropertyManager;

/**
 * An object with a name, a place under a parent (its full name is the parent's full name and its
 * own, joined by a dot) and named properties.
 */
public class NamedObjectImpl implements PropertyManager
{
  protected String mObjName;
  protected String mFullName;
  private NamedObjectImpl mParent;
  private Hashtable<String, Object> mProperties;

  public NamedObjectImpl()
  {
  }

  public NamedObjectImpl(String name, NamedObjectImpl parent)
  {
    mObjName = name;
    mParent = parent;
  }

  public String getName()
  {
    return mObjName;
  }

  public void setName(String name)
  {
    mObjName = name;
    // Clears any full name set explicitly, so getFullName builds it again from the parent.
    mFullName = null;
  }

  public NamedObjectImpl getParent()
  {
    return mParent;
  }

  public void setParent(NamedObjectImpl parent)
  {
    mParent = parent;
    // The parent is part of the full name, so any full name that was set is cleared.
    mFullName = null;
  }

  public String getFullName()
  {
    // A name set through setFullName wins over the parent chain.
    if (mFullName != null)
    {
      return mFullName;
    }
    String parentName = mParent != null ? mParent.getFullName() : null;
    // The built name is not kept, so renaming an ancestor shows at once; a parent with an empty
    // full name adds no leading dot.
    return (parentName != null && parentName.length() > 0) ? parentName + "." + mObjName : mObjName;
  }

  public void setFullName(String fullName)
  {
    mFullName = fullName;
  }

  public Object getProperty(String name)
  {
    return getRawPropertyValue(name);
  }

  /** The property as read in the given locale context; values are held once, for every locale. */
  public Object getProperty(String name, oracle.jbo.LocaleContext locale)
  {
    return getProperty(name);
  }

  public void setProperty(String name, Object value)
  {
    setRawPropertyValue(name, value);
  }

  public void removeProperty(String name)
  {
    if (mProperties != null)
    {
      mProperties.remove(name);
    }
  }

  public Object refreshProperty(String name)
  {
    return getProperty(name);
  }

  public Hashtable getProperties()
  {
    if (mProperties == null)
    {
      mProperties = new Hashtable<>();
    }
    return mProperties;
  }

  /** The value stored on this object itself, without any default or inherited value. */
  public Object getRawPropertyValue(String name)
  {
    // A read does not create the table, so an object without properties allocates nothing.
    return mProperties == null ? null : mProperties.get(name);
  }

  /** Stores the value on this object; a null value removes it. */
  public void setRawPropertyValue(String name, Object value)
  {
    if (value == null)
    {
      // Null removes the entry, because Hashtable rejects null values.
      removeProperty(name);
      return;
    }
    getProperties().put(name, value);
  }

  public String toString()
  {
    return getFullName();
  }

  /** Sets the property; values are held once, for every locale context. */
  public void setProperty(String name, Object value, oracle.jbo.LocaleContext locale)
  {
    setProperty(name, value);
  }
}
