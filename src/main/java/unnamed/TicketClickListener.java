/*
 * Handles the send click on the ticket payment screen: it disables btEnviar and passes the
 * editTicket and editPlaca texts to consultarTicket.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import br.com.lorvidor.lorvidor.PagamentoEscanear;

import kotlin.jvm.internal.Intrinsics;

public final class TicketClickListener implements View.OnClickListener {
    public final PagamentoEscanear activity;

    public TicketClickListener(PagamentoEscanear pagamentoEscanear) {
        this.activity = pagamentoEscanear;
    }

    @Override
    public final void onClick(View view) {
        PagamentoEscanear pagamentoEscanear = this.activity;
        Intrinsics.checkNotNullParameter(pagamentoEscanear, "this$0");
        // The button is disabled before the query starts, so further taps do nothing until
        // something enables it again.
        pagamentoEscanear.findViewById(R.id.btEnviar).setEnabled(false);
        // Both texts are passed as typed, without trimming, and may be empty.
        pagamentoEscanear.consultarTicket(((EditText) pagamentoEscanear.findViewById(R.id.editTicket)).getText().toString(), ((EditText) pagamentoEscanear.findViewById(R.id.editPlaca)).getText().toString());
    }
}
