package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lorvidor.lorvidor.objetos.Cartao;

import java.util.List;

/**
 * Rows of the stored credit cards (brand icon, masked number, remove button). The items and the
 * cards are kept in the same order; removing a row removes the card and saves the list under
 * "CARTOES".
 */
public class CardAdapter extends ArrayAdapter<CardItem> {

    public final Activity activity;
    public final List<Cartao> cartoes;

    /**
     * items and cartoes must stay the same size and order, because a row's position indexes both.
     */
    public CardAdapter(Activity activity, List<CardItem> items, List<Cartao> cartoes) {
        super(activity, R.layout.item_cartao, items);
        this.activity = activity;
        this.cartoes = cartoes;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled row is reused; only a new one is inflated.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_cartao, parent, false);
        }
        final CardItem item = getItem(position);
        ((ImageView) view.findViewById(R.id.bandeira)).setImageDrawable(item.icon);
        ((TextView) view.findViewById(R.id.numeroCartao)).setText(item.number);
        // Reattached on every bind, since a reused row would otherwise keep the listener of its
        // old position.
        view.findViewById(R.id.btRemover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the row and the card at the same position, then saves the list so the
                // removal persists.
                remove(item);
                cartoes.remove(position);
                ActivityUtils.saveList(activity, cartoes, "CARTOES");
            }
        });
        return view;
    }
}
