// Stand-in for the temporary view link accessor of a view definition.
package oracle.jbo.server;

public class TempViewLinkAccr
{

  public String mName;

  public String mViewLinkName;

  public String mType;

  public boolean mReversed;

  public boolean mFromCustomization;

  public boolean mRetain;

  public java.util.Map mProps;
}
