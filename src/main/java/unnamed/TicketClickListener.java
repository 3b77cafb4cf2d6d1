package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import br.com.lorvidor.lorvidor.PagamentoEscanear;

public final class TicketClickListener implements View.OnClickListener {
    public final PagamentoEscanear activity;

    public TicketClickListener(PagamentoEscanear pagamentoEscanear) {
        this.activity = pagamentoEscanear;
    }

    @Override
    public final void onClick(View view) {
        PagamentoEscanear pagamentoEscanear = this.activity;
        int i = PagamentoEscanear.classInit;
        Intrinsics.checkNotNullParameter(pagamentoEscanear, "this$0");
        ((Button) pagamentoEscanear.findCachedView(ViewIds.btEnviar)).setEnabled(false);
        // Ticket and plate are sent exactly as typed, without trimming.
        pagamentoEscanear.submitTicket(((EditText) pagamentoEscanear.findCachedView(ViewIds.editTicket)).getText().toString(), ((EditText) pagamentoEscanear.findCachedView(ViewIds.editPlaca)).getText().toString());
    }
}
