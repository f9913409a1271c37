/*
 * Holds named properties in a Hashtable that getProperties creates lazily, so getProperty and
 * removeProperty on an untouched holder return null or do nothing without allocating.
 */
package oracle.jbo.common;

import java.util.Hashtable;

import oracle.jbo.Properties;
import oracle.jbo.PropertyManager;

/**
 * A holder of named properties.
 */
public abstract class PropertiesHelper implements Properties, PropertyManager
{
  private Hashtable mProperties;

  public Object getProperty(String name)
  {
    return mProperties == null ? null : mProperties.get(name);
  }

  public Object refreshProperty(String name)
  {
    return getProperty(name);
  }

  public Hashtable getProperties()
  {
    if (mProperties == null)
    {
      mProperties = new Hashtable();
    }
    return mProperties;
  }

  /** Sets the property; a null value removes it. */
  public void setProperty(String name, Object value)
  {
    // Hashtable rejects null values, so a null removes the entry instead, and getProperty then
    // returns null.
    if (value == null)
    {
      removeProperty(name);
    }
    else
    {
      getProperties().put(name, value);
    }
  }

  public void removeProperty(String name)
  {
    if (mProperties != null)
    {
      mProperties.remove(name);
    }
  }
}
