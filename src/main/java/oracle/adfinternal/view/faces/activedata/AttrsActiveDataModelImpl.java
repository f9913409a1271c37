package oracle.adfinternal.view.faces.activedata;

/**
 * The attrs active data model impl.
 */
public class AttrsActiveDataModelImpl
{
}
