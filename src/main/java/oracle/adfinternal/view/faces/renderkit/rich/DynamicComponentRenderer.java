/*
 * Renders a dynamic component by handing each rendering phase to a concrete input renderer chosen
 * from the component's declared component type. getDelegatedRenderer maps that type to a renderer,
 * building it on first use and keeping it in a per-instance cache keyed by type. Encoding,
 * decoding, conversion, event broadcast, child iteration and the client constructor all go through
 * that lookup. For six selection-list types the lookup also adds a UISelectItems child built from
 * the attribute model, so the delegate finds its options among the component's children. When no
 * renderer is found, decoding, conversion and child iteration fall back to the base RichRenderer,
 * broadcast does nothing, and the client constructor is null.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.UISelectItems;
import javax.faces.context.FacesContext;
import javax.faces.event.FacesEvent;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.activedata.ActiveComponentContext;
import oracle.adf.view.rich.component.rich.RichDynamicComponent;
import oracle.adf.view.rich.component.rich.input.RichInputComboboxListOfValues;
import oracle.adf.view.rich.component.rich.input.RichInputDate;
import oracle.adf.view.rich.component.rich.input.RichInputListOfValues;
import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.adf.view.rich.component.rich.input.RichSelectBooleanCheckbox;
import oracle.adf.view.rich.component.rich.input.RichSelectBooleanRadio;
import oracle.adf.view.rich.component.rich.input.RichSelectManyCheckbox;
import oracle.adf.view.rich.component.rich.input.RichSelectManyChoice;
import oracle.adf.view.rich.component.rich.input.RichSelectManyListbox;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.component.rich.input.RichSelectOneListbox;
import oracle.adf.view.rich.component.rich.input.RichSelectOneRadio;
import oracle.adf.view.rich.model.AttributeDescriptor;
import oracle.adf.view.rich.model.BaseAttributeDescriptor;
import oracle.adf.view.rich.model.Descriptor;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.context.RenderingContext;

/**
 * Each instance holds its own renderer cache, so two instances of this class build and keep
 * separate delegates for the same component type.
 */
public class DynamicComponentRenderer extends RichRenderer{
  public DynamicComponentRenderer() {
    // Binds to the dynamic component's bean type; the second constructor lets a caller supply a
    // different type.
    super(RichDynamicComponent.TYPE);
  }
  
  public DynamicComponentRenderer(FacesBean.Type type) {
    super(type);
  }
  
  @Override
  protected void findTypeConstants(FacesBean.Type type, ClientMetadata metadata){
    // Adds no constants of its own and only passes the type and metadata to the base class.
    super.findTypeConstants(type, metadata);
  }
    
  protected void encodeAll(FacesContext context, 
                         RenderingContext arc, 
                         UIComponent   component,
                         ClientComponent client,
                         FacesBean     bean) throws IOException{
    
    // The delegate is looked up again on every encode, which also gives select types a chance to
    // receive their UISelectItems child before the delegate writes any markup.
    LabeledInputRenderer delegatedRenderer = getDelegatedRenderer(component);
    delegateRenderer(context, arc, component, delegatedRenderer);  
  }

  public void broadcast(UIXComponent component, FacesEvent event){
    LabeledInputRenderer delegatedRenderer = 
            getDelegatedRenderer((UIComponent)component);
    // A component whose type has no delegate gets no broadcasting at all, because nothing is
    // passed on to the base class here.
    if(delegatedRenderer != null){
       delegatedRenderer.broadcast(component, event);
    }
  }
  
  /**
   * Gets the converted value for the component
   */
  @Override
  public Object getConvertedValue(FacesContext context,
                                  UIComponent  component,
                                  Object       submittedValue)
  {
    // Conversion uses the delegate, so the submitted value is converted as the concrete component
    // type would convert it; with no delegate the base renderer converts it.
    RichRenderer delegatedRenderer =
            getDelegatedRenderer((UIComponent)component);
    if(delegatedRenderer != null){
      return delegatedRenderer.getConvertedValue(context,
                                                 component,
                                                 submittedValue);
    }
    return super.getConvertedValue(context, component, submittedValue);
  }
  
  @Override
  public void decodeInternal(FacesContext context,
                             UIComponent component, 
                             String clientId)
  {
    // Decoding follows the same rule as conversion: the delegate reads the request for a supported
    // type, otherwise the base renderer does.
    RichRenderer delegatedRenderer =
            getDelegatedRenderer((UIComponent)component);
    if(delegatedRenderer != null){
      delegatedRenderer.decodeInternal(context, component, clientId);
    }else{
      super.decodeInternal(context, component, clientId);
    }
  }
  
