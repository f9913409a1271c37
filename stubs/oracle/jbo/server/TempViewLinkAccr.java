// Stand-in for the temporary view link accessor of a view definition.
package oracle.jbo.server;

public class TempViewLinkAccr
{

  public boolean mName;

  public Object mViewLinkName;

  public String mType;

  public boolean mReversed;

  public boolean mFromCustomization;

  public boolean mRetain;

  public Object mProps;
}
