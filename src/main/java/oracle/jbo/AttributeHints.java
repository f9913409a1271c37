/*
 * Defines the hint contract for an attribute: string constants for hint names, hint keys and their
 * values, numeric control-type codes with matching tag and property names, and getters that
 * resolve hints, formats and a formatter for a LocaleContext. The ControlType enum ties each
 * numeric code to its tag and property name. It maps a code, or an AttributeHints object, back to
 * a constant. The annotation lists by name the methods it applies to.
 */
package oracle.jbo;

import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.format.Formatter;

/**
 * These method names are plain strings that the compiler does not check, so renaming one of these
 * methods needs the same change here.
 */
@AllowUntrustedScriptAccess(
  methodNames={
  // legacy hints
  "getDisplayHint",
  "getControlType",
  "getDisplayWidth",
  "getDisplayHeight",
  "getHint",
  // formatting
  "getFormattedAttribute",
  "getFormat",
  "getFormatter",
  "getFormatterClassName",
  // localization
  "getLocaleName",
  "parseFormattedAttribute"
})
public interface AttributeHints extends GenericHints {
  // Standard hint names
  public static final String HINT_NAME_LABEL = "label";
  public static final String HINT_NAME_LABEL_PLURAL = "labelPlural";
  public static final String HINT_NAME_FORMAT = "format";
  public static final String HINT_NAME_TOOLTIP = "tooltip";
  public static final String HINT_NAME_DISPLAY_HINT = "displayHint";
  public static final String HINT_NAME_DISPLAY_HEIGHT = "displayHeight";
  public static final String HINT_NAME_DISPLAY_WIDTH = "displayWidth";
  public static final String HINT_NAME_MANDATORY = "mandatory";
  public static final String HINT_NAME_UPDATEABLE = "updateable";
  public static final String HINT_NAME_CTL_TYPE = "controlType";
  public static final String HINT_NAME_AUTOSUBMIT = "autoSubmit";
  public static final String HINT_NAME_PAYLOAD_HINT = "payloadHint";
  public static final String HINT_NAME_DESCRIPTION = "description";
  public static final String HINT_NAME_LOVNAME = "lovName";
  public static final String HINT_NAME_FIELD_ORDER = "fieldOrder";
  public static final String HINT_NAME_CATEGORY = "category";
  public static final String HINT_NAME_MIN_VALUE = "minValue";
  public static final String HINT_NAME_MAX_VALUE = "maxValue";
  public static final String HINT_NAME_SECRET = "secret";
  // Watermark and TimeZoneID begin with a capital letter, unlike the other hint names.
  public static final String HINT_NAME_WATERMARK = "Watermark";
  public static final String HINT_NAME_MIN_LENGTH = "minLength";
  public static final String HINT_NAME_MAX_LENGTH = "maxLength";
  // This has the same value as ATTRIBUTE_TIMEZONE_ID, so both constants name one string.
  public static final String HINT_NAME_TIMEZONEID = "TimeZoneID";
  public static final String HINT_NAME_AUTOCOMPLETE = "autoComplete";
  @Concealed
  public static final String INTERNAL_HINT_NAME_AUTOSUBMIT = "__INTERNAL_autoSubmitObject";
  
 
  // Standard attribute hint keys
  public static final String ATTRIBUTE_LABEL = "LABEL";
  // The keys are upper case without separators, except LABEL_PLURAL, DEFINITION_STATE and
  // TimeZoneID.
  public static final String ATTRIBUTE_LABEL_PLURAL = "LABEL_PLURAL";
  public static final String ATTRIBUTE_TOOLTIP = "TOOLTIP";
  public static final String ATTRIBUTE_DEFINITION_STATE = "DEFINITION_STATE";
  public static final String ATTRIBUTE_DISPLAY_HINT = "DISPLAYHINT";
  public static final String ATTRIBUTE_CTL_TYPE = "CONTROLTYPE";
  public static final String ATTRIBUTE_CTL_DISPLAYWIDTH = "DISPLAYWIDTH";
  public static final String ATTRIBUTE_CTL_DISPLAYHEIGHT = "DISPLAYHEIGHT";
  public static final String ATTRIBUTE_CTL_FORMTYPE = "FORMTYPE";
  public static final String ATTRIBUTE_BINDEDITOR_LABEL = "BINDEDITORLABEL";
  public static final String ATTRIBUTE_AUTOSUBMIT = "AUTOSUBMIT";
  public static final String ATTRIBUTE_TIMEZONE_ID = "TimeZoneID";
  public static final String ATTRIBUTE_LOVNAME = "LOVNAME";
  public static final String ATTRIBUTE_PAYLOAD_HINT = "PAYLOADHINT";
  public static final String ATTRIBUTE_REQUIRED_HINT = "REQUIRED";
  public static final String ATTRIBUTE_CTL_FIELD_ORDER = "FIELDORDER";
  public static final String ATTRIBUTE_CTL_CATEGORY = "CATEGORY";
  // The codes run from 100 to 115, with 102 and 104 unused, and LIST's 105 is declared after LOV's
  // 108. ControlType repeats each code as a literal, so a change here needs the same change in the
  // enum, or ControlType.getControlType will no longer find it.
  public static final int CTLTYPE_DEFAULT = 100;
  public static final int CTLTYPE_EDIT = 101;
  public static final int CTLTYPE_DATE = 103;
  public static final int CTLTYPE_TOGGLE = 106;
  public static final int CTLTYPE_IMAGE = 107;
  public static final int CTLTYPE_LOV = 108;
  public static final int CTLTYPE_LIST = 105;
  public static final int CTLTYPE_COMBO = 109;
  public static final int CTLTYPE_CHECKBOX = 110;
  public static final int CTLTYPE_RADIOGRP = 111;
  public static final int CTLTYPE_NUMEDIT = 112;
  public static final int CTLTYPE_COMBOLOV = 113;
  public static final int CTLTYPE_LISTBOX = 114;
  public static final int CTLTYPE_DELIMITEDIDS_CHOICE = 115;
  // These tags are the xmlTag values of ControlType, again written as literals. The toggle code
  // 106 has no tag, and its xmlTag is null.
  public static final String CTL_DEFAULT = "default";
  public static final String CTL_EDIT = "edit";
  public static final String CTL_DATE = "date";
  public static final String CTL_IMAGE = "image";
  public static final String CTL_INPUT_TEXT_LOV = "input_text_lov";
  public static final String CTL_CHOICE_LIST = "choice";
  public static final String CTL_COMBO_BOX = "combo";
  public static final String CTL_CHECK_BOX = "check_box";
  public static final String CTL_RADIO_GROUP = "radio";
  public static final String CTL_NUMBER_EDIT = "number_edit";
  public static final String CTL_COMBO_BOX_LOV = "combo_lov";
  public static final String CTL_LIST_BOX = "list";
  public static final String CTL_DELIMITEDIDS_CHOICE = "delimited_ids_choice";
  