  protected String getClientConstructor(){
    //get client constructor from the active component
    String clientConstructor = null;
    // This method receives no component argument, so the component currently being rendered is
    // taken from the top of the active component context.
    ActiveComponentContext activeContext = 
      ActiveComponentContext.getActiveComponentContext();
    
    UIComponent component = activeContext.peekComponent();
    LabeledInputRenderer delegatedRenderer = null;
    if(component instanceof RichDynamicComponent){
      RichDynamicComponent dynamicComponent = 
              (RichDynamicComponent)component;
      
      if(dynamicComponent != null){
        delegatedRenderer  =
                getDelegatedRenderer((UIComponent)dynamicComponent);
        // getDelegatedRenderer returns null for unsupported types, which leaves the constructor null.
        if(delegatedRenderer != null){
          clientConstructor = delegatedRenderer.getClientConstructor();
        }

      }
    }else{
      // Reached when the active component is not a dynamic component; the warning carries its id
      // and the method returns null.
      _LOG.severe("EXC_DYNAMIC_COMPONENT_NOT_SUPPORTED_TYPE",
                  new Object[] {component.getId()}) ;
    }
   
    return clientConstructor;
  }

  /**
   * This gets the delegated renderer based on the input component.
   * Select items are created from the attribute model for selection
   * list components when the component has no children yet.
   * @param component the dynamic component
   * @return the renderer for the component's type, or null if unsupported
   */
  public LabeledInputRenderer getDelegatedRenderer(UIComponent component){
    //The renderer being delegated to
    LabeledInputRenderer delegatedRenderer = null;
    
    // Any component that is not a dynamic component yields null without reading or changing the
    // cache.
    if(component instanceof RichDynamicComponent){
      if(component != null){
        
        RichDynamicComponent dynamicComponent = (RichDynamicComponent)component;
               
        AttributeDescriptor.ComponentType componentType = 
          dynamicComponent.getComponentType();
        
        // Map.get returns null both for a missing type and for a cached null, so an unsupported
        // type falls through to the switch on every lookup and logs its warning each time.
        delegatedRenderer = 
          (LabeledInputRenderer)_delegatedRenderers.get(componentType);
        
        if(delegatedRenderer != null){
          // The renderer is shared by every component of this type, but each dynamic component
          // needs its own UISelectItems child, so a second selectOneChoice that hits the cache
          // still gets its items here. The switch below lists the same six types by hand, so a new
          // select type must be added in both places.
          if(_SELECT_COMPONENTS_WITH_CHILDREN.contains(componentType)){
            _checkAndcreateSelectItemsFromModel(dynamicComponent);
          }
          //using cached version
          return delegatedRenderer;
        }
        
        // Select types among the six listed below get their select items added before their
        // renderer is created and cached.
        switch(componentType){
          case inputText:
            delegatedRenderer = new InputTextRenderer(RichInputText.TYPE);
            break;
          case inputDate:
            delegatedRenderer = new InputDateRenderer(RichInputDate.TYPE);
            break;
          case inputListOfValues:
            delegatedRenderer = 
              new InputListOfValuesRenderer(RichInputListOfValues.TYPE);
            break;
          case selectOneChoice:
            _checkAndcreateSelectItemsFromModel(dynamicComponent);
            delegatedRenderer = new SelectOneChoiceRenderer(RichSelectOneChoice.TYPE);
            break;
          case selectManyChoice:
            _checkAndcreateSelectItemsFromModel(dynamicComponent);
            delegatedRenderer = 
              new SelectManyChoiceRenderer(RichSelectManyChoice.TYPE);
            break;
          case selectOneListbox:
            _checkAndcreateSelectItemsFromModel(dynamicComponent);
            delegatedRenderer = 
              new SelectOneListboxRenderer(RichSelectOneListbox.TYPE);
            break;
          case selectManyListbox:
            _checkAndcreateSelectItemsFromModel(dynamicComponent);
            delegatedRenderer = 
              new SelectManyListboxRenderer(RichSelectManyListbox.TYPE);
            break;
          case selectOneRadio:
            _checkAndcreateSelectItemsFromModel(dynamicComponent);
            delegatedRenderer = 
              new SelectOneRadioRenderer(RichSelectOneRadio.TYPE);
            break;
          case selectBooleanRadio:
            delegatedRenderer = 
              new SelectBooleanRadioRenderer(RichSelectBooleanRadio.TYPE);
            break;
          case selectBooleanCheckbox:
            delegatedRenderer = 
              new SelectBooleanCheckboxRenderer(RichSelectBooleanCheckbox.TYPE);
            break;
          case selectManyCheckbox:
            _checkAndcreateSelectItemsFromModel(dynamicComponent);
            delegatedRenderer = 
              new SelectManyCheckboxRenderer(RichSelectManyCheckbox.TYPE);
            break;
          case inputComboboxListOfValues:
            delegatedRenderer = 
              new InputComboboxListOfValuesRenderer(RichInputComboboxListOfValues.TYPE);
            break;
          // An unsupported type leaves the renderer null, and that null is still stored in the
          // cache below.
          default:
            _LOG.severe("EXC_DYNAMIC_COMPONENT_NOT_SUPPORTED_TYPE",
                        new Object[] {dynamicComponent.getComponentType()}) ;
            break;
        }
        // Concurrent misses for one type may each build a renderer; the synchronized map keeps
        // each put whole, and the last renderer put is the one that stays cached.
        _delegatedRenderers.put(componentType, delegatedRenderer);
      }      
    }
    return delegatedRenderer;
  }
  
