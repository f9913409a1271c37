// Stand-in for the metadata services object: a metadata object over its content.
package oracle.mds.core;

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

  public String getName()
  {
    return mContent.getMOName().getAbsoluteName();
  }

  @Override
  public String toString()
  {
    return "MDSObject(" + getName() + ")";
  }

  private final MDSObjectContent mContent;
}
