package oracle.adfinternal.view.faces.activedata;

/**
 * The attrs active binding.
 */
public interface AttrsActiveBinding
{
}
