/*
 * Shows an alert dialog for editing a company's registration and address data, optionally
 * pre-filled from a serializable record stored in the fragment arguments by setCnpjData. The state
 * spinner and the city spinner are linked: choosing a state calls loadMunicipios, which refills
 * the shared city adapter from a local SQLite table and records the loaded state in selectedUf.
 * CEP field and search button listeners, plus the show and cancel listeners, receive the inflated
 * view so they can read and fill the same form.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import br.com.lorvidor.lorvidor.enums.UnidadeFederativa
import br.com.lorvidor.lorvidor.objetos.DadosCnpj
import okhttp3.OkHttpClient

class CnpjDialog : DialogFragment() {
    /**
     * Assigned only in onCreateDialog, so loadMunicipios must not run before the dialog is
     * created.
     */
    lateinit var adapterMunicipio: ArrayAdapter<Municipio>
    lateinit var adapterUf: ArrayAdapter<UnidadeFederativa>
    val httpClient by lazy {
        OkHttpClient()
    }
    /**
     * Records which state's cities adapterMunicipio currently holds, letting loadMunicipios skip a
     * repeated request for the same state.
     */
    var selectedUf = UnidadeFederativa.EMPTY

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    var listener: NoticeDialogListener? = null

    /**
     * Must run before onCreateDialog, which reads the key back; a null holder leaves any existing
     * arguments untouched.
     */
    fun setCnpjData(cnpj: CpfCnpjHolder?) {
        if (cnpj != null) {
            arguments = Bundle().apply { putSerializable("DATA_OBJECT_CNPJ", cnpj.cnpj) }
        }
    }

    fun loadMunicipios(siglaUf: UnidadeFederativa?) {
        // Avoids a second query and clear when the spinner reports a state that is already loaded,
        // for example after the pre-fill below has loaded and selected a city.
        if (selectedUf == siglaUf)
            return

        // A missing or EMPTY state leaves only the placeholder city, so the city spinner is never
        // empty.
        if (siglaUf == null || siglaUf == UnidadeFederativa.EMPTY) {
            adapterMunicipio.clear()
            adapterMunicipio.add(Municipio.EMPTY)
            selectedUf = UnidadeFederativa.EMPTY

            return
        }

        val helper = DatabaseHelper(requireContext())
        // The enum constant's name is bound as the state code, and results are sorted by the ASCII
        // form of the name.
        val c = helper.readableDatabase.rawQuery(
            "SELECT m.nome, m.codigo_ibge FROM Municipio m JOIN UnidadeFederativa u ON m.uf_id = u.id WHERE u.sigla = ? ORDER BY m.nome_ascii",
            arrayOf(siglaUf.name)
        )

        // The cursor is closed by use, and selectedUf changes only after every row has been added.
        c.use {
            with(adapterMunicipio) {
                clear()

                while (it.moveToNext()) {
                    add(Municipio(it.getString(0), it.getString(1)))
                }
            }

            selectedUf = siglaUf
        }
        helper.close()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        // Rethrows with a message naming the host, which must implement NoticeDialogListener.
        try {
            listener = activity as NoticeDialogListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement NoticeDialogListener")
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached to an activity.
        val act = activity!!
        val themedContext = ContextThemeWrapper(act, R.style.WpsAlertDialogStyle)
        val builder = AlertDialog.Builder(themedContext)
        val view = View.inflate(themedContext, R.layout.dialog_cnpj, null)

        view.findViewById<EditText>(R.id.cep).apply {
            onFocusChangeListener = CepFocusListener(view)
            setOnEditorActionListener(CepEditorActionListener(view))
        }

        view.findViewById<ImageButton>(R.id.buttonCepSearch).setOnClickListener(CepSearchClickListener(view, this))
        
        adapterUf = UnidadeFederativaAdapter(requireContext(), UnidadeFederativa.values()).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

        view.findViewById<Spinner>(R.id.uf).apply {
            adapter = adapterUf
            // The form starts on the EMPTY state, which UnidadeFederativaAdapter shows as
            // disabled.
            setSelection(adapterUf.getPosition(UnidadeFederativa.EMPTY))
        }

        adapterMunicipio = ArrayAdapter<Municipio>(requireContext(), android.R.layout.simple_spinner_dropdown_item).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            add(Municipio.EMPTY)
        }
        
        view.findViewById<Spinner>(R.id.cidade).apply {
            adapter = adapterMunicipio
        }
        
        view.findViewById<Spinner>(R.id.uf).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, i: Int, id: Long) {
                loadMunicipios(adapterUf.getItem(i))
            }

            override fun onNothingSelected(parent: AdapterView<*>?) { /* do nothing */ }
        }

        // A missing or differently typed argument gives null, and the form stays blank.
        val cnpj = arguments?.getSerializable("DATA_OBJECT_CNPJ") as? DadosCnpj
        
        if (cnpj != null) {
            view.findViewById<EditText>(R.id.razaoSocial).setText(cnpj.razaoSocial)
            view.findViewById<EditText>(R.id.inscricaoMunicipal).setText(cnpj.inscricaoMunicipal ?: "")
            view.findViewById<EditText>(R.id.inscricaoEstadual).setText(cnpj.inscricaoEstadual ?: "")
            view.findViewById<EditText>(R.id.endereco).setText(cnpj.dadosEndereco.endereco)
            view.findViewById<EditText>(R.id.numero).setText(cnpj.dadosEndereco.numero)
            view.findViewById<EditText>(R.id.complemento).setText(cnpj.dadosEndereco.complemento ?: "")
            view.findViewById<EditText>(R.id.bairro).setText(cnpj.dadosEndereco.bairro)
            view.findViewById<EditText>(R.id.cep).setText(cnpj.dadosEndereco.cep)
            view.findViewById<Spinner>(R.id.uf).setSelection(adapterUf.getPosition(cnpj.dadosEndereco.uf))
            
            // Loads the cities directly instead of waiting for the spinner callback, so the city
            // lookup below has rows to search.
            loadMunicipios(cnpj.dadosEndereco.uf)
            
            // getPosition matches on the IBGE code alone, so a differing name still matches; a
            // code that is not in the list returns -1, which falls back to index 0.
            view.findViewById<Spinner>(R.id.cidade).setSelection(
                adapterMunicipio.getPosition(Municipio(cnpj.dadosEndereco.cidade, cnpj.dadosEndereco.ibge)).let { if (it < 0) DEFAULT_INDEX else it })

            view.findViewById<EditText>(R.id.email).setText(cnpj.email ?: "")
            // Keeps the stored IBGE code on the view for listeners that receive only the view.
            view.setTag(R.id.tag_cep_ibge, cnpj.dadosEndereco.ibge)
        }

        // OK is given no click listener here; Cancel is handled by DialogCancelListener.
        builder.setView(view)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, DialogCancelListener(this))

        val dialog = builder.create()

        with(dialog) {
            setCanceledOnTouchOutside(false)
            setOnShowListener(DialogShowListener(view, this@CnpjDialog))
        }

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Equality and hash use only the IBGE code, and toString supplies the name that ArrayAdapter
     * displays.
     */
    class Municipio(@JvmField val nome: String, @JvmField val ibge: String) {
        override fun equals(other: Any?): Boolean {
            return this === other || (other != null && javaClass == other::class.java && ibge == (other as Municipio).ibge)
        }

        override fun hashCode(): Int {
            return ibge.hashCode()
        }

        override fun toString(): String {
            return nome
        }

        companion object {
            val EMPTY = Municipio("", "")
        }
    }
}
