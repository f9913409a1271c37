/*
 * Answers UI questions about one model attribute by combining an attribute definition with the
 * binding container that resolves its hints. Most string values come from named hints looked up
 * through JUSearchBindingCustomizer.getHint with the container's locale context, while type, name,
 * length limits and flags come straight from the attribute definition. getComponentType maps a
 * numeric control type to a component type and falls back to getComponentTypeByDatatype, which
 * relies on getType never returning null.
 */
package oracle.adfinternal.view.faces.model.binding;

import java.sql.Time;

import javax.faces.convert.Converter;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.model.AttributeDescriptor;
import oracle.jbo.AttributeDef;
import oracle.jbo.common.JboTypeMap;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Timestamp;
import oracle.jbo.domain.TimestampLTZ;
import oracle.jbo.domain.TimestampTZ;
import oracle.jbo.uicli.binding.JUSearchBindingCustomizer;

class FacesCommonAttributeDescriptor {

    /**
     * Both arguments are stored as given; every hint-based method calls _dc.getLocaleContext(), so
     * dc must be non-null before any of them is used.
     */
    public FacesCommonAttributeDescriptor(DCBindingContainer dc, AttributeDef attrDef) {
        _dc = dc;
        _attrDef = attrDef;
    }

    public Converter getConverter()
    {
        return null;
    }

    /**
     * A null component type yields true; only the three list-style component types report no
     * default converter.
     */
    public boolean hasDefaultConverter(AttributeDescriptor.ComponentType compType) {
        if (compType != null &&
            (compType.equals(AttributeDescriptor.ComponentType.selectOneChoice) ||
             compType.equals(AttributeDescriptor.ComponentType.inputComboboxListOfValues) || compType.equals(AttributeDescriptor.ComponentType.inputListOfValues)))
            {
                if (_LOG.isFine()) {
                    _LOG.fine("ADFv: FacesCommonAttributeDescriptor#hasDefaultConverter():: return false.");

                }
                return false;
            }
        return true;
    }

    public AttributeDescriptor.ComponentType getComponentType(int ctype)
    {
        if (_LOG.isFine())
        {
          _LOG.fine("ADFv: FacesCommonAttributeDescriptor#getComponentType():: return default component type.");
        }
        // Codes 105, 109 and 114 all map to selectOneChoice; any code not listed, for example 0,
        // is resolved from the attribute's Java type instead.
        switch(ctype) {
        case 110: return AttributeDescriptor.ComponentType.selectBooleanCheckbox;
        case 103: return AttributeDescriptor.ComponentType.inputDate;
        case 108: return AttributeDescriptor.ComponentType.inputListOfValues;
        case 111: return AttributeDescriptor.ComponentType.selectOneRadio;
        case 105:
        case 109:
        case 114: return AttributeDescriptor.ComponentType.selectOneChoice;
        case 115: return AttributeDescriptor.ComponentType.selectManyChoice;
        case 113: return AttributeDescriptor.ComponentType.inputComboboxListOfValues;
        case 101: return AttributeDescriptor.ComponentType.inputText;

        default : return getComponentTypeByDatatype();
        }

    }

    /*
     When no control type matches, ComponentType is determined based on
     the datatype.
     */
    public AttributeDescriptor.ComponentType getComponentTypeByDatatype()
    {
        // getType substitutes String.class for a missing Java type, so such an attribute ends up
        // as inputText.
        Class cls = getType();
        if(cls == Date.class    || cls == Timestamp.class    ||
           cls == TimestampLTZ.class    || cls == TimestampTZ.class    ||
           cls == java.sql.Date.class || cls == Time.class || cls == java.sql.Timestamp.class)
            {
            return AttributeDescriptor.ComponentType.inputDate;
            }
        else
            {
            return AttributeDescriptor.ComponentType.inputText;
            }
    }

    public int getControlType()
    {
        // Integer.parseInt throws NumberFormatException when the CONTROLTYPE hint is missing or
        // not numeric, so callers get an exception rather than a default.
        int ctrlType =
            Integer.parseInt(
                JUSearchBindingCustomizer.getHint("CONTROLTYPE",_attrDef,_dc,_dc.getLocaleContext()));
        return ctrlType;

    }

    public String getDescription()
    {
        return JUSearchBindingCustomizer.getHint("TOOLTIP",_attrDef,_dc,_dc.getLocaleContext());
    }

    public String getFormat()
    {
        return JUSearchBindingCustomizer.getHint("FMT_FORMAT",_attrDef,_dc,_dc.getLocaleContext());
    }

    public String getFormatter()
    {
        return JUSearchBindingCustomizer.getHint("FMT_FORMATTER",_attrDef,_dc,_dc.getLocaleContext());
    }

    public String getLabel()
    {
        return JUSearchBindingCustomizer.getHint("LABEL",_attrDef,_dc,_dc.getLocaleContext());
    }

