/*
 * Tests that JboFileUtil.getXMLInfo recognizes a JSON definition by the name of its top-level
 * object member and gives null for a top-level array.
 */
package oracle.jbo.dt.objects;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import oracle.ide.net.URLFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JboFileUtilTest
{
  @TempDir
  Path dir;

  @Test
  void jsonDefinitionIsKnownByItsTopLevelMember() throws IOException
  {
    Path vo = dir.resolve("EmpView.json");
    Files.writeString(vo, "{ \"ViewObject\" : { \"Name\" : \"EmpView\", \"Attributes\" : [] } }");
    // The member name ViewObject is returned as the middle of three strings, between two jbo_
    // entries.
    assertArrayEquals(new String[] { "jbo_", "ViewObject", "jbo_" },
                      JboFileUtil.getXMLInfo(null, URLFactory.newFileURL(vo.toFile())));

    Path list = dir.resolve("list.json");
    Files.writeString(list, "[ \"ViewObject\" ]");
    // A top-level array has no member name, even when it holds the string ViewObject.
    assertNull(JboFileUtil.getXMLInfo(null, URLFactory.newFileURL(list.toFile())));
  }
}
