package oracle.jbo.rules;

import oracle.jbo.AttributeDef;

/**
 * Hints of a validation rule: its name, the attributes whose change runs it, and whether it runs
 * when the transaction commits rather than at once.
 */
public interface JboValidatorHints extends JboValidatorInterface
{
  public String getName();

  public AttributeDef[] getTriggeringAttributeDefs();

  public String[] getTriggeringAttributeNames();

  public boolean isTransactionLevel();

  /** Marks the rule, and what it holds, new (to be written as a whole). */
  public void setNewRecurse(boolean isNew);
}
