// Stand-in for the design-time object model's named-object base: a name, its owner and the
// name checks, with the members that the model's callers use.
package oracle.jbo.dt.objects;

import javax.lang.model.SourceVersion;

public class JboNamedObject implements Cloneable
{
  protected String name;

  public JboNamedObject()
  {
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  /**
   * A contained object is named after its owner: owner full name, a dot, own name.
   */
  public String getFullName()
  {
    JboBaseObject owner = getOwningBaseObject();
    if (owner == null || owner == this)
      return name;
    return owner.getFullName() + '.' + name;
  }

  /**
   * The base object (one with its own XML file) this object belongs to.
   */
  public JboBaseObject getOwningBaseObject()
  {
    return null;
  }

  public void rename(String newName)
  {
    if (!isValidName(newName, true, true, true, true))
      JboException.throwException(JboUtil.getIllegalNameErrorMessage(newName), this, null);
    setName(newName);
  }

  /**
   * Checks a proposed name: not empty, a Java identifier (when bIdentifier), no Java keyword
   * (bJavaReserved), no SQL reserved word (bSQLReserved) and no reserved Windows file name
   * (bWindowsReserved).
   */
  public boolean isValidName(String testName, boolean bSQLReserved, boolean bJavaReserved,
                             boolean bIdentifier, boolean bWindowsReserved)
  {
    if (testName == null || testName.length() == 0)
      return false;
    if (bIdentifier && !SourceVersion.isName(testName.replace('$', '_')) && !SourceVersion.isKeyword(testName))
      return false;
    if (bJavaReserved && SourceVersion.isKeyword(testName))
      return false;
    JboBaseObject owner = getOwningBaseObject();
    if (bSQLReserved && JboUtil.isSQLReservedWord(owner != null ? owner.getApplication() : null, testName))
      return false;
    if (bWindowsReserved && JboUtil.isWindowsReservedName(testName))
      return false;
    return true;
  }

  public JboNamedObject cloneObject()
  {
    try
    {
      return (JboNamedObject) clone();
    }
    catch (CloneNotSupportedException ex)
    {
      throw new JboException(ex.getMessage(), this, ex);
    }
  }

  public void copyToThis(JboNamedObject srcObject)
  {
    setName(srcObject.getName());
  }

  public String toString()
  {
    return name;
  }

  /** Reads the object from its element of the owner's XML definition: its name. */
  protected void readFromXML(oracle.jbo.mom.xml.DefElement elem, JboBaseObject owner)
  {
    setName(elem.readString("Name"));
  }
}