    public String getGroupName()
    {
        return JUSearchBindingCustomizer.getHint("CATEGORY",_attrDef,_dc,_dc.getLocaleContext());
    }

    public int getLength() {
        // Like getControlType, a missing or non-numeric DISPLAYWIDTH hint makes parseInt throw
        // NumberFormatException.
        int length = Integer.parseInt(
               JUSearchBindingCustomizer.getHint("DISPLAYWIDTH",_attrDef,_dc,_dc.getLocaleContext()));
        return length;
    }

    public int getMaximumLength() {
        int scale = _attrDef.getScale();
        // With a positive scale, one extra character is reserved on top of scale plus precision;
        // for example precision 10 and scale 2 give 2 + 10 + 1 = 13, while scale 0 gives just 10.
        if(scale > 0) {
            return _attrDef.getScale() + _attrDef.getPrecision() + 1;
        }
        else {
            return _attrDef.getPrecision();
        }
    }
    public String getName()
    {
        return _attrDef.getName();
    }

    public Class getType()
    {
        Class type = _attrDef.getJavaType();
        if (type == null) {
            type = String.class;
        }
        return type;
    }

    public boolean isAutoSubmit() {
        // Boolean.parseBoolean returns false for a null hint or any text other than "true" in any
        // letter case, so a missing AUTOSUBMIT hint means no auto-submit.
        boolean isAutoSubmit =
                Boolean.parseBoolean(JUSearchBindingCustomizer.getHint("AUTOSUBMIT",_attrDef,_dc,_dc.getLocaleContext()));
        return isAutoSubmit;
    }

    public String getLOVName() {
        return JUSearchBindingCustomizer.getHint("LOVNAME",_attrDef,_dc,_dc.getLocaleContext());
    }

    public boolean isLOVDefined(int ctrlType) {
        return isLOVDefined(getLOVName(), ctrlType);
    }

    /**
     * An LOV counts as defined only when a name is present and the control type is one of the
     * listed list-style codes; 101 and 103 are not among them, so they never report an LOV even
     * with a name.
     */
    public boolean isLOVDefined(String lovName, int ctrlType) {
        if (lovName == null) {
            return false;
        }
        if ((ctrlType ==  113)      ||
                (ctrlType ==  108)       ||
                (ctrlType ==  105) ||
                (ctrlType ==  114)   ||
                (ctrlType ==  111)     ||
                (ctrlType ==  109)    ||
                (ctrlType ==  110)  ||
                (ctrlType ==  115)  ) {
            if (_LOG.isFine()) {
                _LOG.fine("ADFv: FacesCommonAttributeDescriptor#isLOVDefined():: LOV is defined.");
            }
            return true;
        }
        if (_LOG.isFine()) {
            _LOG.fine("ADFv: FacesCommonAttributeDescriptor#isLOVDefined():: LOV is not defined.");
        }
        return false;
    }


    public boolean isReadOnly() {
        // Only an updateable flag of exactly 2 makes the attribute editable; any other flag value
        // counts as read-only.
        return _attrDef.getUpdateableFlag() != 2;
    }

    public boolean isRequired() {
        return _attrDef.isMandatory();
    }

    public String getPlaceholder() {
        // The placeholder text comes from the "Watermark" hint through the shared getHint lookup.
        return getHint("Watermark");
    }

    public String getAutoComplete() {
        return getHint("autoComplete");
    }

    public boolean isDateAttribute()
    {
        if(JboTypeMap.isDateType(_attrDef.getSQLType()))
            return true;
        Class javaType = _attrDef.getJavaType();
        // This check passes when the Java type is java.util.Date or any type java.util.Date can be
        // assigned to, and only after the SQL-type check has failed.
        if(javaType != null && javaType.isAssignableFrom(java.util.Date.class))
            return true;
        return false;
    }

    public boolean isNumericAttribute()
    {
        if(JboTypeMap.isNumericType(_attrDef.getSQLType()))
            return true;
        Class javaType = _attrDef.getJavaType();
        // This check passes when the Java type is Integer or any type Integer can be assigned to,
        // and only after the SQL-type check has failed.
        if(javaType != null && javaType.isAssignableFrom(java.lang.Integer.class))
            return true;
        return false;

    }

    /**
     * Every named hint is resolved the same way: by the attribute definition in the context of the
     * stored binding container and its locale.
     */
    public String getHint(String hintName) {
      return JUSearchBindingCustomizer.getHint(hintName, _attrDef, _dc, _dc.getLocaleContext());
    }

    public AttributeDef getDefinition() {
        return _attrDef;
    }
    public DCBindingContainer getBindingContainer() {
        return _dc;
    }
    private DCBindingContainer _dc = null;
    private AttributeDef _attrDef = null;

   private static final ADFLogger _LOG = ADFLogger.createADFLogger(FacesCommonAttributeDescriptor.class);
}
