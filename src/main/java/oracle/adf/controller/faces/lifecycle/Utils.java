package oracle.adf.controller.faces.lifecycle;

/**
 * Helpers of the faces page lifecycle.
 */
public final class Utils {
    private Utils() {
    }

    /** The page path that the page map of the data bindings knows a view by: its view id. */
    public static String getPagePathFromViewId(String viewId) {
        // Drops the query string: "/a.jspx?x=1" gives "/a.jspx", and an id without '?' is returned
        // as is.
        int query = viewId.indexOf('?');
        return query < 0 ? viewId : viewId.substring(0, query);
    }
}