  /**
   * Adds at most one UISelectItems child, and only to a component with no children at all, so
   * repeated lookups don't duplicate options: the first lookup finds 0 children and adds one, the
   * next finds 1 and returns at once. When the descriptor is not a BaseAttributeDescriptor or its
   * model is not a List, nothing is added and the check runs again on later lookups.
   */
  private void _checkAndcreateSelectItemsFromModel(RichDynamicComponent dynamicComponent){
    //Only create select items when the dynamic component has no children yet
    if(dynamicComponent.getChildCount() == 0){
      FacesContext context = FacesContext.getCurrentInstance();
      
      Descriptor attrDescriptor = dynamicComponent.getAttributeModel();
      
      if(attrDescriptor != null && 
         attrDescriptor instanceof BaseAttributeDescriptor){
        
        Object model = 
          ((BaseAttributeDescriptor)attrDescriptor).getModel();
        
        if(model instanceof List){
          UISelectItems selectItems = new UISelectItems();

          ValueExpression attrModelVE = 
            dynamicComponent.getValueExpression(RichDynamicComponent.ATTRIBUTE_MODEL_KEY.getName());
          // When the attribute model is bound by an expression, the select items get a List-typed
          // expression built by RichRenderUtils from that binding and the property name model, so
          // the options come from the binding each time the expression is evaluated.
          if(attrModelVE != null){
            //Get the model on the UISelectItems
            selectItems.setValueExpression("value", 
                                           RichRenderUtils.createValueExpression(context, 
                                                                                 attrModelVE, 
                                                                                 "model",
                                                                                 List.class)); 
          }else{
            // Without a binding, the list object read from the descriptor above is set as the
            // value directly.
            selectItems.setValue(model);
            }
          //add some selectitems
          dynamicComponent.getChildren().add(selectItems);
        }
      }
    }
  }
  
  /**
   * Returns the rendered facets and children as the delegated renderer sees them.
   */
  @Override
  public Iterator<UIComponent> getRenderedFacetsAndChildren(FacesContext context, UIComponent component){
    // Facets and children are listed the way the delegate sees them when one exists, otherwise the
    // way the base renderer sees them.
    RichRenderer delegatedRenderer =
            getDelegatedRenderer((UIComponent)component);
    if(delegatedRenderer != null){
      return 
      delegatedRenderer.getRenderedFacetsAndChildren(context, component);
    }
    return super.getRenderedFacetsAndChildren(context, component);
  }
  
  //a cache of the delegated renderers based on componentType.
  private volatile Map<AttributeDescriptor.ComponentType, LabeledInputRenderer> _delegatedRenderers = 
    Collections.synchronizedMap(new HashMap<AttributeDescriptor.ComponentType, LabeledInputRenderer>());
  
  private static final ADFLogger _LOG = 
    LoggerUtils.createADFLogger(DynamicComponentRenderer.class);
  
  /**
   * These six select types get select items from the attribute model on every cache hit. The same
   * list drives the creation branches in the switch.
   */
  private static final List<AttributeDescriptor.ComponentType> _SELECT_COMPONENTS_WITH_CHILDREN =
    Collections.unmodifiableList(Arrays.asList(AttributeDescriptor.ComponentType.selectOneChoice,
                                               AttributeDescriptor.ComponentType.selectOneListbox,
                                               AttributeDescriptor.ComponentType.selectOneRadio,
                                               AttributeDescriptor.ComponentType.selectManyChoice,
                                               AttributeDescriptor.ComponentType.selectManyListbox,
                                               AttributeDescriptor.ComponentType.selectManyCheckbox));
}
