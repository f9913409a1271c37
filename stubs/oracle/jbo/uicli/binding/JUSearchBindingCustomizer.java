// Stands in for the search binding customizer: the helpers of the search bindings over view
// criteria and attribute hints.
package oracle.jbo.uicli.binding;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.LocaleContext;

public class JUSearchBindingCustomizer {

    /** A UI hint of the attribute in the locale; null when the attribute has no hints. */
    public static String getHint(String hintName, AttributeDef attrDef, DCBindingContainer bindingContainer,
                                 LocaleContext localeContext) {
        AttributeHints hints = attrDef.getUIHelper();
        return hints == null ? null : hints.getHint(localeContext, hintName);
    }
}
