package oracle.adf.model.bean;

import oracle.jbo.AttributeDef;
import oracle.jbo.server.ViewAttributeDefImpl;

/**
 * A dynamic attribute of a criteria value view object that stands for an attribute of the
 * criteria's view object.
 */
public class DCVCSubstAttrDef extends ViewAttributeDefImpl
{
  /**
   * The attribute of the criteria's view object that this one stands for; null until set.
   */
  private AttributeDef mExistingDef;

  public void setExistingDef(AttributeDef existingDef)
  {
    mExistingDef = existingDef;
  }

  public AttributeDef getExistingDef()
  {
    return mExistingDef;
  }

  /**
   * An attribute name only, which is not resolved here; null until set.
   */
  private String mTransientExpressionSource;

  /** The attribute of the row whose value the attribute's transient expression takes. */
  public void setTransientExpressionSourceHint(String attrName)
  {
    mTransientExpressionSource = attrName;
  }

  public String getTransientExpressionSourceHint()
  {
    return mTransientExpressionSource;
  }
}
