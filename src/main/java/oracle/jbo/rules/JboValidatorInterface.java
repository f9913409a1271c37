package oracle.jbo.rules;

/**
 * A validation rule: it validates what the context holds, and throws when that is not valid.
 */
public interface JboValidatorInterface
{
  /**
   * A rule that finds the context valid returns normally.
   */
  public void validate(JboValidatorContext ctx);
}
