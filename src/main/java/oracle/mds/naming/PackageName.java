package oracle.mds.naming;

/**
 * The name of a package (folder) in the metadata repository; "/" is the root package.
 */
public final class PackageName
  extends ResourceName
{
  private PackageName(String absoluteName)
  {
    super(absoluteName);
  }

  /**
   * @param absoluteName the package's absolute name, such as /a/b
   */
  public static PackageName createPackageName(String absoluteName)
    throws ReferenceException
  {
    // Unlike DocumentName.create, this accepts the root "/".
    return new PackageName(checkAbsolute(absoluteName));
  }

  /**
   * @param parent    the package holding the new package
   * @param localName the name of the package in its parent
   */
  public static PackageName createPackageName(PackageName parent, String localName)
    throws ReferenceException
  {
    // Under the root, "x" gives "/x"; under "/a" it gives "/a/x". An empty local name or one
    // containing "/" is refused.
    return new PackageName(join(parent.getAbsoluteName(), localName));
  }
}
