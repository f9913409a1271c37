// Stands in for the IDE's editor: a view of a node, with its context.
package oracle.ide.editor;

import oracle.ide.view.View;

public class Editor extends View
{
}
