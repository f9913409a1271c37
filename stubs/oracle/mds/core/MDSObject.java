// Stand-in for the metadata services object: a metadata object over its content.
package oracle.mds.core;

import org.w3c.dom.Document;

public class MDSObject
  implements MetadataObject
{
  public MDSObject(MDSObjectContent content)
  {
    mContent = content;
  }

  public MDSObjectContent getMOContent()
  {
    return mContent;
  }

  public MDSInstance getMDSInstance()
  {
    return mContent.getMDSInstance();
  }

  public MOReference getReference()
  {
    return mContent.getMOReference();
  }

  public MOKey getMOKey()
  {
    return mKey != null ? mKey : new MOKey(mContent.getMOName());
  }

  void setMOKey(MOKey key)
  {
    mKey = key;
  }

  public Object getClientObject(Object key)
  {
    return content().getClientObject(key, Long.MIN_VALUE);
  }

  public void setClientObject(Object key, Object clientObject)
  {
    content().setClientObject(key, clientObject, Long.MIN_VALUE);
  }

  public void clearClientObjects(Object key)
  {
    content().clearClientObjects(key);
  }

  private MDSObjectContentImpl content()
  {
    return (MDSObjectContentImpl)mContent.getRealContent();
  }

  public String getName()
  {
    return mContent.getMOName().getAbsoluteName();
  }

  /**
   * @return the content's document, read in the context the content was handed out with
   */
  public Document getDocument()
  {
    MDSObjectContent real = mContent.getRealContent();
    return real instanceof CachedMOContent ?
      ((CachedMOContent)real).getDocument(mContent.getMDSContext()) : null;
  }

  public java.util.List<oracle.mds.mopart.MOPart> getRequestedParts()
  {
    return content().getParts();
  }

  @Override
  public String toString()
  {
    return "MDSObject(" + getName() + ")";
  }

  private final MDSObjectContent mContent;
  private MOKey mKey;
}
