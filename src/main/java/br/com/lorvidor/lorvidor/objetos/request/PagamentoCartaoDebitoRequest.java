/*
 * Prepaid-card top-up payload, filled through setters and serialized by field name, with getters
 * only for the values other code reads back. It mixes primitive and boxed fields, and that decides
 * what an unset value is: String and boxed fields stay null, while primitives become 0.
 */
package br.com.lorvidor.lorvidor.objetos.request;

import br.com.lorvidor.lorvidor.objetos.DadosCnpj;
import br.com.lorvidor.lorvidor.objetos.DadosCpf;

/**
 * JSON body of POST /2/creditarCartao (top-up of a prepaid card). valor is in cents; a stored card
 * is sent as cartaoCriptografado, a new one as cartaoDeCredito and validade (MMYYYY).
 */
public class PagamentoCartaoDebitoRequest {

    private String numeroCartao;
    private String chaveGaragem;
    private String udid;
    /**
     * As an int in cents, 12.50 becomes 1250. The largest int, 2147483647, caps one top-up at
     * 21,474,836.47, and an unset amount is 0.
     */
    private int valor;
    private String cartaoCriptografado;
    /**
     * Boxed, so it can stay null when a stored card is sent in cartaoCriptografado instead.
     */
    private Long cartaoDeCredito;
    private String validade;
    private String codigoDeSeguranca;
    private String enderecoIp;
    /**
     * Primitive long, so punctuation must be stripped before setting; ActivityUtils.parseLongOr
     * turns 123.456.789-09 into 12345678909. Leading zeros are lost, and an unset value is 0.
     */
    private long cpfCnpj;
    private String bandeira;
    private String idTransacao;
    private String portador;
    private DadosCpf dadosCpf;
    /**
     * Both payer-detail slots exist, one for a CPF and one for a CNPJ, and either may be left
     * null.
     */
    private DadosCnpj dadosCnpj;

    public String getNumeroCartao() {
        return numeroCartao;
    }

    public void setNumeroCartao(String numeroCartao) {
        this.numeroCartao = numeroCartao;
    }

    public String getChaveGaragem() {
        return chaveGaragem;
    }

    public void setChaveGaragem(String chaveGaragem) {
        this.chaveGaragem = chaveGaragem;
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

    public void setCpfCnpj(long cpfCnpj) {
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

    public void setPortador(String portador) {
        this.portador = portador;
    }

    public void setDadosCpf(DadosCpf dadosCpf) {
        this.dadosCpf = dadosCpf;
    }

    public void setDadosCnpj(DadosCnpj dadosCnpj) {
        this.dadosCnpj = dadosCnpj;
    }
}
