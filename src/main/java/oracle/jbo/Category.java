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
}
