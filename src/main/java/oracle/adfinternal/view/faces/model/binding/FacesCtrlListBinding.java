/*
 * Adapts a list binding for Faces select components by translating between the attribute value
 * held by the superclass and the index or list-value form a component works with. getInputValue
 * and setInputValue map indices to list values and back unless the FacesCtrlListDef puts the
 * binding in index mode, and getItems exposes the display data as SelectItems built on each
 * access. Reading the input value, selection indices or selected values registers the binding with
 * the active model context and sets up state in the shared FacesCtrlCoreBinding, which release
 * resets. Writes switch partial update on the data control around the superclass call and rethrow
 * non-warning errors. A serializable ListValidator finds the binding again when needed and rejects
 * values the binding reports as invalid.
 */
package oracle.adfinternal.view.faces.model.binding;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

import oracle.adf.model.DataControl;
import oracle.adf.model.binding.DCControlBindingDef;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.activedata.ActiveModelContext;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adfinternal.view.faces.activedata.AttrsActiveBinding;
import oracle.adfinternal.view.faces.activedata.AttrsActiveDataModelImpl;
import oracle.adfinternal.view.faces.model.AdfActiveDataModel;
import oracle.adfinternal.view.faces.model.ModelUtils;
import oracle.adfinternal.view.faces.util.LogUtils;
import oracle.adfinternal.view.faces.util.ReportableImpl;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.uicli.binding.JUCtrlListBinding;

import org.apache.myfaces.trinidad.util.MessageFactory;

/**
 * Faces ListBinding implementation.
 * This one is to be used with Faces components, used together with FacesCtrlListDef.
 * Primarily handles translations between attribute value and List values/indexes.
 */
