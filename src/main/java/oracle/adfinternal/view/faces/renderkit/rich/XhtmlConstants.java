/*
 * Holds the element and attribute names the rich renderers write; four reuse Trinidad's constants
 * by fully qualified name, because an import of Trinidad's class would clash with this class's own
 * simple name, and the rest are literal strings.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

/**
 * Element and attribute names of the rich renderers: Trinidad's XhtmlConstants and the names it
 * lacks.
 */
final class XhtmlConstants
{
  static final String SPAN_ELEMENT =
    org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlConstants.SPAN_ELEMENT;
  static final String STYLE_ATTRIBUTE =
    org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlConstants.STYLE_ATTRIBUTE;
  static final String DIV_ELEMENT =
    org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlConstants.DIV_ELEMENT;
  static final String NBSP_STRING =
    org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlConstants.NBSP_STRING;
  static final String INPUT_ELEMENT = "input";
  static final String LABEL_ELEMENT = "label";
  static final String TYPE_ATTRIBUTE = "type";
  static final String VALUE_ATTRIBUTE = "value";
  static final String CHECKED_ATTRIBUTE = "checked";
  static final String FOR_ATTRIBUTE = "for";

  /**
   * Private constructor: the class only holds constants and is never instantiated.
   */
  private XhtmlConstants()
  {
  }
}
