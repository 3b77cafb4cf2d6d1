/*
 * Shows a read-only list of account movements. Each row has the type, the date formatted as
 * dd/MM/yyyy, the signed amount coloured by type, and the running total from amounts at the same
 * position. Rows reuse their views through a ViewHolder stored as the view tag, alternate their
 * background colours and cannot be selected.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.lorvidor.lorvidor.objetos.Moeda;
import br.com.lorvidor.lorvidor.objetos.RetornoMovimentacao;

import java.text.SimpleDateFormat;
import java.util.List;

public class ExtratoAdapter extends ArrayAdapter<RetornoMovimentacao> {

    /**
     * Running totals parallel to the movement list: amounts[i] is shown in row i, so the array
     * must be at least as long as the list.
     */
    public long[] amounts;
    public LayoutInflater mInflater;

    public ExtratoAdapter(Activity context, List<RetornoMovimentacao> mov, long[] amounts) {
        super(context, R.layout.buttonlistlayout_extrato, mov);

        this.amounts = amounts;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Holds the row's views so that a recycled row does not repeat the findViewById lookups.
     */
    public class ViewHolder {
        public TextView typeView;
        public TextView dateView;
        public TextView valueView;
        public TextView totalView;
        public RelativeLayout container;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view;
        final ViewHolder holder;

        RetornoMovimentacao item = getItem(position);

        // A new row is inflated only when the list offers no view to reuse; a reused view already
        // carries its holder in its tag.
        if(convertView == null)
        {
            view = mInflater.inflate(R.layout.buttonlistlayout_extrato, parent, false);

            holder = new ViewHolder();
            holder.container = view.findViewById(R.id.layoutPai);
            holder.typeView = view.findViewById(R.id.tipo);
            holder.dateView = view.findViewById(R.id.data);
            holder.valueView = view.findViewById(R.id.valor);
            holder.totalView = view.findViewById(R.id.total);

            view.setTag(holder);
        }
        else
        {
            view = convertView;
            holder = (ViewHolder)view.getTag();
        }

        final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        holder.typeView.setText(item.getTipo().toString());
        holder.dateView.setText(formatter.format(item.getData()));
        // This deposit-style text with its bonus part is the default. A UTILIZACAO row overwrites it
        // below with "-" and the value only.
        holder.valueView.setText(new StringBuilder("+").append(new Moeda(item.getValor().doubleValue())).append(" (Bonus: +").append(new Moeda(item.getBonus().doubleValue())).append(")").toString());
        holder.totalView.setText(new Moeda(amounts[position]).toString());

        // Only these two types set a text colour, and UTILIZACAO also replaces the default text.
        switch (item.getTipo())
        {
            case UTILIZACAO:
                holder.valueView.setTextColor(ContextCompat.getColor(getContext(), R.color.valor_negativo));
                holder.valueView.setText(new StringBuilder("-").append(new Moeda(item.getValor().doubleValue())).toString());
                break;
            case RECARGA:
                holder.valueView.setTextColor(ContextCompat.getColor(getContext(), R.color.valor_positivo));
                break;
        }

        // Even rows (0, 2, 4 and so on) get the darker background and odd rows a transparent one.
        // Both cases are set every time because views are reused between positions.
        if(position % 2 == 0)
        {
            holder.container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_darker));
        }
        else
        {
            holder.container.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        }

        return view;
    }

    /**
     * Every row is disabled, so tapping a row does nothing and no row can be selected.
     */
    @Override
    public boolean isEnabled(int position)
    {
        return false;
    }
}
