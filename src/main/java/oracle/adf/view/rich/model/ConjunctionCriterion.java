package oracle.adf.view.rich.model;

import java.util.List;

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

  /** How the criteria are joined. */
  public abstract Conjunction getConjunction();

  public abstract void setConjunction(Conjunction conjunction);

  /** The criteria joined, in order. */
  public abstract List<Criterion> getCriterionList();

  /** The key that names a criterion in this conjunction. */
  public abstract Object getKey(Criterion criterion);

  /** The criterion a key names. */
  public abstract Criterion getCriterion(Object key);
}
