/*
 * Request carrying placa, which ConsultarTicketCoroutine posts to the placa endpoint instead of
 * the ticket one.
 */
package br.com.lorvidor.lorvidor.servicos.pagamentotickets.request;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TicketPlacaRequest extends TicketRequest {
    private final String placa;

    public TicketPlacaRequest(String placa, String udid) {
        super(udid, (DefaultConstructorMarker) null);
        // Both arguments must be non-null, and the checks run only after super has stored udid.
        Intrinsics.checkNotNullParameter(placa, "placa");
        Intrinsics.checkNotNullParameter(udid, "udid");
        this.placa = placa;
    }

    public final String getPlaca() {
        return placa;
    }
}
