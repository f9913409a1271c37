package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import oracle.jbo.NoDefException;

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
}
