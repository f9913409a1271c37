package oracle.adfinternal.view.faces.dnd;

/**
 * The collection model drag source impl.
 */
public class CollectionModelDragSourceImpl
{
}
