/*
 * Card number, holder, expiry and udid are posted together. With setters only, the values leave
 * the object through field reflection, and any field not set stays null.
 */
package br.com.lorvidor.lorvidor.objetos.request;

/**
 * JSON body of POST /2/criptografarCartao.
 */
public class CriptografarCartaoRequest {

    private String numeroDoCartao;
    private String portador;
    private String validade;
    private String udid;

    public void setNumeroDoCartao(String numeroDoCartao) {
        this.numeroDoCartao = numeroDoCartao;
    }

    public void setPortador(String portador) {
        this.portador = portador;
    }

    public void setValidade(String validade) {
        this.validade = validade;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }
}
