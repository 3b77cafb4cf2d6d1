/*
 * Holds the fields shared by every ticket lookup request, and HttpApi.postJson receives the whole
 * object. Only udid is fixed at construction. The other fields stay null until their setters are
 * called, so callers must fill whatever the endpoint needs before posting.
 */
package br.com.lorvidor.lorvidor.servicos.pagamentotickets.request;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class TicketRequest implements PromocaoRequest {

    private Long idPromocao;
    private List<String> notas;
    private String tokenAutenticacao;
    private String guidGaragem;
    private Long idGaragem;
    private List<String> tiposPromocao;
    /**
     * Also combined with the app pass to form the SHA1 apiKey hash in ConsultarTicketCoroutine.
     */
    private final String udid;

    private TicketRequest(String udid) {
        this.udid = udid;
    }

    /**
     * The marker argument is ignored, and subclasses pass null.
     */
    public TicketRequest(String udid, DefaultConstructorMarker defaultConstructorMarker) {
        this(udid);
    }

    public final String getGuidGaragem() {
        return this.guidGaragem;
    }

    public final Long getIdGaragem() {
        return this.idGaragem;
    }

    @Override
    public Long getIdPromocao() {
        return this.idPromocao;
    }

    @Override
    public List<String> getNotas() {
        return this.notas;
    }

    public final List<String> getTiposPromocao() {
        return this.tiposPromocao;
    }

    public final String getTokenAutenticacao() {
        return this.tokenAutenticacao;
    }

    public final String getUdid() {
        return this.udid;
    }

    public final void setGuidGaragem(String guidGaragem) {
        this.guidGaragem = guidGaragem;
    }

    public final void setIdGaragem(Long idGaragem) {
        this.idGaragem = idGaragem;
    }

    public void setIdPromocao(Long idPromocao) {
        this.idPromocao = idPromocao;
    }

    /**
     * Lists are stored by reference, so later edits to the caller's list show up in the request.
     */
    public void setNotas(List<String> notas) {
        this.notas = notas;
    }

    public final void setTiposPromocao(List<String> tiposPromocao) {
        this.tiposPromocao = tiposPromocao;
    }

    public final void setTokenAutenticacao(String tokenAutenticacao) {
        this.tokenAutenticacao = tokenAutenticacao;
    }
}