@Concealed(value = "Unsupported. Do not use.  Contact development")
public final class FacesCtrlListBinding 
    extends JUCtrlListBinding 
    implements AttrsActiveBinding, FacesCtrlActiveBinding
{
  protected FacesCtrlListBinding()
  {
    super();
  }
  
  /**
   * Builds a list binding whose entries come from the named server-side list source.
   */
  public FacesCtrlListBinding(Object control,
                              DCIteratorBinding iterBinding,
                              String[] pAttrNames,
                              String serverlovname)
  {
    super(control, iterBinding, pAttrNames, serverlovname);
  }

  /**
   * Builds a list binding over a fixed array of values.
   */
  public FacesCtrlListBinding(Object control,
                              DCIteratorBinding iterBinding,
                              String[] pAttrNames,
                              Object[] valueList)
  {
    super(control, iterBinding, pAttrNames, valueList);
    }

  /**
   * Builds a list binding with an explicit list operation mode; mode 2 is handled below as
   * multiple selection.
   */
  public FacesCtrlListBinding(Object control,
                              DCIteratorBinding iterBinding,
                              String[] pAttrNames,
                              int listOperMode)
      {
    super(control, iterBinding, pAttrNames, listOperMode);
  }

  public Validator getValidator()
  {
    return _validator;
  }

  public void release(int flag)
  {
    // When the data release flag (2) is set, drop the active data model
    if ((flag & 2) > 0)
    {
      _activeDataModel = null;
    }
    // Core state is reset on every release whatever the flag, so the next read rebuilds it through
    // setupCoreState.
    _coreBinding.reset();
    super.release(flag);
  }
  
  protected void setDef(DCControlBindingDef controlDef)
  {
    super.setDef(controlDef);
    // _listDef is assigned only for a FacesCtrlListDef, and isInIndexMode and setIndexMode read
    // and write through it.
    if(controlDef instanceof FacesCtrlListDef)
      _listDef = (FacesCtrlListDef)controlDef;
  }

  //
  // FacesCtrl additional functions
  //
  
	public int startADSEvents(int iMaxEvents) 
  { 
    // The ADS methods delegate directly to the superclass event methods.
    return startEvents(iMaxEvents);
  }
  
  public void stopADSEvents() 
  { 
    stopEvents();
  }
  
  public int getLastADSEventId() 
  { 
    return getLastEventId();
  }

  public String getComponentClientId()
  {
    return _coreBinding.getClientId();
  }

  public String getProtectionKey()
  {
    return _coreBinding.getProtectionKey();
  }

  public boolean isProtected()
  {
    return _coreBinding.isProtected();
  } 
  
  /**
   * Builds a list binding whose entries come from a second iterator, with separate value and
   * display attribute names.
   */
  protected FacesCtrlListBinding(Object control,
                              DCIteratorBinding iterBinding,
                              String[] attrNames,
                              DCIteratorBinding listIterBinding,
                              String[] listAttrNames,
                              String[] listDisplayAttrNames)
  {
    super(control, iterBinding, attrNames, listIterBinding, 
            listAttrNames, listDisplayAttrNames);
  }

  //
  // Runtime APIs for Faces
  //
  public List getItems()
  {
    // Returns the same live list every time; its contents follow the current display data.
    return _items;
  }
  
  // if the underlying attribute value is not null and there is no matching LOV row,
  // return null.
  public Object getInputValue()
  {
    // Registration happens before the value is read, so any read of the value also enrolls the
    // binding for active data.
    _registerBindingWithActiveModel();
    Object value = super.getInputValue();
    // A negative Integer from the superclass is treated as no matching list entry: a warning is
    // logged only when the attribute itself is non-null, and null is returned so the component
    // shows no selection.
    if ((value != null) && (value.getClass() == Integer.class) &&
        ((Integer)value).intValue() < 0)
    {
      Object attrVal = getAttributeValue();
      
      if (_LOG.isWarning() && attrVal != null)
      {
        _LOG.warning(LogUtils.getMessage("NO_MATCHING_ITEM_FOUND",
                                                  new Object[] {attrVal, 
                                                                getAttributeDef().getJavaType().getName()}));
      }
      
      return null;
    }
    
    // Outside index mode, indices are turned into list values before being returned to the
    // component.
    if (!isInIndexMode())
    {
      // list operation mode 2: multiple selection
      if (getListOperMode() == 2)
      {
        // In multiple-selection mode the superclass value is an int array; for example indices {0,
        // 2} become {entry 0, entry 2} of the value list.
        int[] indices = (int[])value;
        Object[] values = new Object[indices.length];
        
        for (int index = 0; index < indices.length; ++index)
        {
          values[index] = findObjectFromIndex(indices[index]);
        }
        
        value = values;
      }
      else if ((value != null) && (value.getClass() == Integer.class))
      {
        value = findObjectFromIndex(((Integer)value).intValue());
      }
    }
    
    return value;
  }
  
  private void _registerBindingWithActiveModel()
  {
    ActiveModelContext activeModelContext = ActiveModelContext.getActiveModelContext();
    
    // Registration needs both a component interested in active data and a change-event policy
    // other than NONE; keeping the container from being released at the end of the request keeps
    // the registered model tied to a live binding.
    if (activeModelContext.isComponentInterestedInActiveData() && getDataChangeEventPolicy() != DataControl.DataChangeEventPolicy.NONE)
    {
      getBindingContainer().setReleaseOnEndRequest(false);
      
      Object[] keyPath = _ATTR_KEY_PATH; 
      AttrsActiveDataModelImpl activeDataModel = _getActiveDataModel(); 
      
      activeDataModel.setBindingFullName(getFullName());
      // The model is registered under an empty key path for the inputValue property, and the
      // binding's full name is set first.
      activeModelContext.addActiveModelInfo(activeDataModel, keyPath, "inputValue");
    }
    
    // Core state is set up even when no active data registration took place.
    _coreBinding.setupCoreState(activeModelContext);
  }
  
  public List getSelectionIndices()
  {
    _registerBindingWithActiveModel();
    return super.getSelectionIndices();
  }
  
  public void setSelectionIndices(List values)
  {
    AdfFacesContext adfFacesContext = AdfFacesContext.getCurrentInstance();
    // Partial update is requested only when an AdfFacesContext exists and reports that further
    // validation is needed.
    boolean partialUpdate = adfFacesContext != null ? adfFacesContext.isFurtherValidationNeeded() : false;
    
    if (partialUpdate && (super.getIteratorBinding() != null) && (super.getIteratorBinding().getDataControl() != null))
      super.getIteratorBinding().getDataControl().setPartialUpdate(true);
    
    try
    {
      super.setSelectionIndices(values);
    }
    finally
    {
      // Running in finally turns partial update back off even when the superclass call throws, so
      // the data control is not left in that mode.
      if (partialUpdate && (super.getIteratorBinding() != null) && (super.getIteratorBinding().getDataControl() != null))
        super.getIteratorBinding().getDataControl().setPartialUpdate(false);
      
      // A non-warning error is marked as ignored for display and rethrown as a RuntimeException
      // carrying its display message; warnings are not thrown.
      JboException error = getError();
      if (error != null && !error.isWarning())
      {
        getBindingContainer().ignoreExceptionForDisplay(error);
        throw new RuntimeException(getBindingContainer().getExceptionDisplayMessage(error));
      }
    }

  }
  
  public Object[] getSelectedValues()
  {
    _registerBindingWithActiveModel();
    return super.getSelectedValues();
  }
  
  /**
   * The index must lie within the value list, or an ArrayIndexOutOfBoundsException follows; Row
   * entries yield their LOV attribute value, and other entries are returned as they are.
   */
  private Object findObjectFromIndex(int index)
  {
        Object value = null;

    if (mStaticList)
    {
      value = getValueList()[index];
      }
    else
      {
            Object[] lovRowList = getValueList();
            Object lovRow = lovRowList[index];
        
            if (lovRow instanceof Row)
            {
              value = getLovRowAttributeValue((Row)lovRow);
            }
            else
            {
              value = lovRow;
            }
      }
      
    return value;
    }
  
  /**
   * Linear search that returns the first position whose value equals the argument, or -1; the
   * argument must be non-null because equals is called on it.
   */
  private int findIndexFromObject(Object value)
  {
     int index = -1;

    if (mStaticList)
    {
      Object[] itemList = getValueList();
        
      for (int i = 0; i < itemList.length; i++)
      {
        if (value.equals(itemList[i]))
        {
          index = i;
          break;
        }
      }
    }
      else
      {
        Object[] lovRowList = getValueList();
        Object rowValue = null;

        // A dynamic list may not be filled yet, so getDisplayData is called to populate it before
        // the value list is read again.
        if (lovRowList == null)
        {
          super.getDisplayData();
          lovRowList = getValueList();
        }

        // Loop through the list, stopping on value match.
        for (int i = 0; i < lovRowList.length; i++)
        {
          Object lovRow = lovRowList[i];

                if (lovRow instanceof Row)
                {
                  rowValue = getLovRowAttributeValue((Row)lovRow);
                }
                else
                {
                  rowValue = lovRow;
                }
          
          if (value.equals(rowValue))
          {
            index = i;
            break;
          }
        }
      }
      
    return index;
      }
      
  public void setInputValue(Object value)
      {
    AdfFacesContext adfFacesContext = AdfFacesContext.getCurrentInstance();
    boolean partialUpdate = adfFacesContext != null ? adfFacesContext.isFurtherValidationNeeded() : false;
    
    if (partialUpdate && (super.getIteratorBinding() != null) && (super.getIteratorBinding().getDataControl() != null))
      super.getIteratorBinding().getDataControl().setPartialUpdate(true);
    
    try
    {
      Object convertedValue = value;
      
      // Null values and index mode pass through untouched, since the component already supplies an
      // index.
      if (!isInIndexMode() && convertedValue != null)
          {
        // For multiple selection, each array element becomes its index, and an element that
        // matches nothing becomes -1.
        if (getListOperMode() == 2 &&
            value.getClass().isArray())
          {
            Object[] values = (Object[])value;
            int[] indices = new int[values.length];
          
            for (int i = 0; i < values.length; i++)
            {
              indices[i] = findIndexFromObject(values[i]);
            }
            
            convertedValue = indices;
          }
          else
          {
            // A single value becomes its Integer index; for example a value equal to the second
            // entry becomes 1, and one with no match becomes -1.
            convertedValue = findIndexFromObject(value);
          }
      }
    
      super.setInputValue(convertedValue);
    }
    finally
    {
      if (partialUpdate && (super.getIteratorBinding() != null) && (super.getIteratorBinding().getDataControl() != null))
        super.getIteratorBinding().getDataControl().setPartialUpdate(false);
      
      // Unlike setSelectionIndices, a non-warning error here is rethrown wrapped in a
      // ReportableImpl.
      JboException error = getError();
      if (error != null && !error.isWarning())
        throw new ReportableImpl(error, false);
      }
  }

    public boolean isInIndexMode()
    {
    return _listDef.isInIndexMode();
  }

  public void setIndexMode(boolean indexMode)
  {
    _listDef.setIndexMode(indexMode);
  }

  /**
   * Exposes items, componentClientId and protectionKey as named properties; any other name falls
   * back to the superclass.
   */
  protected Object internalGet(String name)
  {
    if ("items".equals(name))
    {
      return getItems();
    }
    else if ("componentClientId".equals(name))
    {
      return getComponentClientId();
    }
    else if ("protectionKey".equals(name))
    {
      return getProtectionKey();
    }
    else
    {
      return super.internalGet(name);
    }
  }
    
  //
  // JavaBean properties
  // 

  // Items
  private final List _items = new AbstractList()
  {
    public int size()
    {
      // A null display list is reported as empty rather than failing.
      List displayData = getDisplayData();
      if (displayData == null)
        return 0;
      
      return displayData.size();
    }

    public Object get(int index)
    {
      Object value = null;
      boolean noSelectionItem = isIndexNoSelectionItem(index);
      // Index mode without the no-selection flag yields the Integer index; with the flag, the
      // no-selection entry yields an empty string and every other entry its index; otherwise the
      // list value is used, so index 3 yields findObjectFromIndex(3).
      if (isInIndexMode() && !isUseValueForNoSelectionItem())
      {
        value = index;
      }
      else if (isUseValueForNoSelectionItem())
      {
        if (noSelectionItem)
          value = "";
        else
          value = index;
      }
      else
      {
        value = findObjectFromIndex(index);
      }
      
      // Create SelectItem from LOV entry
      Map map = (Map)getDisplayData().get(index);
      // The label comes from the prompt entry of the display map at the same index, which must be
      // present and non-null.
      String label = map.get("prompt").toString();
      SelectItem item = new SelectItem(value, label);
      item.setNoSelectionOption(noSelectionItem);
      return item;
    }
  };
  
  
  
  // Validation helper class.
  //
  //   We do this as a static class to ensure that we don't
  //   accidentally make other stuff serializable.
  private static final class ListValidator
    implements Validator, Serializable
  {
    public ListValidator()
    {
      // this constructor exists only for
      // serialization purposes. It should not be really called.
    }
    
    public ListValidator(FacesCtrlListBinding binding)
    {
      _binding = binding;
    }
    
    public void validate(FacesContext context,
                         UIComponent component,
                         Object newValue)
    {
      FacesCtrlListBinding binding = _getBinding(context, component);
      
      // Core state is set from the context and component before the protection check, so
      // isProtected reads current state.
      binding._coreBinding.setupCoreState(context, component);

      // Protected bindings skip processing and validation entirely.
      if (binding.isProtected())
        return;

      // Just as in the UIXEditableValue,
      // attribute value is compared with the new value and all the
      // internal flags are updated to indicate if the new value
      // is really new.
      boolean isModified = binding.processNewInputValue(newValue);
      
      // it the value is modified, then only proceed
      if (isModified)
      {
        // Now validate the input value
        Object isValid = binding.validateInputValue(newValue);
        
        // if the object is not valid
        // isValid is non-null and describes the error;
        // throw the exception
        if (isValid != null)
        {
          // A Throwable result is converted by MessageFactory; any other non-null result becomes
          // an error message whose summary and detail are both its string form.
          FacesMessage message = null;
          if (isValid instanceof Throwable)
          {
            Throwable t = (Throwable)isValid;
            message = MessageFactory.getMessage(t);
          }
          else
          {
            String detail = isValid.toString();
            message =
              new FacesMessage(FacesMessage.SEVERITY_ERROR, detail, detail);
          }
          throw new ValidatorException(message);
        }
      }
    }
    
    private FacesCtrlListBinding _getBinding(FacesContext context,
                                             UIComponent component)
    {
      // _binding is transient, so after deserialization it is null and is found again from the
      // component through ModelUtils.
      if (_binding == null)
      {
        _binding = (FacesCtrlListBinding)ModelUtils.getBinding(context, component);
      }
      return _binding;
    }
    
    private transient FacesCtrlListBinding _binding =
      null;
    
    private static final long serialVersionUID = 1L;
  }
  
  /**
   * One validator per binding, holding a direct reference back to it.
   */
  private final Validator _validator = 
    new ListValidator(this);

  // Stateful instance variables that are managed by FacesCtrlCoreBinding
  private FacesCtrlCoreBinding _coreBinding  = new FacesCtrlCoreBinding(this);


  private static final ADFLogger _LOG =
      ADFLogger.createADFLogger(FacesCtrlListBinding.class);

  /**
   * The AttrsActiveDataModelImpl used as the active data model of this binding
   */
  private AttrsActiveDataModelImpl _activeDataModel = null;

  // Used by AttrsActiveDataModelImpl
  private static final String[] _ATTR_KEY_PATH =
    new String[] {};

  private String _clientId = null;
  private FacesCtrlListDef _listDef = null;

  /**
   * Set whether or not noSelectionItem should return noSelectionValue
   * when the noSelectionItem is selected.
   */
  void setUseValueForNoSelectionItem(boolean useValueForNoSelectionItem)
  {
    _useValueForNoSelectionItem = useValueForNoSelectionItem;
  }

  /**
   * Whether or not noSelectionItem should return noSelectionValue
   * when the noSelectionItem is selected.
   */
  boolean isUseValueForNoSelectionItem()
  {
    return _useValueForNoSelectionItem;
  }

  protected boolean isIndexNoSelectionItem(int index)
  {
    // Only null-value flags 1 and 2 mean a no-selection entry was added; only then is the index
    // compared with getNullValueIndex.
    if (mNullValueFlag != 1 &&
        mNullValueFlag != 2)
    {
      // No need to check the index if there was no selection item added.
      return false;
    }
    else
    {
      return index == getNullValueIndex();
    }
  }

  /**
   * Defaults to false, so items use indices or list values until it is set.
   */
  private boolean _useValueForNoSelectionItem;


  public void setActiveDataModel(final AdfActiveDataModel model)
  {
    // Only an AttrsActiveDataModelImpl is accepted; any other model, null included, raises
    // IllegalStateException.
    if (model instanceof AttrsActiveDataModelImpl)
    {
      _activeDataModel = (AttrsActiveDataModelImpl)model;
    }
    else
    {
      throw new IllegalStateException(
          "the model instance is not AttrsActiveDataModelImpl");
    }
  }
  
  /**
   * Return the existing AttrsActiveDataModelImpl instance.  If it does not 
   * exist, create a new one.
   * @return The AttrsActiveDataModelImpl used as the activeDataModel of the 
   * binding.
   */
  private AttrsActiveDataModelImpl _getActiveDataModel()
  {
    // Created on first use and reused until release with flag 2 clears it; the binding is passed
    // in both constructor roles.
    if (_activeDataModel == null)
    {
      _activeDataModel = new AttrsActiveDataModelImpl(this, this);
    }
    return _activeDataModel;
  }

}
