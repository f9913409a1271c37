/*
 * Builds the input component that edits the value of a quick query's current search criterion and
 * picks its kind from the criterion's attribute descriptor. createCriterionValue rejects a null
 * query and then dispatches through _getCriterionValueComponentType. That method uses the
 * attribute's declared component type if it is in the supported list. Otherwise it maps the
 * attribute's Java class name, and it falls back to inputText. Each builder makes a simple
 * component and binds its label, description, value and similar properties to EL expressions built
 * from the query's own value expression plus ".currentCriterion", so the component reads the
 * criterion at evaluation time instead of holding copied values. The two lookup tables are static,
 * are filled once in the static initializer and are only read after that.
 */
package oracle.adfinternal.view.faces.renderkit.rich.query;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.UISelectItems;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import oracle.adf.view.rich.component.rich.RichQuickQuery;
import oracle.adf.view.rich.component.rich.input.RichInputColor;
import oracle.adf.view.rich.component.rich.input.RichInputComboboxListOfValues;
import oracle.adf.view.rich.component.rich.input.RichInputDate;
import oracle.adf.view.rich.component.rich.input.RichInputListOfValues;
import oracle.adf.view.rich.component.rich.input.RichInputNumberSpinbox;
import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.adf.view.rich.component.rich.input.RichSelectBooleanCheckbox;
import oracle.adf.view.rich.component.rich.input.RichSelectItem;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.component.rich.input.RichSelectOneListbox;
import oracle.adf.view.rich.component.rich.input.RichSelectOneRadio;
import oracle.adf.view.rich.model.AttributeCriterion;
import oracle.adf.view.rich.model.AttributeDescriptor;
import oracle.adf.view.rich.model.ListOfValuesModel;
import oracle.adfinternal.view.faces.renderkit.rich.RichRenderUtils;

import org.apache.myfaces.trinidad.context.RenderingContext;

/**
 * Stateless holder of static factory helpers; every member is static, so the class is used without
 * an instance.
 */
public class QuickQueryUtils
{
    /**
     * Factory method used to create the criterion value components.
     **/
     public static UIComponent createCriterionValue(FacesContext context, 
                                                    RichQuickQuery query, 
                                                    AttributeCriterion attrCriterion,
                                                    String valueId)   
     {
      // A null query yields null instead of a component, so callers must handle a null result;
      // every later step reads the query's value expression, so it cannot proceed without one.
      if (query == null)
        return null;

      // attrCriterion and valueId are passed through unchecked; a null criterion is handled in the
      // dispatcher, not here.
      return _createCriterionValueByType(context, query, attrCriterion, valueId);  
     }

    /**
     * Factory method used to create the criterion value components depending on the attribute
     * component type.
     **/
     private static UIComponent _createCriterionValueByType(FacesContext context, RichQuickQuery query, 
                                                            AttributeCriterion attrCriterion,
                                                            String valueId)
     {
       UIComponent value = null;
       
        // With no criterion the dispatcher skips type detection; _createTextValue then returns a
        // disabled text field with no bindings.
        if (attrCriterion == null)
          value = _createTextValue(context,query, attrCriterion);                
        else {
          // Type detection calls getAttribute() without a null check, so a non-null criterion must
          // carry a non-null attribute here.
          AttributeDescriptor.ComponentType criterionCompType = _getCriterionValueComponentType(attrCriterion);

          // The chain compares enum identities in order; inputText and any other type reach the
          // final else and get a text field.
          if (criterionCompType == AttributeDescriptor.ComponentType.inputDate) 
            value = _createDateValue(context,query, attrCriterion);
          else if (criterionCompType == AttributeDescriptor.ComponentType.inputNumberSpinbox) 
            value = _createNumberValue(context,query, attrCriterion);
          else if (criterionCompType == AttributeDescriptor.ComponentType.inputColor) 
            value = _createColorValue(context,query);
          else if (criterionCompType == AttributeDescriptor.ComponentType.selectBooleanCheckbox) 
            value = _createSelectBooleanCheckbox(context,query);
          else if (criterionCompType == AttributeDescriptor.ComponentType.selectOneChoice) 
            value = _createSelectOneChoice(context,query, attrCriterion);
          else if (criterionCompType == AttributeDescriptor.ComponentType.selectOneListbox) 
            value = _createSelectOneListbox(context,query, attrCriterion);
          else if (criterionCompType == AttributeDescriptor.ComponentType.selectOneRadio) 
            value = _createSelectOneRadio(context,query, attrCriterion);
          else if (criterionCompType == AttributeDescriptor.ComponentType.inputListOfValues) 
            value = _createInputListOfValues(context,query, attrCriterion);
          else if (criterionCompType == AttributeDescriptor.ComponentType.inputComboboxListOfValues) 
            value = _createInputComboboxListOfValues(context,query, attrCriterion);
          else             
            value = _createTextValue(context,query, attrCriterion);
      } 
      
      // Every branch returns a newly constructed component, so value is non-null here and each
      // kind receives the caller's id the same way.
      value.setId(valueId);
      return value;                            
     }
    
