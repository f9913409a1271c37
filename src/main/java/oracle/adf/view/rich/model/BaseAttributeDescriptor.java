package oracle.adf.view.rich.model;

import java.util.TimeZone;

import javax.faces.convert.Converter;
import javax.faces.validator.Validator;

/**
 * Subclasses must supply the abstract members. The optional getters default to null, meaning the
 * attribute sets no such value. hasDefaultConverter is the exception and defaults to true.
 */
public abstract class BaseAttributeDescriptor extends Descriptor
{
  /**
   * Gets the type of the attribute.
   *   
   * @return the attribute type
   */
  public abstract Class getType();

  /**
   * Gets the display format.
   * 
   * @return the format string or null
   */
  public String getFormat()
  {
    return null;
  }

  /**
   * Gets the converter.
   * 
   * @return the converter or null.
   */
  public Converter getConverter()
  {
    return null;
  }

  /**
   * Gets the time zone.
   *   
   * @return the time zone or null.
   */
  public TimeZone getTimeZone()
  {
    return null;
  }

  /**
   * Gets the validator.
   * 
   * @return the validator or null.
   */
  public Validator getValidator()
  {
    return null;
  }

  /**
   * Gets the attribute length.
   *   
   * @return the attribute length.
   */
  public abstract int getLength();

  /**
   * Gets the attribute maximum input length.
   * 
   * @return the attribute maximum length.
   */
  public abstract int getMaximumLength();
  
  /**
   * Gets the character count type for this attribute. 
   * @return the character count style
   */
  public String getCharacterCountBy()
  {
    return null;
  }
  
  /**
   * Gets the data model.
   * 
   * @return the data model 
   */
  public abstract Object getModel();
  
  /**
   * Returns whether the attribute is read only.
   *  
   * @return true if the attribute is read only.
   */
  public abstract boolean isReadOnly();

  /**
   * Returns whether the attribute value is required.
   * 
   * @return true if the value is required.
   */
  public abstract boolean isRequired();
  
  /**
   * Returns the placeholder value
   * 
   * @return the placeholder value
   */
  public String getPlaceholder()
  {
    return null;
  }
  
  /**
   * Returns the autocomplete hint.
   * 
   * @return the autocomplete hint
   */
  public String getAutoComplete()
  {
    return null;
  }
  
  /**
   * Returns whether the 'default' converter may be applied to this attribute.
   * 
   * @return true by default
   */
  public boolean hasDefaultConverter(){
    // Unless overridden, the default converter may be applied to every attribute. Subclasses
    // return false to suppress it.
    return true;
  }
  /**
   * Gets a named property value that has been customized for this component instance.
   * 
   * @param propertyName
   * @return the value of the customized property, or null.
   */
  public Object getCustomizedProperty(String propertyName)
  {
    return null;
  }
  
  /**
   * Returns the descriptor type of the attribute descriptor 
   * 
   * @return "ATTRIBUTE" descriptor type name
   */
  @Override
  public String getDescriptorType()
  {
    // Every attribute descriptor reports this type unless a subclass overrides it.
    return DESCRIPTOR_TYPE_ATTRIBUTE;
  }
  
  /**
   * Returns the name of the group this attribute belongs to.
   * 
   * @return attribute group name
   */
  public String getGroupName(){
    return null;
  }
  
  /**
   * Returns the component type
   * See {@link AttributeDescriptor.ComponentType} for the list of values.
   * 
   * @return the component type
   */
  public abstract AttributeDescriptor.ComponentType getComponentType();
  
  /**
   * This value is returned by getDescriptorType and lets callers tell attribute descriptors apart
   * from other descriptors.
   */
  public static final String DESCRIPTOR_TYPE_ATTRIBUTE = "ATTRIBUTE";  
}
