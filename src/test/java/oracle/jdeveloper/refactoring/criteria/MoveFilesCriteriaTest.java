/*
 * Tests the criteria that plan a refactoring move of files and folders. Moving a folder is
 * expanded into a sequence in which each file comes before its folder and each subfolder before
 * its parent, with the .git folder left out. An existing file at the target is reported as the
 * overwritten URL.
 */
package oracle.jdeveloper.refactoring.criteria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.net.URLFactory;
import oracle.javatools.util.Pair;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MoveFilesCriteriaTest
{
  @Test
  void aMovedFolderGivesEachFileOnceBeforeItsFolder(@TempDir Path dir) throws Exception
  {
    Files.createDirectories(dir.resolve("a/sub"));
    Files.writeString(dir.resolve("a/B.java"), "class B {}");
    Files.writeString(dir.resolve("a/sub/C.txt"), "c");
    Files.createDirectories(dir.resolve("a/.git"));
    URL from = URLFactory.newDirURL(dir.resolve("a").toFile());
    URL to = URLFactory.newDirURL(dir.resolve("dst/a").toFile());

    MoveFilesCriteria criteria = new MoveFilesCriteria(new Context(), null, null);
    // A folder move expands to its contents, B.java and sub/C.txt, plus the two folders.
    criteria.moveUrl(from, to);

    List<String> moves = new ArrayList<String>();
    for (Pair<URL, URL> p : criteria.getMovesSequence())
      moves.add(dir.toUri().relativize(p.getFirst().toURI()) + " -> " + dir.toUri().relativize(p.getSecond().toURI()));
    assertEquals(Arrays.asList("a/B.java -> dst/a/B.java", "a/sub/C.txt -> dst/a/sub/C.txt", "a/sub/ -> dst/a/sub/",
      "a/ -> dst/a/"), moves);
    assertEquals(URLFactory.newURL(to, "B.java"), criteria.getNewUrlFor(URLFactory.newURL(from, "B.java")));
    assertNull(criteria.getOverwrittenUrl());
    // The title counts all four moves, the two folders included.
    assertEquals("Move 4 files", criteria.getShortTitle());

    // B.java already has a target from the folder move, so a second, different target is rejected.
    assertThrows(IllegalArgumentException.class,
      () -> criteria.moveUrl(URLFactory.newURL(from, "B.java"), URLFactory.newURL(to, "Other.java")));
  }

  @Test
  void anExistingTargetFileIsOverwrittenButAFolderMayMerge(@TempDir Path dir) throws Exception
  {
    Files.createDirectories(dir.resolve("a"));
    Files.createDirectories(dir.resolve("b"));
    Files.writeString(dir.resolve("a/X.java"), "x");
    Files.writeString(dir.resolve("b/X.java"), "old");
    MoveFilesCriteria criteria = new MoveFilesCriteria(new Context(), "long", "short");
    criteria.moveUrl(URLFactory.newDirURL(dir.resolve("a").toFile()), URLFactory.newDirURL(dir.resolve("b").toFile()));
    // Moving folder a onto the existing folder b is allowed, but b/X.java already exists, so it is
    // the overwritten URL.
    assertEquals(URLFactory.newFileURL(dir.resolve("b/X.java").toFile()), criteria.getOverwrittenUrl());
  }
}
