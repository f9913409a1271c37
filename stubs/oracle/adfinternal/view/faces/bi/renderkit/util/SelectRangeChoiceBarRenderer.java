// Stand-in: the data visualization toolkit's renderer of the range choice bar a pivot table pages
// its rows with; it hands on to the served Trinidad range choice bar renderer.
package oracle.adfinternal.view.faces.bi.renderkit.util;

public class SelectRangeChoiceBarRenderer
  extends org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.SelectRangeChoiceBarRenderer
{
}
