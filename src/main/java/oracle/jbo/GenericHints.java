package oracle.jbo;

/**
 * Hints for showing an object, in a locale.
 */
public interface GenericHints
{
  public String getLabel(LocaleContext ctx);
  public String getTooltip(LocaleContext ctx);
  /**
   * hintName picks one hint, and ctx picks the locale of its text.
   */
  public String getHintValue(LocaleContext ctx, String hintName);
}
