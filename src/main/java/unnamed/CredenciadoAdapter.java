/*
 * Binds a list of Credenciado objects to rows of the buttonlistlayout_credenciado layout, reusing
 * the recycled row view when the list passes one. Each row shows its item's name, matrícula and
 * garage name. Its two buttons call the OnItemActionListener given at construction with that row's
 * item, so the host screen decides what balance and statement do.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import br.com.lorvidor.lorvidor.Credenciados;
import br.com.lorvidor.lorvidor.objetos.Credenciado;

import java.util.List;

/**
 * One row per saved credenciado: name, matrícula and garage, with buttons that hand the row's
 * credenciado to the listener.
 */
public class CredenciadoAdapter extends ArrayAdapter<Credenciado> {

    /**
     * Set once and shared by every row; both buttons of every row call into it.
     */
    public final OnItemActionListener listener;

    public CredenciadoAdapter(Credenciados context, List<Credenciado> credenciados, OnItemActionListener listener) {
        super(context, R.layout.buttonlistlayout_credenciado, credenciados);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflated with attachToRoot false because the list view adds the row to the parent
            // itself.
            view = LayoutInflater.from(getContext()).inflate(R.layout.buttonlistlayout_credenciado, parent, false);
        }

        // Final so the click handlers below capture this row's item; a recycled view gets fresh
        // handlers on each bind, replacing those of the item it showed before.
        final Credenciado credenciado = getItem(position);

        ((TextView) view.findViewById(R.id.nome)).setText(credenciado.getNome());
        ((TextView) view.findViewById(R.id.matricula)).setText(credenciado.getMatricula());
        ((TextView) view.findViewById(R.id.garagem)).setText(credenciado.getGaragem().getNome());

        ((Button) view.findViewById(R.id.btSaldo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.adicionarSaldo(credenciado);
            }
        });
        ((Button) view.findViewById(R.id.btExtrato)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.extrato(credenciado);
            }
        });

        return view;
    }
}
