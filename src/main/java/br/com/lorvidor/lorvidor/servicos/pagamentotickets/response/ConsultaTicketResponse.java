/*
 * Holds the lookup result that ConsultarTicketCoroutine reads from a status-200 reply, with all
 * fields final and read only through getters. Fields typed as boxed Long, and Strings left
 * unchecked, may be null. The constructor checks that numeroTicket, setor, garagem and cnpjGaragem
 * are non-null.
 */
package br.com.lorvidor.lorvidor.servicos.pagamentotickets.response;

import kotlin.jvm.internal.Intrinsics;

public final class ConsultaTicketResponse {
    private final String cnpjGaragem;
    /**
     * dataConsulta, dataDeEntrada and dataPermitidaSaida are primitive longs, so they can never be
     * null.
     */
    private final long dataConsulta;
    private final long dataDeEntrada;
    private final long dataPermitidaSaida;
    /**
     * Boxed so that a missing value can be null, unlike the primitive dataPermitidaSaida.
     */
    private final Long dataPermitidaSaidaUltimoPagamento;
    private final String garagem;
    private final long idGaragem;
    /**
     * Nullable, so callers of getIdPromocao must handle null, unlike the primitive idGaragem.
     */
    private final Long idPromocao;
    private final String imagemLink;
    private final String numeroTicket;
    /**
     * placa and imagemLink are not null-checked and may be null.
     */
    private final String placa;
    private final boolean promocaoAtingida;
    private final boolean promocoesDisponiveis;
    private final String setor;
    /**
     * The int fields tarifa, tarifaSemDesconto, tarifaPaga and valorDesconto are stored as given,
     * and nothing here computes one from another.
     */
    private final int tarifa;
    private final int tarifaPaga;
    private final int tarifaSemDesconto;
    private final boolean ticketValido;
    /**
     * Stored as an int like the tarifa fields, so these values are whole numbers.
     */
    private final int valorDesconto;

    /**
     * Parameter order differs from field order; for example, placa comes third and dataDeEntrada
     * fourth, so positional calls must follow this list. A null numeroTicket, setor, garagem or
     * cnpjGaragem throws before any field is assigned.
     */
    public ConsultaTicketResponse(boolean ticketValido, String numeroTicket, String placa, long dataDeEntrada, String setor, int tarifa, int tarifaSemDesconto, int tarifaPaga, String imagemLink, String garagem, long dataConsulta, String cnpjGaragem, long idGaragem, long dataPermitidaSaida, Long dataPermitidaSaidaUltimoPagamento, boolean promocaoAtingida, int valorDesconto, boolean promocoesDisponiveis, Long idPromocao) {
        Intrinsics.checkNotNullParameter(numeroTicket, "numeroTicket");
        Intrinsics.checkNotNullParameter(setor, "setor");
        Intrinsics.checkNotNullParameter(garagem, "garagem");
        Intrinsics.checkNotNullParameter(cnpjGaragem, "cnpjGaragem");
        this.ticketValido = ticketValido;
        this.numeroTicket = numeroTicket;
        this.placa = placa;
        this.dataDeEntrada = dataDeEntrada;
        this.setor = setor;
        this.tarifa = tarifa;
        this.tarifaSemDesconto = tarifaSemDesconto;
        this.tarifaPaga = tarifaPaga;
        this.imagemLink = imagemLink;
        this.garagem = garagem;
        this.dataConsulta = dataConsulta;
        this.cnpjGaragem = cnpjGaragem;
        this.idGaragem = idGaragem;
        this.dataPermitidaSaida = dataPermitidaSaida;
        this.dataPermitidaSaidaUltimoPagamento = dataPermitidaSaidaUltimoPagamento;
        this.promocaoAtingida = promocaoAtingida;
        this.valorDesconto = valorDesconto;
        this.promocoesDisponiveis = promocoesDisponiveis;
        this.idPromocao = idPromocao;
    }

    public final String getCnpjGaragem() {
        return this.cnpjGaragem;
    }

    public final long getDataConsulta() {
        return this.dataConsulta;
    }

    public final long getDataDeEntrada() {
        return this.dataDeEntrada;
    }

    public final long getDataPermitidaSaida() {
        return this.dataPermitidaSaida;
    }

    /**
     * Returns null when no value was supplied.
     */
    public final Long getDataPermitidaSaidaUltimoPagamento() {
        return this.dataPermitidaSaidaUltimoPagamento;
    }

    public final String getGaragem() {
        return this.garagem;
    }

    public final long getIdGaragem() {
        return this.idGaragem;
    }

    public final Long getIdPromocao() {
        return this.idPromocao;
    }

    public final String getImagemLink() {
        return this.imagemLink;
    }

    public final String getNumeroTicket() {
        return this.numeroTicket;
    }

    public final String getPlaca() {
        return this.placa;
    }

    /**
     * promocaoAtingida and promocoesDisponiveis are separate flags, and neither is derived from
     * idPromocao here.
     */
    public final boolean getPromocaoAtingida() {
        return this.promocaoAtingida;
    }

    public final boolean getPromocoesDisponiveis() {
        return this.promocoesDisponiveis;
    }

    public final String getSetor() {
        return this.setor;
    }

    public final int getTarifa() {
        return this.tarifa;
    }

    public final int getTarifaPaga() {
        return this.tarifaPaga;
    }

    public final int getTarifaSemDesconto() {
        return this.tarifaSemDesconto;
    }

    public final boolean getTicketValido() {
        return this.ticketValido;
    }

    public final int getValorDesconto() {
        return this.valorDesconto;
    }
}
