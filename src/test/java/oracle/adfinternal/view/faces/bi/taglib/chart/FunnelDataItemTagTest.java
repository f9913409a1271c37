/*
 * Tests that FunnelDataItemTag copies its attributes onto a funnel data item's FacesBean with type
 * conversion. A literal color string becomes a java.awt.Color and a literal number becomes a
 * Number. A deferred #{...} expression is stored as the expression itself, and unset attributes
 * stay null. After release, the tag must set nothing on a fresh bean.
 */
package oracle.adfinternal.view.faces.bi.taglib.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;

import javax.el.ExpressionFactory;
import javax.el.ValueExpression;

import oracle.adf.view.faces.bi.component.chart.UIFunnelDataItem;
import oracle.adf.view.rich.FacesServer;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.junit.jupiter.api.Test;

class FunnelDataItemTagTest
{
  /**
   * One factory builds both the literal and the deferred expressions, so they differ only in how
   * each is created.
   */
  private final ExpressionFactory _factory = ExpressionFactory.newInstance();

  /**
   * The two-argument form wraps the text as a constant expression, so the tag sees a literal
   * value, not a #{...} expression.
   */
  private ValueExpression _expr(String text)
  {
    return _factory.createValueExpression(text, Object.class);
  }

  @Test
  void attributesAreCopiedOntoTheComponentAndReleased() throws Exception
  {
    FacesServer.start();
    // The tag needs a current FacesContext while it converts values, so the checks run inside run,
    // which needs a returned value.
    FacesServer.run(null, context -> { _copyAndRelease(); return "ok"; });
  }

  private void _copyAndRelease()
  {
    FunnelDataItemTag tag = new FunnelDataItemTag();
    // Parsing through an ELContext gives a real deferred expression, which the tag must store as
    // is instead of evaluating.
    ValueExpression deferredColor = _factory.createValueExpression(
      new javax.el.StandardELContext(_factory), "#{bean.color}", Object.class);
    tag.setColor(deferredColor);
    tag.setBorderColor(_expr("#ff0000"));
    tag.setValue(_expr("42"));
    tag.setLabel(_expr("Leads"));

    UIFunnelDataItem item = new UIFunnelDataItem();
    FacesBean bean = item.getFacesBean();
    // The tag writes each set attribute into the bean; for example, "#ff0000" becomes Color(255,
    // 0, 0) and "42" becomes a Number.
    tag.setProperties(bean);

    // A literal color becomes a color, a deferred one stays an expression; a literal value a number.
    assertEquals(new Color(255, 0, 0), bean.getProperty(UIFunnelDataItem.BORDER_COLOR_KEY));
    assertSame(deferredColor, bean.getValueExpression(UIFunnelDataItem.COLOR_KEY));
    assertEquals(42, ((Number) bean.getProperty(UIFunnelDataItem.VALUE_KEY)).intValue());
    assertEquals("Leads", bean.getProperty(UIFunnelDataItem.LABEL_KEY));
    assertNull(bean.getProperty(UIFunnelDataItem.PATTERN_KEY));

    // A released tag sets nothing on the next item.
    tag.release();
    UIFunnelDataItem next = new UIFunnelDataItem();
    tag.setProperties(next.getFacesBean());
    // The label is checked because it was set as a plain literal before release; after release it
    // must not reach the next bean.
    assertNull(next.getFacesBean().getProperty(UIFunnelDataItem.LABEL_KEY));
  }
}