  // The display and payload hints share the value Hide, so a bare Hide string does not show which
  // hint it came from.
  public static final String ATTRIBUTE_DISPLAY_HINT_DISPLAY = "Display";
  public static final String ATTRIBUTE_DISPLAY_HINT_HIDE = "Hide";
  public static final String ATTRIBUTE_PAYLOAD_HINT_HIDE = "Hide";
  public static final String ATTRIBUTE_PAYLOAD_HINT_SHOW = "Show";
  public static final String ATTRIBUTE_REQUIRED_HINT_REQUIRED = "Required";
  public static final String ATTRIBUTE_REQUIRED_HINT_SELECTIVELY_REQUIRED = "SelectivelyRequired";
  public static final String ATTRIBUTE_REQUIRED_HINT_OPTIONAL = "Optional";
  public static final String ATTRIBUTE_FORM_TYPE_SHORT = "Summary";
  public static final String ATTRIBUTE_FORM_TYPE_DETAIL = "Detail";
  
  // Keys for the formatter and the format of an attribute
  public static final String FMT_FORMATTER = "FMT_FORMATTER";
  public static final String FMT_FORMAT = "FMT_FORMAT";
  
  // Standard property names
  public static final String PNAME_TextField = "DCTextField";
  // These values are the subType names in ControlType. DCComboBox serves LIST, COMBO and
  // DELIMITEDIDS_COMBO, and DCButton serves TOGGLE and CHECKBOX, so a subType alone does not
  // identify one control type.
  public static final String PNAME_Button = "DCButton";
  public static final String PNAME_LovButton = "DCLovButton";
  public static final String PNAME_ComboBox = "DCComboBox";  
  public static final String PNAME_ComboBoxLovEdit = "DCComboBoxLovEdit";
  public static final String PNAME_ButtonGroup = "DCButtonGroup"; 
  public static final String PNAME_EnumList = "DCEnumList";
  
