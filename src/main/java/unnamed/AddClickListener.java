/*
 * Handles the add button of two screens, and the constructor used decides which one: exactly one
 * of the two activity fields is non-null, and onClick dispatches on that. On the card screen it
 * disables the button, lets the garage filter correct its text, and starts ConsultarCartaoTask
 * with the chosen garage and the typed number. On the credenciado screen it disables the button,
 * stops early when no garage is chosen or the pair is already listed, and otherwise runs a
 * LoadingTask whose fetch calls CredenciadoRepository.fetchCredenciado. The AsyncCallback built
 * just before that task receives the outcome.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import br.com.lorvidor.lorvidor.CartoesDebitoAdicionarCartao;
import br.com.lorvidor.lorvidor.CredenciadoAdicionar;
import br.com.lorvidor.lorvidor.objetos.Credenciado;
import br.com.lorvidor.lorvidor.objetos.Garagem;
import br.com.lorvidor.lorvidor.objetos.RetornoCredenciado;

/**
 * Add button of two screens. On CredenciadoAdicionar it looks the matrícula up in the chosen garage:
 * with a registered password the credenciado is saved to "VAR_CREDENCIADOS", otherwise the user is
 * offered the password registration. On CartoesDebitoAdicionarCartao it validates the garage filter
 * and checks the typed card with ConsultarCartaoTask.
 */
public class AddClickListener implements View.OnClickListener {
    /**
     * Non-null only when built for the credenciado screen; addCredenciado relies on it.
     */
    public final CredenciadoAdicionar activity;
    /**
     * Non-null only when built for the card screen; onClick reads this field to choose the path.
     */
    public final CartoesDebitoAdicionarCartao cartaoActivity;

    public AddClickListener(CredenciadoAdicionar activity) {
        this.activity = activity;
        this.cartaoActivity = null;
    }

    public AddClickListener(CartoesDebitoAdicionarCartao cartaoActivity) {
        this.activity = null;
        this.cartaoActivity = cartaoActivity;
    }

    @Override
    public void onClick(View view) {
        if (cartaoActivity != null) {
            addCartao();
        } else {
            addCredenciado();
        }
    }

    public void addCartao() {
        // Disabled before the task starts, so a second tap cannot start another lookup while one
        // is running.
        cartaoActivity.addButton.setEnabled(false);
        // The validator replaces a name that is not in the list, so the spinner names the garage.
        cartaoActivity.garageFilter.performValidation();
        Garagem garagem = (Garagem) cartaoActivity.garageSpinner.getSelectedItem();
        // The task is kept on the activity, and receives the spinner's garage and the card text as
        // typed.
        cartaoActivity.task = new ConsultarCartaoTask(cartaoActivity).execute(garagem, cartaoActivity.cardNumberField.getText().toString());
    }

    public void addCredenciado() {
        final String matricula = activity.numeroMatricula.getText().toString();
        final Garagem garagem = (Garagem) activity.garagemSpinner.getSelectedItem();

        // Every early exit below passes btnAdicionar to the ActivityUtils helper it calls.
        activity.btnAdicionar.setEnabled(false);

        // With no garage selected, error code 17 is shown and no request is made.
        if (garagem == null) {
            ActivityUtils.showError(17, activity, activity.btnAdicionar);
            return;
        }

        // The duplicate check runs before any network call and compares both the matrícula and the
        // garage.
        for (Credenciado c : activity.credenciados) {
            if (c.equals(matricula, garagem)) {
                ActivityUtils.showMessage("Oops!", activity.getString(R.string.credenciado_ja_adicionado), activity, activity.btnAdicionar);
                return;
            }
        }

        // Passing true makes the progress dialog cancelable, so it gets a Cancel button.
        AsyncCallback<RetornoCredenciado> callback = new AsyncCallback<RetornoCredenciado>(activity, true) {
            @Override
            public void onSuccess(RetornoCredenciado result) {
                // Only a matrícula with a registered password is stored; it then joins the list,
                // the whole list is saved and the screen closes.
                if (result.isSenhaCadastrada()) {
                    Credenciado credenciado = new Credenciado();
                    credenciado.setNome(result.getNome());
                    credenciado.setMatricula(matricula);
                    credenciado.setGaragem(garagem);

                    activity.credenciados.add(credenciado);
                    ActivityUtils.saveList(activity, activity.credenciados, "VAR_CREDENCIADOS");
                    activity.finish();
                    return;
                }

                // The screen stays open on this path, so the button is turned back on before the
                // dialog offers password registration.
                activity.btnAdicionar.setEnabled(true);

                new AlertDialog.Builder(activity, R.style.WpsAlertDialogStyle)
                        .setTitle(R.string.credenciado_senha_nao_cadastrada)
                        .setMessage(R.string.credenciado_cadastrar_senha_msg)
                        .setPositiveButton(R.string.credenciado_cadastrar_senha,
                                new CadastrarSenhaClickListener(activity, garagem, garagem.getKey(), matricula))
                        .setNegativeButton(R.string.cancelar, new CredenciadoAdicionarClickListener(activity))
                        .show();
            }

            @Override
            public void showError(String errorMessage) {
                ActivityUtils.showMessage("Oops!", errorMessage, activity, activity.btnAdicionar);
            }

            // This is true on cancellation and false on a normal end; the false case needs nothing
            // here because onSuccess or showError has already run.
            @Override
            public void onCancel(boolean canceled) {
                if (canceled) {
                    activity.btnAdicionar.setEnabled(true);
                }
            }
        };

        // matricula and garagem are final locals, so fetch can use them.
        new JsonHelper.LoadingTask<RetornoCredenciado>(callback) {
            @Override
            public RetornoCredenciado fetch() throws ServiceException {
                return CredenciadoRepository.fetchCredenciado(activity, matricula, garagem.getKey());
            }
        }.execute();
    }
}
