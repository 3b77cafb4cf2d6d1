/*
 * Binds DebitCardItem rows to item_cartao_debito views and loads each logo through the shared
 * request manager. The three row buttons go to the DebitCardListener given at construction. A
 * row's position indexes the item list for display and the cards list for actions, so
 * cards.get(position) throws if cards is shorter than items.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lorvidor.lorvidor.CartoesDebito;
import br.com.lorvidor.lorvidor.objetos.CartaoDebito;

import java.util.List;

/**
 * Rows of the prepaid cards (holder, number, garage name and logo) with the actions balance, add
 * balance and remove. The items and the cards are kept in the same order. A tap clears
 * clickEnabled until the started work ends, so one action runs at a time.
 */
public class DebitCardAdapter extends ArrayAdapter<DebitCardItem> {

    public final List<CartaoDebito> cards;
    public final DebitCardListener listener;
    /**
     * Shared by all rows. Nothing in this class sets it back to true; the listener side must do
     * it, or the balance and add-balance buttons stay dead.
     */
    public boolean clickEnabled = true;

    public DebitCardAdapter(CartoesDebito activity, List<DebitCardItem> items, List<CartaoDebito> cards,
                            DebitCardListener listener) {
        super(activity, R.layout.item_cartao_debito, items);
        this.cards = cards;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_cartao_debito, parent, false);
        }
        final DebitCardItem item = getItem(position);
        ((TextView) view.findViewById(R.id.titular)).setText(item.holderName);
        ((TextView) view.findViewById(R.id.numeroCartao)).setText(item.cardNumber);
        ((TextView) view.findViewById(R.id.garagem)).setText(item.garageName);
        // The logo load runs on every bind, including when a recycled view is reused for another
        // row.
        RequestManagerProvider.INSTANCE.get(getContext()).load(item.logoLink).into((ImageView) view.findViewById(R.id.btlogo));

        // position is final and captured per bind, so a recycled row's buttons act on the row it
        // shows now.
        view.findViewById(R.id.btSaldo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickEnabled) {
                    clickEnabled = false;
                    listener.consultarSaldo(cards.get(position));
                }
            }
        });
        view.findViewById(R.id.btAdicionarSaldo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickEnabled) {
                    clickEnabled = false;
                    listener.adicionarSaldo(cards.get(position));
                }
            }
        });
        view.findViewById(R.id.btRemover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickEnabled) {
                    // Removal checks the flag but does not clear it, so it runs only while no
                    // balance action is pending and never blocks later taps; it receives the
                    // position, not the card.
                    listener.remover(position);
                }
            }
        });
        return view;
    }
}