    /**
     * Create Color Value component.
     **/
    private static UIComponent _createColorValue(FacesContext context, RichQuickQuery query)
    {
      // inputColor is only reached when the attribute declares it explicitly, because no data type
      // in the lookup map produces it.
      RichInputColor color = new RichInputColor();           
      color.setSimple(true);

      // Color.class is the expected type of the value expression, so EL coerces the criterion's
      // first value to a Color on read.
      _setCommonPropertyValueExpression(context,query,color,Color.class);
      _setCommonInputPropertyValueExpression(context,query,color);
      
      return color;    
    }

    
    /**
     * Create Number Value component.
     **/
    private static UIComponent _createNumberValue(FacesContext context, RichQuickQuery query, AttributeCriterion attrCriterion)
    {
      RichInputNumberSpinbox number = new RichInputNumberSpinbox();           
      number.setSimple(true);
    
      // Object.class means EL does no numeric coercion; conversion to the attribute's number type
      // relies on the converter set below, if any.
      _setCommonPropertyValueExpression(context,query,number,Object.class);
      _setCommonInputPropertyValueExpression(context,query,number);

      AttributeDescriptor attrDescriptor = attrCriterion.getAttribute();
      Converter conv = QueryUtils.__getConverterFromBinding(context, attrDescriptor);
      // Without a binding converter the component keeps its default conversion behaviour.
      if (conv != null)
        number.setConverter(conv);                  

      return number;    
    }

    /**
     * Create Date Value Component.
     **/
    private static UIComponent _createDateValue(FacesContext context, RichQuickQuery query, AttributeCriterion attrCriterion)
    {
      RichInputDate date = new RichInputDate();           
      date.setSimple(true);

      AttributeDescriptor attrDescriptor = attrCriterion.getAttribute();
      // The attribute's declared class drives coercion of the bound value; for example, an
      // attribute typed java.sql.Date gets a value expression expecting java.sql.Date.
      Class type = attrDescriptor.getType();
      
      // A null declared type falls back to Object so the value expression can still be created.
      if (type == null)
        type = Object.class;
        
      _setCommonPropertyValueExpression(context,query,date,type);
      _setCommonInputPropertyValueExpression(context,query,date);
      // Date and the text and list-of-values inputs get an autoComplete binding; the number
      // spinbox and color inputs do not.
      _setAutoCompleteInputPropertyValueExpression(context,query,date);
      
      
      Converter conv = QueryUtils.__getConverterFromBinding(context, attrDescriptor);
      if (conv != null)
        date.setConverter(conv);
        
      return date;    
    }


    /**
     * Create Select Boolean Checkbox Value component.
     **/
    private static UIComponent _createSelectBooleanCheckbox(FacesContext context, RichQuickQuery query)
    {
      RichSelectBooleanCheckbox select = new RichSelectBooleanCheckbox();
      select.setSimple(true);

      // The checkbox only gets the shared label, description and value bindings; it has no
      // placeholder, no autoComplete and no converter.
      _setCommonPropertyValueExpression(context,query,select,Boolean.class);
      
      return select;    
    }
    
