// Stands in for the bookmark of a view activity: the URL parameters whose values a bookmarked URL
// carries.
package oracle.adf.controller.metadata.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

public class Bookmark {
    private final List<InputPageParameter> mUrlParameters = new ArrayList<InputPageParameter>();

    Bookmark(Element bookmark) {
        for (Element param : TaskFlowDefinition.children(bookmark, "url-parameter")) {
            // A URL parameter named n with value v reads as #{param.n} into v.
            mUrlParameters.add(new InputPageParameter("#{param." + TaskFlowDefinition.text(param, "name") + "}",
                                                      TaskFlowDefinition.text(param, "value")));
        }
    }

    public List<InputPageParameter> getUrlParameters() {
        return Collections.unmodifiableList(mUrlParameters);
    }
}
