/*
 * Request carrying numeroTicket, which ConsultarTicketCoroutine posts to the ticket endpoint.
 */
package br.com.lorvidor.lorvidor.servicos.pagamentotickets.request;

import kotlin.jvm.internal.Intrinsics;

public final class TicketBarrasRequest extends TicketRequest {
    private final String numeroTicket;

    public TicketBarrasRequest(String numeroTicket, String udid) {
        super(udid, null);
        // A null numeroTicket or udid throws here, after super has already stored udid.
        Intrinsics.checkNotNullParameter(numeroTicket, "numeroTicket");
        Intrinsics.checkNotNullParameter(udid, "udid");
        this.numeroTicket = numeroTicket;
    }

    public final String getNumeroTicket() {
        return numeroTicket;
    }
}