    /**
     * Create Select One Listbox Value component.
     **/
    private static UIComponent _createSelectOneListbox(FacesContext context, RichQuickQuery query, 
                                                       AttributeCriterion attrCriterion)    
    {
      RichSelectOneListbox select = new RichSelectOneListbox();           
      select.setSimple(true);

      // Object.class keeps the selected item's value as is; type conversion is left to the binding
      // converter set below.
      _setCommonPropertyValueExpression(context,query, select, Object.class);
      
      
      // The items come from a UISelectItems child rather than from the component itself; its value
      // binds to modelList[0] of the current criterion, so the first model list supplies the
      // choices.
      UISelectItems selectItems = new UISelectItems();
      ValueExpression itemsVE = _createCriterionPropertyExpr(context,query, _ATTRIBUTE_MODELLIST_ITEM, List.class);
      selectItems.setValueExpression(RichSelectItem.VALUE_KEY.getName(), itemsVE);
      
      List<UIComponent> children = select.getChildren();
      children.add(selectItems);      

      Converter conv = QueryUtils.__getConverterFromBinding(context, attrCriterion.getAttribute());
      if (conv != null)
        select.setConverter(conv);

      return select;    
    }
    
    /**
     * Create Select One Radio Value component.
     **/
    private static UIComponent _createSelectOneRadio(FacesContext context, RichQuickQuery query, 
                                                     AttributeCriterion attrCriterion)
    {
      RichSelectOneRadio select = new RichSelectOneRadio();           
      select.setSimple(true);

      // Same binding pattern as the listbox: shared bindings with Object type, a UISelectItems
      // child bound to the first model list, then an optional converter.
      _setCommonPropertyValueExpression(context,query, select, Object.class);
      
      UISelectItems selectItems = new UISelectItems();
      ValueExpression itemsVE = _createCriterionPropertyExpr(context,query, _ATTRIBUTE_MODELLIST_ITEM, List.class);
      selectItems.setValueExpression(RichSelectItem.VALUE_KEY.getName(), itemsVE);
      
      List<UIComponent> children = select.getChildren();
      children.add(selectItems);      

      Converter conv = QueryUtils.__getConverterFromBinding(context, attrCriterion.getAttribute());
      if (conv != null)
        select.setConverter(conv);      

      return select;    
    }
    

    /**
     * Create Select One Choice Value component.
     **/
    private static UIComponent _createSelectOneChoice(FacesContext context, RichQuickQuery query,
                                                      AttributeCriterion attrCriterion)    
    {
      RichSelectOneChoice select = new RichSelectOneChoice();           
      select.setSimple(true);

      _setCommonPropertyValueExpression(context,query, select, Object.class);
      
      // Identical to the listbox and radio builders apart from the component class, so a change to
      // one usually belongs in all three.
      UISelectItems selectItems = new UISelectItems();
      ValueExpression itemsVE = _createCriterionPropertyExpr(context,query, _ATTRIBUTE_MODELLIST_ITEM, List.class);
      selectItems.setValueExpression(RichSelectItem.VALUE_KEY.getName(), itemsVE);
      
      List<UIComponent> children = select.getChildren();
      children.add(selectItems);      


      Converter conv = QueryUtils.__getConverterFromBinding(context, attrCriterion.getAttribute());
      if (conv != null)
        select.setConverter(conv);

      return select;    
    }
    
