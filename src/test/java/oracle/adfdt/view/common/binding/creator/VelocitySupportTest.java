/*
 * Checks how VelocitySupport.processTemplate renders a template string against a parameter map,
 * and how it reports exceptions raised while rendering. Creator gives the templates two methods to
 * call: one throws the cancel exception and the other throws an ordinary runtime exception.
 */
package oracle.adfdt.view.common.binding.creator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class VelocitySupportTest
{
  public static class Creator
  {
    public String cancel()
    {
      throw new CancelCreationException("cancelled by user");
    }

    public String fail()
    {
      throw new IllegalStateException("broken");
    }
  }

  @Test
  void fillsTheTemplateWithTheParameters()
  {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("iter", "EmpIterator");
    params.put("attrs", new String[] { "Ename", "Sal" });
    // ${iter} is replaced by its value and #foreach prints each array element followed by a space,
    // which is why a space comes before </tree>.
    assertEquals("<tree IterBinding=\"EmpIterator\">Ename Sal </tree>",
      VelocitySupport.processTemplate("<tree IterBinding=\"${iter}\">#foreach($a in $attrs)$a #end</tree>", params));
  }

  @Test
  void aCancelInsideTheTemplateKeepsItsMessageOtherFailuresBecomeAGenericCancel()
  {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("c", new Creator());
    assertEquals("cancelled by user",
      assertThrows(CancelCreationException.class, () -> VelocitySupport.processTemplate("$c.cancel()", params)).getMessage());
    // A failure other than CancelCreationException is rethrown as a cancel carrying this fixed
    // message, so the original message broken does not reach the caller.
    assertEquals("Could not process template, check console logs for exception.",
      assertThrows(CancelCreationException.class, () -> VelocitySupport.processTemplate("$c.fail()", params)).getMessage());
  }
}
