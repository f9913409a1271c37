// Stands in for the controller's page flow stack of a view port.
package oracle.adfinternal.controller.state;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.Deque;

public class PageFlowStack implements Serializable {
    private static final long serialVersionUID = 1L;
    private final Deque<PageFlowStackEntry> mEntries = new ArrayDeque<PageFlowStackEntry>();

    public PageFlowStackEntry peek() {
        return mEntries.peek();
    }

    void push(PageFlowStackEntry entry) {
        mEntries.push(entry);
    }
}
