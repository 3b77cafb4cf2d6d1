/*
 * Builds a card picker from the cards saved under CARTOES each time the dialog is created. With no
 * saved card it shows only a notice; otherwise it shows a spinner of card numbers and the security
 * code field. Every outcome goes to the host through the PagamentoListener taken in onAttach. The
 * no-card notice reports habilitarCartaoCadastrado. Confirm reports confirmarPagamento, and cancel
 * or dismiss reports habilitarAposDialogo. onCancel chooses between these with the same emptiness
 * test, so onCreateDialog must have filled listaCartoes before any button or cancel arrives, which
 * the fragment lifecycle gives.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;

import br.com.lorvidor.lorvidor.objetos.Cartao;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one of the stored credit cards ("CARTOES") for a payment; the security code field is shown
 * only when AppState.settings.exigeCvv. The host activity must implement PagamentoListener.
 */
public class SelecaoCartaoDialog extends DialogFragment {

    /**
     * Set in onCreateDialog and never left null there. An empty list means no card was saved, and
     * onCancel relies on that.
     */
    public List<Cartao> listaCartoes;
    /**
     * Public so the listener can read the chosen card and the typed code. Both stay null when the
     * no-card notice is shown, because the layout is never inflated on that path.
     */
    public Spinner spinnerCartao;
    public EditText editCodigo;
    public PagamentoListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host without PagamentoListener fails here at attach time, with its own name in the
        // message, rather than on the first tap.
        try {
            this.listener = (PagamentoListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement PagamentoListener");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The same themed context serves the builder and the inflated layout, so the spinner and
        // field get the dialog style too.
        Context context = new ContextThemeWrapper(getActivity(), R.style.WpsAlertDialogStyle);
        AlertDialog.Builder b = new AlertDialog.Builder(context, R.style.WpsAlertDialogStyle);

        // The anonymous TypeToken keeps the generic element type at run time, so Gson gives back
        // Cartao objects rather than maps.
        listaCartoes = ActivityUtils.loadList(getActivity(), new TypeToken<ArrayList<Cartao>>() {}, "CARTOES");

        // Without a stored card there is nothing to pick: the dialog only says so.
        if (listaCartoes == null || listaCartoes.isEmpty()) {
            listaCartoes = new ArrayList<>();
            return b.setTitle(R.string.cartao_cadastrado)
                    .setMessage(R.string.nenhum_cartao_cadastrado)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            listener.habilitarCartaoCadastrado();
                        }
                    })
                    .create();
        }

        View v = View.inflate(context, R.layout.dialog_selecao_cartao, null);
        spinnerCartao = (Spinner) v.findViewById(R.id.spinnerCartao);
        editCodigo = (EditText) v.findViewById(R.id.editCodigo);

        // Only each card's number text goes to the spinner. Spinner position i therefore matches
        // listaCartoes index i, so the selection maps straight back to a card.
        List<String> numeros = new ArrayList<>();
        for (Cartao cartao : listaCartoes) {
            numeros.add(cartao.getCartao());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, numeros);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCartao.setAdapter(adapter);

        // The field is set to GONE, not removed, so editCodigo stays non-null whether or not the
        // code is required.
        if (!AppState.settings.exigeCvv) {
            editCodigo.setVisibility(View.GONE);
        }

        b.setView(v)
                .setTitle(R.string.cartao_cadastrado)
                .setPositiveButton(R.string.confirmar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The dialog passes itself so the listener can read spinnerCartao and
                        // editCodigo from it.
                        listener.confirmarPagamento(SelecaoCartaoDialog.this);
                    }
                })
                .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        listener.habilitarAposDialogo(SelecaoCartaoDialog.this);
                    }
                });
        return b.create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // A back press or outside tap arrives here instead of through a button. Emptiness picks
        // the same report the matching button would have sent.
        if (listaCartoes.isEmpty()) {
            listener.habilitarCartaoCadastrado();
        } else {
            listener.habilitarAposDialogo(this);
        }
    }
}
