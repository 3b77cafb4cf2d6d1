/*
 * Exposes the ticket lookup as a suspend call that moves the network work onto the IO dispatcher.
 */
package br.com.lorvidor.lorvidor.servicos.pagamentotickets;

import android.app.Activity;

import br.com.lorvidor.lorvidor.servicos.pagamentotickets.request.TicketRequest;
import br.com.lorvidor.lorvidor.servicos.pagamentotickets.response.ConsultaTicketResponse;
import br.com.lorvidor.lorvidor.servicos.pagamentotickets.response.Response;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public final class PagamentoTicketsService {
    public final static PagamentoTicketsService INSTANCE = new PagamentoTicketsService();

    private PagamentoTicketsService() {
    }

    public final Object consultarTicket(Activity activity, TicketRequest ticketRequest, Continuation<? super Response<? extends ConsultaTicketResponse>> continuation) {
        // withContext runs ConsultarTicketCoroutine on Dispatchers.IO and resumes the caller with
        // its Response. The Object returned is either that value or the suspension marker,
        // following the Kotlin suspend convention.
        return BuildersKt.withContext(Dispatchers.getIO(), new ConsultarTicketCoroutine(activity, ticketRequest, null), continuation);
    }
}
