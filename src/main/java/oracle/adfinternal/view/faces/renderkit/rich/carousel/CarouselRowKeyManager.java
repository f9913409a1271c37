package oracle.adfinternal.view.faces.renderkit.rich.carousel;

import oracle.adfinternal.view.faces.renderkit.rich.table.TableRowKeyManager;

/**
 * The row key manager of the carousel: hands out a client token per item's row key and maps the
 * tokens the client sends back (spins, fetches, pruned keys) to their row keys, as for the tables.
 */
public class CarouselRowKeyManager extends TableRowKeyManager
{
}