    /**
     * Create  Input List Of Values Value component.
     **/
    private static UIComponent _createInputListOfValues(FacesContext context, RichQuickQuery query,
                                                        AttributeCriterion attrCriterion)
    {
      RichInputListOfValues lov = new RichInputListOfValues();
      
      lov.setSimple(true);

      _setCommonPropertyValueExpression(context,query,lov,Object.class);
      _setCommonInputPropertyValueExpression(context,query,lov);
      _setAutoCompleteInputPropertyValueExpression(context,query,lov);
      
      // The popup title is a composite EL string: the translated prefix as literal text, a space,
      // then the label expression's source text, so the title follows the criterion label each
      // time it is evaluated.
      StringBuilder popupTitleEL = new StringBuilder();

      popupTitleEL.append(RenderingContext.getCurrentInstance().getTranslatedString(_VALUE_LOV_POPUP_TITLE));
      popupTitleEL.append(" ");

      // Only the expression string of labelVE is used; the ValueExpression object is discarded
      // once its text is appended.
      ValueExpression labelVE = _createCriterionPropertyExpr(context, query, _ATTRIBUTE_LABEL, String.class);
      
      popupTitleEL.append(labelVE.getExpressionString());

      ExpressionFactory expFact = context.getApplication().getExpressionFactory();
      ELContext elContext = context.getELContext();
      
      // Parsed as a String-typed expression so the literal prefix and the embedded label
      // expression are joined into one string result.
      ValueExpression popupTitleVE = expFact.createValueExpression(elContext, popupTitleEL.toString(), String.class);
      lov.setValueExpression(RichInputListOfValues.POPUP_TITLE_KEY.getName(), popupTitleVE);      

      // The list-of-values model binds to the first entry of the criterion's modelList, typed as
      // ListOfValuesModel.
      ValueExpression modelVE = _createCriterionPropertyExpr(context,query, _ATTRIBUTE_MODELLIST_ITEM, ListOfValuesModel.class);
      lov.setValueExpression(RichInputListOfValues.MODEL_KEY.getName(), modelVE);      
      
      Converter conv = QueryUtils.__getConverterFromBinding(context, attrCriterion.getAttribute());
      if (conv != null)
        lov.setConverter(conv);

      return lov;
    }
    
    
    /**
     * Create  Input Combobox List Of Values Value component.
     **/
    private static UIComponent _createInputComboboxListOfValues(FacesContext context, RichQuickQuery query,
                                                                AttributeCriterion attrCriterion)
    {      
        // Builds the same bindings as the plain list-of-values input: shared bindings,
        // placeholder, autoComplete, a composite popup title, model from modelList[0] and an
        // optional converter.
        RichInputComboboxListOfValues lov = new RichInputComboboxListOfValues();           
        lov.setSimple(true);

        _setCommonPropertyValueExpression(context,query,lov,Object.class);
        _setCommonInputPropertyValueExpression(context,query,lov);
        _setAutoCompleteInputPropertyValueExpression(context,query,lov);
        
 
        StringBuilder popupTitleEL = new StringBuilder();
        
        popupTitleEL.append(RenderingContext.getCurrentInstance().getTranslatedString(_VALUE_LOV_POPUP_TITLE));
        popupTitleEL.append(" ");
        ValueExpression labelVE = _createCriterionPropertyExpr(context, query, _ATTRIBUTE_LABEL, String.class);
        
        popupTitleEL.append(labelVE.getExpressionString());

        ExpressionFactory expFact = context.getApplication().getExpressionFactory();
        ELContext elContext = context.getELContext();
        
        ValueExpression popupTitleVE = expFact.createValueExpression(elContext, popupTitleEL.toString(), String.class);
        lov.setValueExpression(RichInputListOfValues.POPUP_TITLE_KEY.getName(), popupTitleVE);     
      
        ValueExpression modelVE = _createCriterionPropertyExpr(context,query, _ATTRIBUTE_MODELLIST_ITEM, ListOfValuesModel.class);
        lov.setValueExpression(RichInputListOfValues.MODEL_KEY.getName(), modelVE);      

        Converter conv = QueryUtils.__getConverterFromBinding(context, attrCriterion.getAttribute());
        if (conv != null)
          lov.setConverter(conv);


        return lov;
    }

    
    
    /**
     * Create Text Value component.
     **/
    private static UIComponent _createTextValue(FacesContext context, RichQuickQuery query, AttributeCriterion attrCriterion)
    {
        // Text is both the fallback for unsupported types and the component used when there is no
        // criterion at all.
        RichInputText textComp = new RichInputText();
        textComp.setSimple(true);

        // Bindings are added only when both the criterion and its attribute exist; a criterion
        // with a null attribute gives an enabled but unbound field, while a null criterion gives a
        // disabled one.
        if (attrCriterion != null)
        {
          AttributeDescriptor attrDesc = attrCriterion.getAttribute();

          if (attrDesc != null)
          {
            // String.class makes EL coerce the criterion's first value to text when the field
            // reads it.
            _setCommonPropertyValueExpression(context,query,textComp,String.class);
            _setCommonInputPropertyValueExpression(context,query,textComp);
            _setAutoCompleteInputPropertyValueExpression(context,query,textComp);
          }
        }
        else
          textComp.setDisabled(true);
                        
        return textComp;                
    }
    
