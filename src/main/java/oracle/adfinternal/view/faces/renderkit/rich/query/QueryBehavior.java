package oracle.adfinternal.view.faces.renderkit.rich.query;

import java.util.List;

import javax.faces.component.UIComponent;

import oracle.adf.view.rich.component.rich.RichQuery;
import oracle.adf.view.rich.model.AttributeCriterion;
import oracle.adf.view.rich.model.Criterion;
import oracle.adf.view.rich.model.QueryDescriptor;

/**
 * What the query panel's info facet shows: the instruction on required fields and the one on
 * indexed fields.
 */
public final class QueryBehavior
{
  private QueryBehavior()
  {
  }

  /**
   * [0]: some criterion of the query is on a required attribute; [1]: some criterion is on an
   * indexed attribute.
   */
  public static boolean[] shouldShowInstructionText(RichQuery query)
  {
    // Both flags start false, which is also the answer when there is no value, no conjunction or
    // no criterion list.
    boolean[] show = new boolean[2];
    QueryDescriptor descriptor = query.getValue();
    if (descriptor == null || descriptor.getConjunctionCriterion() == null)
      return show;
    List<Criterion> criteria = descriptor.getConjunctionCriterion().getCriterionList();
    if (criteria == null)
      return show;
    for (Criterion criterion : criteria)
    {
      // Only attribute criteria count. Other criterion types never set either flag.
      if (criterion instanceof AttributeCriterion)
      {
        AttributeCriterion attrCriterion = (AttributeCriterion)criterion;
        show[0] |= attrCriterion.getRequired() == AttributeCriterion.RequiredType.REQUIRED;
        // A flag stays true once set, so one matching criterion is enough. Every attribute
        // criterion must have an attribute.
        show[1] |= attrCriterion.getAttribute().isIndexed();
      }
    }
    return show;
  }

  /** Shows the info facet while either instruction applies. */
  public static void refreshInfoFacet(RichQuery query, UIComponent info)
  {
    boolean[] show = shouldShowInstructionText(query);
    info.setRendered(show[0] || show[1]);
  }
}
