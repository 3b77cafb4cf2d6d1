package unnamed;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of PagamentoAdapter: a payment made from this device, as the backend lists it.
 */
public class PaymentItem {
    /**
     * The three texts start null; only details starts as an empty list.
     */
    public String logoUrl;
    public String garagem;
    public String tipoPagamento;
    /**
     * Label/value pairs shown as a table; values that are http(s) links become clickable.
     */
    public List<Pair<String, String>> details = new ArrayList<>();
}
