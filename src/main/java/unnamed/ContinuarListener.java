package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import br.com.lorvidor.lorvidor.CartoesDebitoAdicionarSaldo;
import br.com.lorvidor.lorvidor.CartoesDebitoAdicionarSaldoCartao;
import br.com.lorvidor.lorvidor.objetos.Moeda;

/**
 * "Continuar" (new card) of CartoesDebitoAdicionarSaldo: keeps the chosen amount and the typed
 * CPF/CNPJ in AppState.settings, asks for the CPF (11 digits) or CNPJ (14 digits) details, and then
 * goes on to the card step; without a document it goes on at once.
 */
public class ContinuarListener implements View.OnClickListener {

    public final CartoesDebitoAdicionarSaldo activity;

    public ContinuarListener(CartoesDebitoAdicionarSaldo activity) {
        this.activity = activity;
    }

    public Button botao() {
        return activity.btContinuar;
    }

    /**
     * Tag of the CPF/CNPJ dialog; CartoesDebitoAdicionarSaldo.onDadosConfirmados tells the two
     * buttons apart by it.
     */
    public String tag() {
        return "TAG_CARTAO_NOVO";
    }

    public void habilitar() {
        activity.habilitarCartaoNovo();
    }

    /**
     * Next step when no document was typed.
     */
    public void continuar() {
        // The result comes back to the activity under request code 32.
        activity.startActivityForResult(new Intent(activity, CartoesDebitoAdicionarSaldoCartao.class), 32);
    }

    @Override
    public void onClick(View view) {
        // Disabled before anything else so a double tap cannot open two dialogs; only the error
        // path below enables it again.
        botao().setEnabled(false);
        AppState.settings.valor = (Moeda) activity.spinnerValores.getSelectedItem();
        AppState.settings.cpfCnpj = activity.editRps.getText().toString();

        // On error the button comes back through habilitar() and nothing else runs; the amount and
        // CPF/CNPJ stored above stay in AppState.settings.
        int erro = CartoesDebitoAdicionarSaldo.codigoErroCpfCnpj(activity);
        if (erro != CartoesDebitoAdicionarSaldo.noError) {
            ActivityUtils.showError(erro, activity);
            habilitar();
            return;
        }

        // Shown under tag() so CartoesDebitoAdicionarSaldo can tell this button's answer from the
        // other button's.
        if (AppState.settings.cpfCnpj.length() == 11) {
            CpfDialogFragment dialog = new CpfDialogFragment();
            dialog.setCpf(activity.dadosSalvos);
            dialog.show(activity.getSupportFragmentManager(), tag());
        } else if (AppState.settings.cpfCnpj.length() == 14) {
            CnpjDialog dialog = new CnpjDialog();
            dialog.setCnpjData(activity.dadosSalvos);
            dialog.show(activity.getSupportFragmentManager(), tag());
        } else {
            // Clears the details left from an earlier CPF or CNPJ, so nothing is carried into a
            // step that has no document.
            AppState.settings.dadosCpf = null;
            AppState.settings.dadosCnpj = null;
            continuar();
        }
    }
}
