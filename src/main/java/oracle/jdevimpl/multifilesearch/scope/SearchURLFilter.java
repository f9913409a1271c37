/*
 * Keeps a stack of URLFilter and PatternFilters objects that a search pushes and pops as it enters
 * and leaves scopes, and answers whether a folder or file passes every filter currently on the
 * stack. Folders are tested only against pattern filters. Files are tested against both kinds, and
 * the first rejection ends the check.
 */
package oracle.jdevimpl.multifilesearch.scope;

import java.io.File;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Deque;

import oracle.ide.net.URLFilter;
import oracle.ide.util.PatternFilters;
import oracle.ide.util.TriStateBoolean;

class SearchURLFilter {
    /**
     * Holds both filter types as Object. Iteration runs from the most recently pushed filter down,
     * and each push needs a matching pop.
     */
    private Deque<Object> filters;

    SearchURLFilter() {
        filters = new ArrayDeque<>();
    }

    void push(URLFilter filter) {
        filters.push(filter);
    }

    void push(PatternFilters patternFilters) {
        filters.push(patternFilters);
    }

    public void pop() {
        filters.pop();
    }

    public boolean accept(File folder) {
        // A null folder or an empty path means the root of the scope, which is always accepted.
        if (folder == null || folder.getPath().isEmpty())
            return true;

        // Pattern matching expects '/' separators on every platform.
        String path = folder.getPath().replace(File.separatorChar, '/');
        for (Object filter : filters) {
            if (filter instanceof PatternFilters) {
                if (((PatternFilters)filter).getFilters() != null) {
                    // Only an explicit FALSE rejects the folder. TRUE or an undecided result lets
                    // the walk continue.
                    if (TriStateBoolean.FALSE.equals(((PatternFilters)filter).inferFromFilters(path)))
                        return false;
                }
            }
        }
        return true;
    }

    public boolean accept(File relativeFolder, URL url) {
        String relativePath = getRelativePath(relativeFolder, url);
        for (Object filter : filters) {
            if (filter instanceof URLFilter) {
                if (!((URLFilter)filter).accept(url))
                    return false;
            } else if (filter instanceof PatternFilters) {
                if (((PatternFilters)filter).getFilters() != null) {
                    // Pattern filters match the relative path, not the URL.
                    if (!((PatternFilters)filter).isIncluded(relativePath))
                        return false;
                }
            } else
                assert false: String.valueOf(filter);
        }

        return true;
    }

    /**
     * Joins the folder with the last segment of the URL path. For example, "/a/b/Foo.java" under
     * "src/x" gives "src/x/Foo.java", and with a null folder it gives "Foo.java".
     */
    private static String getRelativePath(File relativeFolder, URL url) {
        String name = url.getPath();
        int last = name.lastIndexOf('/');
        if (last != -1)
            name = name.substring(last + 1);

        return (relativeFolder == null) ? 
            name : new File(relativeFolder, name).getPath().replace(File.separatorChar, '/');
    }
}
