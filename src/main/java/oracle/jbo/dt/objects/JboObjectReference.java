package oracle.jbo.dt.objects;

/**
 * A named reference to another object by its full name; the object is looked up in the
 * application when asked for, and the last one found is kept.
 */
public class JboObjectReference extends JboNamedObject
{
  protected String mObjectFullName;
  protected JboNamedObject mObject;
  protected JboNamedObject mObjectOwner;

  public JboObjectReference()
  {
  }

  public JboObjectReference(JboNamedObject object)
  {
    mObject = object;
    if (object != null)
    {
      // The reference takes the object's short name; the full name is what lookups use.
      setName(object.getName());
      mObjectFullName = object.getFullName();
    }
  }

  public void setObjectName(String fullName)
  {
    mObjectFullName = fullName;
    // Clears the cached object so the next lookup uses the new name.
    mObject = null;
  }

  public String getReferencedObjectFullName()
  {
    return mObjectFullName;
  }

  public void setObjectOwner(JboNamedObject owner)
  {
    mObjectOwner = owner;
  }

  public JboNamedObject getObjectOwner()
  {
    return mObjectOwner;
  }

  public JboBaseObject getOwningBaseObject()
  {
    return mObjectOwner != null ? mObjectOwner.getOwningBaseObject() : null;
  }

  /**
   * Looks the object up in the given application, or in the owner's when app is null.
   */
  public JboNamedObject getReferencedObject(JboApplication app)
  {
    // A cached object is returned without a new lookup, whatever app is given; with no full name
    // the cached value (possibly null) comes back without an exception.
    if (mObject == null && mObjectFullName != null)
    {
      if (app == null && getOwningBaseObject() != null)
        app = getOwningBaseObject().getApplication();
      if (app != null)
        mObject = app.findObjectByName(mObjectFullName);
      // When the lookup fails, the exception carries the full name as its message and this
      // reference as its object.
      if (mObject == null)
        throw new JboException(mObjectFullName, this, null);
    }
    return mObject;
  }

  public JboNamedObject getReferencedObjectNoException(JboApplication app)
  {
    try
    {
      return getReferencedObject(app);
    }
    catch (JboException ex)
    {
      return null;
    }
  }

  public String toString()
  {
    return getName();
  }
}
