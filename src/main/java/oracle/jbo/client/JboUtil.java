package oracle.jbo.client;

import oracle.jbo.AttributeHints;
import oracle.jbo.PropertyManager;

/**
 * Helpers of the client side of business components.
 */
public class JboUtil
{
  /** Hides the attribute (or variable) from generated user interfaces: its display hint is Hide. */
  public static void setAttributeDisplayHintToHide(PropertyManager attr)
  {
    // attr must not be null; only the display hint property is written.
    attr.setProperty(AttributeHints.ATTRIBUTE_DISPLAY_HINT, AttributeHints.ATTRIBUTE_DISPLAY_HINT_HIDE);
  }
}