    /**
     * Creates Common UIComponent Property Value Expressions.
     **/
    private static void _setCommonPropertyValueExpression(FacesContext context, RichQuickQuery query,
                                                          UIComponent valueComponent, Class expectedValueClassType)
    {
      // setValueExpression is keyed by property name, so the key names taken from RichInputText
      // also apply to the other component classes passed in here.
      ValueExpression shortDescVE = _createCriterionPropertyExpr(context,query, _ATTRIBUTE_SHORT_DESC, String.class);
      valueComponent.setValueExpression(RichInputText.SHORT_DESC_KEY.getName(), shortDescVE);
      
      ValueExpression labelVE = _createCriterionPropertyExpr(context,query, _ATTRIBUTE_LABEL, String.class);
      valueComponent.setValueExpression(RichInputText.LABEL_KEY.getName(), labelVE);      
      
      // The value binds to values[0] of the current criterion, so only the first operand value is
      // edited; expectedValueClassType sets the coercion target.
      ValueExpression valueVE = _createCriterionPropertyExpr(context,query, _ATTRIBUTE_VALUE, expectedValueClassType);
      valueComponent.setValueExpression(RichInputText.VALUE_KEY.getName(), valueVE);            
    }
    
    /**
     * Creates Common Input UIComponents Property Value Expressions.
     **/
    private static void _setCommonInputPropertyValueExpression(FacesContext context, RichQuickQuery query, UIComponent valueComponent)
    {      
      // Placeholder text comes from the attribute descriptor; the checkbox and select builders
      // never call this.
      ValueExpression placeholderVE = _createCriterionPropertyExpr(context,query, _ATTRIBUTE_PLACEHOLDER, String.class);
      valueComponent.setValueExpression(RichInputText.PLACEHOLDER_KEY.getName(), placeholderVE);      
    }
    
    /**
     * Creates Auto Complete Input UIComponents Property Value Expressions.
     **/
    private static void _setAutoCompleteInputPropertyValueExpression(FacesContext context, RichQuickQuery query, UIComponent valueComponent)
    {
      // The autoComplete setting is read from the attribute as a String.
      ValueExpression autoCompleteVE = _createCriterionPropertyExpr(context,query, _ATTRIBUTE_AUTOCOMPLETE, String.class);
      valueComponent.setValueExpression(RichInputText.AUTO_COMPLETE_KEY.getName(), autoCompleteVE);      
    }
    
    
    /**
       * Returns a value expression for a property of the current criterion.
       **/
    private static ValueExpression _createCriterionPropertyExpr(FacesContext context, RichQuickQuery quickQuery, 
                                                                String property, Class expectedType)
    {
        // Requires the query to have a value expression bound under its value key; without one,
        // getValueExpression returns null and this line throws.
        String descriptorEL = quickQuery.getValueExpression(RichQuickQuery.VALUE_KEY.getName()).getExpressionString();        
        // Strips the two leading delimiter characters and the closing brace, so it expects a
        // single deferred expression; for example "#{bindings.myQuery}" becomes
        // "bindings.myQuery".
        descriptorEL = descriptorEL.substring(2,descriptorEL.length()-1); 
        // Continuing the example, the base path becomes "bindings.myQuery.currentCriterion", and
        // RichRenderUtils combines it with property such as "attribute.label".
        StringBuilder varEL = new StringBuilder(descriptorEL).append(".currentCriterion");
        
        return RichRenderUtils.createValueExpression(context, varEL.toString(), property, expectedType);
    }
    
    
    
