package oracle.mds.naming;

/**
 * The name of a resource in the metadata repository: a package or a document, addressed by its
 * absolute name ("/" for the root package, "/a/b" for a package, "/a/b/c.xml" for a document).
 */
public abstract class ResourceName
{
  ResourceName(String absoluteName)
  {
    mAbsoluteName = absoluteName;
  }

  /**
   * @return the absolute name, starting with "/"
   */
  public String getAbsoluteName()
  {
    return mAbsoluteName;
  }

  /**
   * @return the last segment of the absolute name ("" for the root package)
   */
  public String getLocalName()
  {
    // For "/a/b/c.xml" this gives "c.xml"; for the root it gives "", since nothing follows the
    // slash.
    return mAbsoluteName.substring(mAbsoluteName.lastIndexOf('/') + 1);
  }

  /**
   * @return the absolute name of the package holding this resource, or null for the root
   */
  public String getParentAbsoluteName()
  {
    if ("/".equals(mAbsoluteName))
    {
      return null;
    }
    int slash = mAbsoluteName.lastIndexOf('/');
    // For "/a" the slash is at index 0, so the parent is the root "/"; for "/a/b" the parent is
    // "/a".
    return slash == 0 ? "/" : mAbsoluteName.substring(0, slash);
  }

  @Override
  public boolean equals(Object o)
  {
    // Requires the same class, so a DocumentName and an MOName with the same path are not equal.
    return o != null && o.getClass() == getClass()
      && mAbsoluteName.equals(((ResourceName)o).mAbsoluteName);
  }

  @Override
  public int hashCode()
  {
    return mAbsoluteName.hashCode();
  }

  @Override
  public String toString()
  {
    return mAbsoluteName;
  }

  /**
   * Joins a package name and a local name, checking the local name holds no "/" and is not
   * empty.
   */
  static String join(String packageName, String localName)
    throws ReferenceException
  {
    // The local name is checked before the package, so the error shows the joined text; a null
    // package shows as "null".
    if (localName == null || localName.length() == 0 || localName.indexOf('/') >= 0)
    {
      throw new InvalidReferenceException(String.valueOf(packageName) + "/" + localName);
    }
    String pkg = checkAbsolute(packageName);
    // Avoids a double slash under the root: "/" joined with "x" gives "/x".
    return "/".equals(pkg) ? "/" + localName : pkg + "/" + localName;
  }

  /**
   * Checks an absolute name: it starts with "/", has no empty segment and no trailing "/" (but
   * the root "/").
   */
  static String checkAbsolute(String name)
    throws ReferenceException
  {
    if (name == null || name.length() == 0)
    {
      throw new InvalidReferenceException(name);
    }
    // For example, "a/b", "/a//b" and "/a/" are refused, while "/" and "/a" pass.
    if (!name.startsWith("/") || name.indexOf("//") >= 0
        || (name.length() > 1 && name.endsWith("/")))
    {
      throw new InvalidReferenceException(name);
    }
    return name;
  }

  private final String mAbsoluteName;
}
