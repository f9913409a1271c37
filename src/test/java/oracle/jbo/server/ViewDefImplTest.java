package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import oracle.jbo.NoDefException;
import oracle.jbo.mom.DifferDetails;

import org.junit.jupiter.api.Test;

class ViewDefImplTest
{
  @Test
  void loadsFromClassPathOnce()
  {
    ViewDefImpl def = ViewDefImpl.findDefObject("model.DeptView");
    assertSame(def, ViewDefImpl.findDefObject("model.DeptView"));
    assertEquals(2, def.getAttributeCount());
    assertEquals("DNAME", def.findAttributeDef("Dname").getColumnName());
  }

  @Test
  void unknownAttributeIsNoDef()
  {
    ViewDefImpl def = ViewDefImpl.findDefObject("model.DeptView");
    assertThrows(NoDefException.class, () -> def.findAttributeDef("Nope"));
  }

  @Test
  void writesAndAppliesItsDifferences()
  {
    ViewDefImpl full = ViewDefImpl.findDefObject("model.DeptView");
    full.writeXMLContents();
    assertEquals("select DEPTNO, DNAME from DEPT",
                 full.getXMLDocument().getElementsByTagName("SQLQuery").item(0).getTextContent().trim());

    ViewDefImpl partial = ViewDefImpl.findDefObject("model.DeptPartialView");
    DifferDetails diff = full.diffContents(null, partial, new DifferDetails(partial, "ViewObject", false));
    partial.applyDiffContents(diff, null);
    assertEquals(full.getIterMode(), partial.getIterMode());
  }
}