    /**
     * Returns AttributeDescriptor.ComponentType supported by the Quick Query implementation    
     **/
    private static AttributeDescriptor.ComponentType _getCriterionValueComponentType(AttributeCriterion attrCriterion)
    {
        // Reads the declared component type first; it takes priority over any mapping by data
        // type.
        AttributeDescriptor.ComponentType criterionCompType = attrCriterion.getAttribute().getComponentType();
            
        // If component type has not been defined, the supported data types
        // will try to define a suitable component type
        if (criterionCompType == null)
        {           
           // The lookup uses the exact fully qualified class name, so subclasses do not match; for
           // example an attribute of type java.lang.Integer finds no entry under
           // "java.lang.Number" and ends up as inputText. The declared type must be non-null on
           // this path.
           String classType = attrCriterion.getAttribute().getType().getName();
           criterionCompType = _supportedDataTypes.get(classType);
            
            // A class name missing from the map falls through to the inputText default.
            if (criterionCompType != null)
                 return criterionCompType;
        }
        // Validation is the component type is supported
        else if (_supportedCompTypes.contains(criterionCompType))
            return criterionCompType;

        // If not supported types has been detected, the default component type will be inputText
        return AttributeDescriptor.ComponentType.inputText;
    }
    
    
    /**
     * Resource key passed to getTranslatedString to get the popup title prefix; the translated
     * text, not the key, appears in the title.
     */
    private static final String _VALUE_LOV_POPUP_TITLE = "af_quickQuery.LABEL_VALUE_LOV_POPUP";
    
    /**
     * Paths below are relative to the current criterion; the attribute.* ones read the descriptor,
     * while values[0] and modelList[0] take the first element of each list.
     */
    private static final String _ATTRIBUTE_LABEL = "attribute.label";
    private static final String _ATTRIBUTE_SHORT_DESC = "attribute.description";
    private static final String _ATTRIBUTE_PLACEHOLDER = "attribute.placeholder";
    private static final String _ATTRIBUTE_AUTOCOMPLETE = "attribute.autoComplete";
    private static final String _ATTRIBUTE_VALUE = "values[0]";
    private static final String _ATTRIBUTE_MODELLIST_ITEM= "modelList[0]";
    
    // This map stores all the data types supported by the Quick Query and the related ComponentType
    private static HashMap<String, AttributeDescriptor.ComponentType> _supportedDataTypes = new HashMap<String, AttributeDescriptor.ComponentType>();
    
    // This list stores all the component types supported by the Quick Query 
    private static List<AttributeDescriptor.ComponentType> _supportedCompTypes = new ArrayList<AttributeDescriptor.ComponentType>();
    
    /**
     * Runs once at class initialization, before any factory call can read the tables. inputColor
     * appears only in the supported component list, so it is reachable only by explicit
     * declaration; an attribute typed java.awt.Color with no component type maps to inputText.
     */
    static 
    { 
       // Keys must be fully qualified class names because type detection looks them up with
       // Class.getName(); both date classes map to the date input.
       _supportedDataTypes.put("java.lang.Number", AttributeDescriptor.ComponentType.inputNumberSpinbox);
       _supportedDataTypes.put("java.util.Date", AttributeDescriptor.ComponentType.inputDate);
       _supportedDataTypes.put("java.sql.Date", AttributeDescriptor.ComponentType.inputDate);       
       _supportedDataTypes.put("java.lang.Boolean", AttributeDescriptor.ComponentType.selectBooleanCheckbox);
      
      
       // Only declared component types in this list are honoured; any other declared type is
       // replaced by inputText, even if a builder for it exists.
       _supportedCompTypes.add(AttributeDescriptor.ComponentType.selectBooleanCheckbox);
       _supportedCompTypes.add(AttributeDescriptor.ComponentType.selectOneChoice);
       _supportedCompTypes.add(AttributeDescriptor.ComponentType.selectOneListbox);
       _supportedCompTypes.add(AttributeDescriptor.ComponentType.selectOneRadio);
       _supportedCompTypes.add(AttributeDescriptor.ComponentType.inputDate);
       _supportedCompTypes.add(AttributeDescriptor.ComponentType.inputNumberSpinbox);
       _supportedCompTypes.add(AttributeDescriptor.ComponentType.inputText);
       _supportedCompTypes.add(AttributeDescriptor.ComponentType.inputListOfValues);
       _supportedCompTypes.add(AttributeDescriptor.ComponentType.inputComboboxListOfValues);
       _supportedCompTypes.add(AttributeDescriptor.ComponentType.inputColor);              
    }
    
}
