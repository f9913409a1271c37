/*
 * Fills an LOV element from an ADFBaseLOVModelProvider. It first copies the properties and may set
 * a table-driven base expression. Then it strips the element's children and sets its attributes
 * from the provider's expressions. Last, it appends a validator and, for number or date types, a
 * converter. Because canRebind accepts every element, bind can run again on an existing element,
 * and clearing the children first means a rebind replaces the child elements instead of adding
 * more.
 */
package oracle.adfdtinternal.view.rich.binding.binder;

import java.util.HashMap;
import java.util.Map;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.view.common.binding.creator.Binder;
import oracle.adfdt.view.common.binding.creator.CreationContext;
import oracle.adfdt.view.common.binding.provider.BindingResourceRegistry;
import oracle.adfdt.view.common.binding.provider.ModelProvider;
import oracle.adfdt.view.common.binding.utils.ADFBindingUtils;
import oracle.adfdtinternal.view.rich.binding.provider.ADFBaseLOVModelProvider;
import oracle.adfdtinternal.view.rich.binding.util.QueryLovBindingUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ADFLOVBinder implements Binder
{
  public ADFLOVBinder()
  {
    super();
  }

  public void bind(ADFDesignTimeContext dtContext,
    CreationContext creationContext, ModelProvider modelProvider,
    Node insertionSubtreeRoot, Element root, Map properties)
  {
    // Any other provider type makes this cast throw ClassCastException.
    ADFBaseLOVModelProvider lovModel = (ADFBaseLOVModelProvider)modelProvider;
    // A null map becomes an empty one so later lookups work; a non-null map is copied so the
    // caller's map is never changed here.
    if (properties == null)
    {
      properties = new HashMap();
    }
    else
    {
      properties = new HashMap(properties);
    }
    boolean isJsf = ADFBindingUtils.hasProperty(properties, "jsf");
    QueryLovBindingUtils.findProperNamespace(isJsf);

    String baseExpr =
      ADFBindingUtils.getProperty(properties, "primitive:baseExpression");
    if (baseExpr != null)
      lovModel.setTableDrivenBaseExpression(baseExpr);

    Document document = root.getOwnerDocument();
    // remove all existing children
    Node childNode = root.getFirstChild();
    // The next sibling is saved before removal because a removed node no longer has siblings, so
    // the loop could not continue from it.
    while (childNode != null)
    {
      Node nextSiblingNode = childNode.getNextSibling();
      root.removeChild(childNode);
      childNode = nextSiblingNode;
    }

    root.setAttributeNS(null, "id", lovModel.getLOVId());
    // The title is the resource text, or "Search and Select: " when the resource is missing,
    // followed directly by the label expression.
    root.setAttributeNS(null, "popupTitle",
            getPopupTitle() + lovModel.getLabelExpression());
    root.setAttributeNS(null, "value", 
            lovModel.getExpression("inputValue"));
    root.setAttributeNS(null, "label", 
            lovModel.getLabelExpression());
    root.setAttributeNS(null, "model", 
            lovModel.getExpression("listOfValuesModel"));
    root.setAttributeNS(null, "required", 
            lovModel.getRequiredExpression());
    root.setAttributeNS(null, "columns", 
            lovModel.getColumnsExpression());
    root.setAttributeNS(null, "shortDesc", 
            lovModel.getShortDescExpression());
    // autoSubmit is written only when true; a false value adds no attribute.
    if (lovModel.getAutoSubmitValue())
      root.setAttributeNS(null, "autoSubmit", "true");
    

    // The validator is always appended before any converter, so it comes first among the new
    // children.
    _createValidator(dtContext, document, root, lovModel);

    _createConverter(dtContext, document, root, lovModel);

  }

  public boolean canRebind(Node insertionSubtreeRoot, Element root)
  {
    return true;
  }

  /**
   * Subclasses can override this to change the title prefix.
   */
  protected String getPopupTitle()
  {
    return BindingResourceRegistry.getBindingResource("br_lov_search_and_select", "Search and Select: ");
  }

  private Element _createValidator(ADFDesignTimeContext dtContext, 
                                  Document document, Element root,
                                  ADFBaseLOVModelProvider lovModel)
  {

    // A JSF core validator whose binding attribute holds the provider's validator expression.
    Element validator = document.createElementNS(
                  "http://java.sun.com/jsf/core", "validator");
    validator.setAttributeNS(null, "binding",
                             lovModel.getExpression("validator"));
    // prepareAppendElement is called before each appendChild in this class.
    dtContext.prepareAppendElement(root, validator);
    root.appendChild(validator);

    return validator;
  }

  private Element _createConverter(ADFDesignTimeContext dtContext, 
                                   Document document, Element root,
                                   ADFBaseLOVModelProvider lovModel)
  {
    Element converter = null;
    String dataType = lovModel.getConversionDataType();
    // Number types are checked first and get convertNumber, date types get convertDateTime, and
    // any other type gets no converter, so the method returns null.
    if (QueryLovBindingUtils.isNumberDataType(dataType))
    {
      converter = document.createElementNS(
                "http://xmlns.oracle.com/adf/faces/rich", "convertNumber");
      // Grouping is turned off, so 1234 is formatted without a group separator.
      converter.setAttributeNS(null, "groupingUsed", "false");
      converter.setAttributeNS(null, "pattern",
                              lovModel.getPatternExpression());
      dtContext.prepareAppendElement(root, converter);
      root.appendChild(converter);
    }
    else if (QueryLovBindingUtils.isDateDataType(dataType))
    {
      converter = document.createElementNS("http://xmlns.oracle.com/adf/faces/rich", "convertDateTime");
      converter.setAttributeNS(null, "pattern", lovModel.getPatternExpression());
      dtContext.prepareAppendElement(root, converter);
      root.appendChild(converter);
    }

    return converter;
  }
}
