package oracle.adf.view.rich.model;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

  /** The criteria joined, by their keys. */
  public Map<String, Criterion> getCriterionMap()
  {
    // The insertion order keeps the criteria in list order. Keys go through String.valueOf, so a
    // null key becomes "null". When two criteria give the same key string, only the later one is
    // kept.
    Map<String, Criterion> map = new LinkedHashMap<String, Criterion>();
    for (Criterion criterion : getCriterionList())
      map.put(String.valueOf(getKey(criterion)), criterion);
    return map;
  }
}
