package oracle.adf.view.rich.model;

/**
 * Criteria joined by a conjunction.
 */
public abstract class ConjunctionCriterion extends Criterion
{
  /**
   * How the criteria are joined; NONE when the query shows no conjunction.
   */
  public enum Conjunction
  {
    AND,
    OR,
    NONE
  }
}
