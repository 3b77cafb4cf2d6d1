/*
 * One payload class serves both single and recurring ticket payments, so which fields are filled,
 * not the type, marks the kind of payment. Most fields are String or boxed and default to null.
 * valor and salvarCartao are primitives, so they always carry a value.
 */
package br.com.lorvidor.lorvidor.objetos.request;

import br.com.lorvidor.lorvidor.objetos.DadosCnpj;
import br.com.lorvidor.lorvidor.objetos.DadosCpf;

/**
 * Body of /2/pagamento and /2/pagamentoRecorrente. Saved-card payments fill cartaoCriptografado,
 * new-card payments fill cartaoDeCredito and validade, the recurring payment fills hashSenha
 * instead of a card; fields left null are not sent.
 */
public class PagamentoRequest {

    private String numeroTicket;
    private String udid;
    /**
     * Primitive int, so an unset amount is 0 rather than absent.
     */
    private int valor;
    private String cartaoCriptografado;
    private Long cartaoDeCredito;
    private String validade;
    private String codigoDeSeguranca;
    private String enderecoIp;
    /**
     * Boxed here, unlike the primitive long in the top-up and registered-user bodies, so a payment
     * can leave the CPF/CNPJ null instead of 0.
     */
    private Long cpfCnpj;
    private String bandeira;
    private String idTransacao;
    /**
     * Accepts null, which ActivityUtils.getGarageId returns when the app has no garage id or the
     * id is not numeric.
     */
    private Long idGaragem;
    private String portador;
    private DadosCpf dadosCpf;
    private DadosCnpj dadosCnpj;
    private String hashSenha;
    /**
     * False unless set. There is no getter, so only serialization reads it.
     */
    private boolean salvarCartao;
    private String email;

    /**
     * Explicit no-argument constructor, the kind that reflection-based libraries such as Gson use
     * to create an instance.
     */
    public PagamentoRequest() {
    }

    public String getNumeroTicket() {
        return numeroTicket;
    }

    public void setNumeroTicket(String numeroTicket) {
        this.numeroTicket = numeroTicket;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setValor(int valor) {
        this.valor = valor;
    }

    public void setCartaoCriptografado(String cartaoCriptografado) {
        this.cartaoCriptografado = cartaoCriptografado;
    }

    public void setCartaoDeCredito(Long cartaoDeCredito) {
        this.cartaoDeCredito = cartaoDeCredito;
    }

    public void setValidade(String validade) {
        this.validade = validade;
    }

    public void setCodigoDeSeguranca(String codigoDeSeguranca) {
        this.codigoDeSeguranca = codigoDeSeguranca;
    }

    public String getEnderecoIp() {
        return enderecoIp;
    }

    public void setEnderecoIp(String enderecoIp) {
        this.enderecoIp = enderecoIp;
    }

    public void setCpfCnpj(Long cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public String getBandeira() {
        return bandeira;
    }

    public void setBandeira(String bandeira) {
        this.bandeira = bandeira;
    }

    public String getIdTransacao() {
        return idTransacao;
    }

    public void setIdTransacao(String idTransacao) {
        this.idTransacao = idTransacao;
    }

    public void setIdGaragem(Long idGaragem) {
        this.idGaragem = idGaragem;
    }

    public String getPortador() {
        return portador;
    }

    public void setPortador(String portador) {
        this.portador = portador;
    }

    public void setDadosCpf(DadosCpf dadosCpf) {
        this.dadosCpf = dadosCpf;
    }

    public void setDadosCnpj(DadosCnpj dadosCnpj) {
        this.dadosCnpj = dadosCnpj;
    }

    public void setHashSenha(String hashSenha) {
        this.hashSenha = hashSenha;
    }

    public void setSalvarCartao(boolean salvarCartao) {
        this.salvarCartao = salvarCartao;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
