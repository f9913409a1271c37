// Stands in for a view activity of the controller's metadata: its page, input page parameters and
// bookmark.
package oracle.adf.controller.metadata.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

public class View {
    private final String mPage;
    private final List<InputPageParameter> mInputPageParameters = new ArrayList<InputPageParameter>();
    private final Bookmark mBookmark;

    View(Element view) {
        mPage = TaskFlowDefinition.text(view, "page");
        for (Element param : TaskFlowDefinition.children(view, "input-page-parameter")) {
            mInputPageParameters.add(new InputPageParameter(TaskFlowDefinition.text(param, "from-value"),
                                                            TaskFlowDefinition.text(param, "to-value")));
        }
        List<Element> bookmark = TaskFlowDefinition.children(view, "bookmark");
        mBookmark = bookmark.isEmpty() ? null : new Bookmark(bookmark.get(0));
    }

    public String getPage() {
        return mPage;
    }

    public List<InputPageParameter> getInputPageParameters() {
        return Collections.unmodifiableList(mInputPageParameters);
    }

    public Bookmark getBookmark() {
        return mBookmark;
    }
}
