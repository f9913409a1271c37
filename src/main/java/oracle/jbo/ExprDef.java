package oracle.jbo;

/**
 * An expression of the expression language, as its owner defines it.
 */
public interface ExprDef
{
  /** Who may see a method that an expression defines. */
  public enum Visibility { Public, Protected, Private }

  /** Whether a method that an expression defines may be overridden by a subclass's expression. */
  public enum OverrideMode { NotOverridable, Overridable, Override }

  /**
   * One of Public, Protected or Private: who may call the method the expression defines.
   */
  public Visibility getVisibility();
}
