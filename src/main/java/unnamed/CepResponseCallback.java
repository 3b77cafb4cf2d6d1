/*
 * Both callbacks post their work to the form's view. That work first restores the search button
 * and hides the progress bar, then either fills the form or runs CepErrorRunnable. The body is
 * parsed with Gson on the OkHttp thread, and the response is closed whatever the parse gives. fill
 * sets the text fields, selects the state, loads that state's cities, selects the city, and stores
 * the IBGE code in a view tag.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;

import br.com.lorvidor.lorvidor.enums.UnidadeFederativa;
import br.com.lorvidor.lorvidor.objetos.ConsultaCep;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Answer of the CEP lookup. It arrives on an OkHttp thread, so every change to the form is posted
 * to the UI thread. A found CEP fills the address, the state and the city; an unknown CEP or a
 * failure shows the lookup-failure message.
 */
public final class CepResponseCallback implements Callback {
    public final CnpjDialog fragment;
    public final View view;

    public CepResponseCallback(CnpjDialog cnpjDialog, View view) {
        this.fragment = cnpjDialog;
        this.view = view;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        view.post(() -> {
            endSearch();
            new CepErrorRunnable(fragment).run();
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ConsultaCep consulta;
        try {
            consulta = GsonFactory.createGson().fromJson(response.body().string(), ConsultaCep.class);
        } catch (RuntimeException e) {
            consulta = null;
        } finally {
            response.close();
        }
        // The result is copied to a final local so the posted lambda can capture it.
        final ConsultaCep found = consulta;
        view.post(() -> {
            endSearch();
            if (found == null || found.getErro()) {
                new CepErrorRunnable(fragment).run();
            } else {
                fill(found);
            }
        });
    }

    private void endSearch() {
        ((ImageButton) view.findViewById(R.id.buttonCepSearch)).setVisibility(View.VISIBLE);
        ((ProgressBar) view.findViewById(R.id.progressBar)).setVisibility(View.GONE);
    }

    private void fill(ConsultaCep consulta) {
        ((EditText) view.findViewById(R.id.endereco)).setText(consulta.getLogradouro());
        ((EditText) view.findViewById(R.id.complemento)).setText(consulta.getComplemento());
        ((EditText) view.findViewById(R.id.bairro)).setText(consulta.getBairro());
        // valueOf needs getUf() to be exactly the name of a UnidadeFederativa constant, otherwise
        // it throws IllegalArgumentException.
        UnidadeFederativa uf = UnidadeFederativa.valueOf(consulta.getUf());
        ((Spinner) view.findViewById(R.id.uf)).setSelection(fragment.adapterUf.getPosition(uf));
        // The cities must be loaded before the next line, because getPosition searches
        // adapterMunicipio.
        fragment.loadMunicipios(uf);
        // The city is matched on both its name and its IBGE code; getPosition gives -1 when there
        // is no match, and DEFAULT_INDEX is selected instead.
        int cidade = fragment.adapterMunicipio.getPosition(new CnpjDialog.Municipio(consulta.getLocalidade(), consulta.getIbge()));
        ((Spinner) view.findViewById(R.id.cidade)).setSelection(cidade < 0 ? CnpjDialog.DEFAULT_INDEX : cidade);
        // The IBGE code of the found CEP is kept on the view for whatever reads the form later.
        view.setTag(R.id.tag_cep_ibge, consulta.getIbge());
    }
}
