package oracle.adf.view.rich.model;

import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;

import org.apache.myfaces.trinidad.change.ComponentChangeFilter;

/**
 * The model of a query: its name and criteria.
 */
public abstract class QueryDescriptor
{
  public abstract String getName();

  /** The modes a query panel shows its criteria in. */
  public enum QueryMode
  {
    BASIC,
    ADVANCED
  }

  /** The criteria of the query. */
  public abstract ConjunctionCriterion getConjunctionCriterion();

  /** The hints of the query's presentation: "mode", "default", "showInList", "immutable", ... */
  public abstract Map<String, Object> getUIHints();

  /** Adds a criterion on the attribute of the name. */
  public abstract void addCriterion(String name);

  public abstract void removeCriterion(Criterion criterion);

  /**
   * Goes through removeCriterion one criterion at a time, in list order, so an override of
   * removeCriterion applies to each one.
   */
  public void removeCriteria(List<Criterion> criteria)
  {
    for (Criterion criterion : criteria)
      removeCriterion(criterion);
  }

  /**
   * Switches the criteria between the BASIC and ADVANCED presentation.
   */
  public abstract void changeMode(QueryMode mode);

  /** The criterion a quick query searches on. */
  public abstract AttributeCriterion getCurrentCriterion();

  public abstract void setCurrentCriterion(AttributeCriterion criterion);

  /** The filter of the query component's changes to persist; none by default. */
  public ComponentChangeFilter getComponentChangeFilter(UIComponent query)
  {
    return null;
  }
}
