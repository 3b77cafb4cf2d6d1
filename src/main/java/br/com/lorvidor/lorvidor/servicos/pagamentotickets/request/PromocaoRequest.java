/*
 * Read access to idPromocao and notas, which TicketRequest stores through setters.
 */
package br.com.lorvidor.lorvidor.servicos.pagamentotickets.request;

import java.util.List;

public interface PromocaoRequest {
    Long getIdPromocao();

    List<String> getNotas();
}
