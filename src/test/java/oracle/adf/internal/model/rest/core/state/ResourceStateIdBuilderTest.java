/*
 * Builds Row proxies that answer only getClientChangeIndicator and wraps them in hierarchy node
 * bindings. It checks that createStateId gives the same hex string for equal indicators and a
 * different one for a changed value. It also checks for null when the row is not a ConsistentRow,
 * the indicator is null, or the binding is not a node binding.
 */
package oracle.adf.internal.model.rest.core.state;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Serializable;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import oracle.jbo.ConsistentRow;
import oracle.jbo.Row;
import oracle.jbo.uicli.binding.JUCtrlHierNodeBinding;
import oracle.jbo.uicli.binding.JUCtrlValueBinding;

import org.junit.jupiter.api.Test;

class ResourceStateIdBuilderTest
{
  private final ResourceStateIdBuilder builder = new ResourceStateIdBuilder();

  /** A row whose change indicator is the given value; consistent or not. */
  private static Row row(Serializable changeIndicator, boolean consistent)
  {
    // Adding ConsistentRow is the only difference between the consistent and non-consistent rows.
    Class<?>[] types = consistent ? new Class<?>[] { Row.class, ConsistentRow.class } : new Class<?>[] { Row.class };
    return (Row)Proxy.newProxyInstance(Row.class.getClassLoader(), types, (proxy, method, args) -> {
      if (method.getName().equals("getClientChangeIndicator"))
        return changeIndicator;
      // Any other method throws, so a call the builder makes beyond the indicator fails the test.
      throw new UnsupportedOperationException(method.getName());
    });
  }

  private String stateId(Serializable changeIndicator)
  {
    return builder.createStateId(new JUCtrlHierNodeBinding(null, row(changeIndicator, true)));
  }

  @Test
  void stateIdFollowsTheChangeIndicator()
  {
    List<Object> indicator = new ArrayList<Object>(List.of("Smith", 1200));
    String id = stateId((Serializable)indicator);
    // An equal list in a separate instance gives the same id, so the id follows the value, not the
    // object.
    assertEquals(id, stateId(new ArrayList<Object>(List.of("Smith", 1200))));
    assertNotEquals(id, stateId(new ArrayList<Object>(List.of("Smith", 1300))));
    // One or more pairs of hex digits: a non-empty string of even length.
    assertTrue(id.matches("([0-9A-Fa-f]{2})+"), id);
  }

  @Test
  void rowsWithoutChangeIndicatorHaveNoStateId()
  {
    assertNull(builder.createStateId(new JUCtrlHierNodeBinding(null, row("x", false))));
    assertNull(stateId(null));
    // A value binding built from nulls has no row to read, and gets null.
    assertNull(builder.createStateId(new JUCtrlValueBinding(null, null, null)));
  }
}
