/*
 * Builds a FacesCommonAttributeDescriptor over a stubbed attribute definition and checks that the
 * component type follows the control hint when it names a list, and otherwise the attribute's Java
 * type. The helper stubs the definition with dynamic proxies, so the test needs no page definition
 * or database.
 */
package oracle.adfinternal.view.faces.model.binding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Map;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.view.rich.model.AttributeDescriptor.ComponentType;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;

import org.junit.jupiter.api.Test;

class FacesCommonAttributeDescriptorTest {

    /** An attribute of the Java type with the hints, precision 10 and scale 2. */
    private static FacesCommonAttributeDescriptor descriptor(Class<?> type, Map<String, String> hints) {
        // The hint name is the second argument of getHint, so a[1] keys the map; every other call
        // on the hints answers null.
        AttributeHints uiHelper = (AttributeHints) Proxy.newProxyInstance(
            AttributeHints.class.getClassLoader(), new Class<?>[] { AttributeHints.class },
            (p, m, a) -> m.getName().equals("getHint") ? hints.get((String) a[1]) : null);
        // Methods not named below answer null, so a primitive-returning method the descriptor
        // called beyond these four would fail on unboxing with a NullPointerException.
        AttributeDef def = (AttributeDef) Proxy.newProxyInstance(
            AttributeDef.class.getClassLoader(), new Class<?>[] { AttributeDef.class }, (p, m, a) -> {
                switch (m.getName()) {
                case "getUIHelper": return uiHelper;
                case "getJavaType": return type;
                case "getPrecision": return 10;
                case "getScale": return 2;
                default: return null;
                }
            });
        return new FacesCommonAttributeDescriptor(new DCBindingContainer("pageDef", "pageDef"), def);
    }

    @Test
    void componentTypeComesFromControlHintElseFromDatatype() {
        FacesCommonAttributeDescriptor choice = descriptor(String.class, Map.of("CONTROLTYPE", "114", "LOVNAME", "LOV_Dept"));
        assertEquals(ComponentType.selectOneChoice, choice.getComponentType(choice.getControlType()));
        assertTrue(choice.isLOVDefined(choice.getControlType()));
        assertFalse(choice.hasDefaultConverter(ComponentType.selectOneChoice));

        // The hint map here has no LOVNAME, so isLOVDefined is false even when passed 114, the
        // control value that gave the choice list above.
        FacesCommonAttributeDescriptor date = descriptor(java.sql.Timestamp.class, Map.of("CONTROLTYPE", "0"));
        assertEquals(ComponentType.inputDate, date.getComponentType(date.getControlType()));
        assertFalse(date.isLOVDefined(114), "no LOV name");
        assertEquals(13, date.getMaximumLength());
    }
}
