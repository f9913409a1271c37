package oracle.jbo;

/**
 * A named group of attributes.
 */
public interface Category
{
  /** What a category groups. */
  public enum CategoryType { ATTRIBUTE, VIEW_CRITERIA_ITEM }

  public String getName();
  public CategoryType getType();
  public double getFieldOrder(LocaleContext ctx);
  public String getHintValue(LocaleContext ctx, String hintName);

  /** A property (hint) of the category in the locale. */
  public default Object getProperty(String name, LocaleContext ctx)
  {
    // A property is the hint of that name; the argument order differs from getHintValue.
    return getHintValue(ctx, name);
  }

  public default String getTooltip(LocaleContext ctx)
  {
    return getHintValue(ctx, "TOOLTIP");
  }
}
