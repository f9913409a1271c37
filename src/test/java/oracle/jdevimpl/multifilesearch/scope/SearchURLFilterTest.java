/*
 * Stacks a wildcard filter and a pattern filter on a SearchURLFilter. The test checks that a file
 * passes only when every pushed filter accepts it, that a folder excluded by a pattern is refused,
 * and that popping the top filter lifts its exclusion.
 */
package oracle.jdevimpl.multifilesearch.scope;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import oracle.ide.net.URLFactory;
import oracle.ide.net.WildcardURLFilter;
import oracle.ide.util.PatternFilter;
import oracle.ide.util.PatternFilters;

import org.junit.jupiter.api.Test;

class SearchURLFilterTest
{
  @Test
  void everyPushedFilterMustAcceptAndExcludedFoldersArePruned()
  {
    SearchURLFilter filter = new SearchURLFilter();
    filter.push(new WildcardURLFilter("*.java", true));
    // Includes every path but excludes anything under gen.
    filter.push(new PatternFilters(Arrays.asList(new PatternFilter("**/*", true), new PatternFilter("gen/**", false))));

    assertFalse(filter.accept(new File("gen" + File.separator + "model")));
    assertTrue(filter.accept(new File("src")));
    // Dept.java passes both filters: it ends in .java and is not under gen.
    assertTrue(filter.accept(new File("src"), URLFactory.newURL("file:/work/app/src/Dept.java")));
    assertFalse(filter.accept(new File("src"), URLFactory.newURL("file:/work/app/src/Dept.xml")));
    assertFalse(filter.accept(new File("gen"), URLFactory.newURL("file:/work/app/gen/Emp.java")));

    // pop removes the filter pushed last, the pattern one, so only *.java is left and Emp.java
    // under gen is accepted again.
    filter.pop();
    assertTrue(filter.accept(new File("gen"), URLFactory.newURL("file:/work/app/gen/Emp.java")));
  }
}
