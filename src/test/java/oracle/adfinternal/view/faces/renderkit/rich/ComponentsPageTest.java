package oracle.adfinternal.view.faces.renderkit.rich;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.adf.view.rich.FacesServer;

import org.junit.jupiter.api.Test;

class ComponentsPageTest
{
  @Test
  void eachComponentOfThePageRendersThroughItsRenderer() throws Exception
  {
    FacesServer.start();
    int[] status = new int[1];
    String page = FacesServer.get("/faces/components.xhtml", status);
    assertEquals(200, status[0], page);
    for (String id : new String[] { "it1", "ins1", "ce1", "sbc1", "sor1", "soc1", "smc1", "sml1", "ol1", "s1",
                                    "im1", "if1", "l1", "b1", "ctb1", "gmi1", "cmi1", "cni1", "ph1", "mb1", "m1", "cmi2", "gmi2", "cd1", "cc1", "id1", "ic1", "np1", "np1:cni2", "smch1", "lv1:0:lvl1", "lv1:1:lvl1", "car1", "pa1", "sdi1::head", "pal1", "if2", "rte1", "qry1", "lov1", "clov1", "qq1", "dyn1", "r1", "r1:rl1" })
      assertTrue(page.contains("id=\"" + id), id + " is missing from " + page);
    // the sanitized output keeps the markup and drops the script
    assertTrue(page.contains("<b>bold</b>"), page);
    assertFalse(page.contains("alert(1)"), page);
  }
}
