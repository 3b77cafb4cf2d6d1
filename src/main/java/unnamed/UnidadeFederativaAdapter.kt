/*
 * Supplies federative units to a spinner and keeps the EMPTY entry unselectable.
 */
package unnamed

import android.content.Context
import android.widget.ArrayAdapter
import br.com.lorvidor.lorvidor.enums.UnidadeFederativa

class UnidadeFederativaAdapter(
    context: Context,
    ufs: Array<UnidadeFederativa>
) : ArrayAdapter<UnidadeFederativa>(context, android.R.layout.simple_spinner_dropdown_item, ufs) {

    /**
     * The check is by value, so it holds wherever EMPTY sits.
     */
    override fun isEnabled(position: Int): Boolean = getItem(position) != UnidadeFederativa.EMPTY
}