  @Concealed
  public static final String PNAME_ROWNUMATTR = "_ROWNUM___ATTR_";
  @Concealed
  public static final String PNAME_ENSURE_KEY_ATTR = "PNAME_ENSURE_KEY_ATTR";
  @Concealed
  public static final String PNAME_SOURCENAME_ACCESSOR = "PNAME_SOURCENAME_ACCESSOR";
  @Concealed
  public static final String PNAME_SOURCENAME_ATTR = "PNAME_SOURCENAME_ATTR";
  
  // Every getter except getLOVName takes the LocaleContext to resolve against.
  public String getDisplayHint( LocaleContext ctx );
  public String getPayloadHint( LocaleContext ctx );
  // Use the following to get named hints
  public int getControlType( LocaleContext ctx );      // Returns the control type
  public int getDisplayWidth( LocaleContext ctx );     // Returns the display width
  public int getDisplayHeight( LocaleContext ctx );    // Returns the display height
  public String getHint( LocaleContext ctx, String hintKey );// Returns a named hint 

  // Return true if the owner object has format information
  public boolean hasFormatInformation( LocaleContext ctx );
  // Returns the string formatted and padded for display to the user
  public String getFormattedAttribute(AttributeList attributeList, LocaleContext ctx);
  // Parse the given string and return an object
  public Object parseFormattedAttribute(String s, LocaleContext ctx);
  public boolean displayInShortForm( LocaleContext ctx );
  // Returns the entity / view attribute format 
  public String getFormat(LocaleContext ctx);  
  // Returns the entity/view attribute's formatter instance
  public Formatter getFormatter(LocaleContext ctx);
  // Returns the entity / view attribute formatter name
  public String getFormatterClassName(LocaleContext ctx);  
  public String getLocaleName(LocaleContext ctx, String hintType); 
  public String[][] getCompOpers (LocaleContext ctx);
  
  // Check autoSubmit hint
  public boolean isAutoSubmit( LocaleContext ctx );
  // Get fieldOrder hint
  public double getFieldOrder( LocaleContext ctx );
  // Get category hint
  public String getCategory( LocaleContext ctx );
  // Returns the LOV name
  public String getLOVName();
  
  // Enum class for control types
  public static enum ControlType {
    /**
     * Each constant holds the numeric code, the XML tag and the property name, matching the
     * CTLTYPE, CTL and PNAME constants above. DEFAULT, DATE, IMAGE and NUMEDIT have no property
     * name, and TOGGLE has no tag.
     */
    DEFAULT(100, "default", null ),
    EDIT(101, "edit", "DCTextField"),
    DATE(103, "date", null),
    TOGGLE(106, null, "DCButton"),
    IMAGE(107, "image", null),
    LOV(108, "input_text_lov", "DCLovButton"),
    LIST(105, "choice", "DCComboBox"),
    COMBO(109, "combo", "DCComboBox"),
    CHECKBOX(110, "check_box", "DCButton"),
    RADIOGRP(111, "radio", "DCButtonGroup"),
    NUMEDIT(112, "number_edit", null),
    COMBOLOV(113, "combo_lov", "DCComboBoxLovEdit"),
    LISTBOX(114, "list", "DCEnumList"),
    DELIMITEDIDS_COMBO(115, "delimited_ids_choice", "DCComboBox");
    
    /**
     * These fields are set once in the constructor, and the enum has no setters to change them.
     */
    private int attributeHint;
    private String xmlTag;
    private String subType;

    ControlType(int attributeHint, String xmlTag, String subType) {
      this.attributeHint = attributeHint;
      this.xmlTag = xmlTag;
      this.subType = subType;
    }

    public int getAttributeHint() {
      return attributeHint;
    }

    public String getSubType() {
      return subType;
    }

    public String getXmlTag() {
      return xmlTag;
    }

    /**
     * Scans values() in declaration order and returns the first match. The codes are all
     * different, so the order does not change the result. For 105 it returns LIST; for an unused
     * code such as 102 it returns null.
     */
    public static ControlType getControlType(int attributeHint) {
      for ( ControlType ctlType : values() ) {
        if (ctlType.attributeHint == attributeHint) {
          return ctlType;
        }
      }
      return null;
    }
    /**
     * Reads the code from the hints for the given locale and maps it as above, so the result is
     * null when no constant has that code. A null attributeHints throws NullPointerException.
     */
    public static ControlType getControlType(AttributeHints attributeHints, LocaleContext locale) {
      return getControlType(attributeHints.getControlType(locale));
    }
  }
}
