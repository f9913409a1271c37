/*
 * Checks the messages JBO exceptions build from CSMessageBundle: each is the code prefixed with
 * JBO-, then the bundle text with its parameters filled in, and the code alone is available as the
 * error code.
 */
package oracle.jbo.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Locale;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;
import oracle.jbo.NoDefException;
import oracle.jbo.SQLStmtException;

import org.junit.jupiter.api.Test;

public class JboExHelperLocalizedTest
{
  @Test
  public void formatsBundleMessagesWithCodesAndParameters()
  {
    // The expected text names Salary but not EmpView, so not every parameter need appear in the
    // message.
    JboException ex = new NoDefException(131, "Salary", "EmpView");
    assertEquals("JBO-25002: Definition Salary of type Attribute Definition is not found.",
                 ex.getMessage());
    assertEquals("25002", ex.getErrorCode());

    java.sql.SQLException sqlex = new java.sql.SQLException("boom");
    SQLStmtException sx = new SQLStmtException(CSMessageBundle.class, "27122", "select 1", sqlex);
    assertEquals("JBO-27122: SQL error while preparing a statement. Statement: select 1",
                 sx.getMessage());
    // The SQL exception passed in is kept as the first detail, as the same object.
    assertSame(sqlex, sx.getExceptions()[0]);
  }

  @Test
  public void positionalParametersBecomeNamedTokensOnTheBundleDefPath()
  {
    JboException owner = new JboException("x");
    // Parameters are given by position, and the expected text puts rs1 before Row Set, so each is
    // placed by its index, not in array order.
    JboExHelperLocalized positional = new JboExHelperLocalized(
        owner, new ResourceBundleDef(CSMessageBundle.class.getName()), "25003", new Object[] { "Row Set", "rs1" });
    // Locale.ROOT selects the bundle's base text.
    assertEquals("JBO-25003: Object rs1 of type Row Set is not found.",
                 positional.getLocalizedMessage(Locale.ROOT));
  }
}
