package oracle.adf.view.rich.util;

/**
 * The instance styles: the style classes and, by selector, the inline styles of one instance of
 * a component's part (such as a calendar activity).
 */
public abstract class InstanceStyles
{
  public abstract String[] getStyleClasses();

  public abstract String getInlineStyle(String selector);
}
