// Stand-in for a design-time object whose texts (labels, hints) are kept in a resource bundle: the
// bundle's entries in memory; it is read-only when its file cannot be written.
package oracle.jbo.dt.objects;

import oracle.javatools.resourcebundle.ResourceBundleWrapper;
import oracle.jbodt.common.ResourceOwner;

public class JboResourceObject extends JboBaseObject implements ResourceOwner
{
  protected ResourceBundleWrapper mBundleWrapper;
  protected java.io.File mBundleFile;

  /** The object's bundle; made when bCreate and there is none. */
  public ResourceBundleWrapper getResourceBundleWrapper(boolean bCreate)
  {
    if (mBundleWrapper == null && bCreate)
      mBundleWrapper = new ResourceBundleWrapper();
    return mBundleWrapper;
  }

  public boolean isBundleReadOnly()
  {
    return mBundleFile != null && mBundleFile.exists() && !mBundleFile.canWrite();
  }
}
