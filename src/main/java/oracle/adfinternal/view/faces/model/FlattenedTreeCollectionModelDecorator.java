package oracle.adfinternal.view.faces.model;

import java.util.Collections;

import org.apache.myfaces.trinidad.model.TreeModel;

/**
 * A flattened tree that starts at its focus row: the focus row is the one top row.
 */
public class FlattenedTreeCollectionModelDecorator extends FlattenedTreeCollectionModel {

    /**
     * The focus row key is passed as a one-element list. A null key stays in the list as its only
     * element.
     */
    public FlattenedTreeCollectionModelDecorator(TreeModel tree, Object focusRowKey) {
        super(tree, Collections.singletonList(focusRowKey));
    }
}
