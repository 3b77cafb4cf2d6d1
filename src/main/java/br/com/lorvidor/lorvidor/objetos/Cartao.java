/*
 * Mutable bean with three string properties, cartao, bandeira and cartaoCriptografado; the
 * no-argument constructor leaves each null until its setter runs.
 */
package br.com.lorvidor.lorvidor.objetos;

public class Cartao {

	private String cartao;
    private String bandeira;
    /**
     * Nothing here links this value to cartao, so callers must keep the two in step.
     */
    private String cartaoCriptografado;

    public Cartao() {
    }

    public String getCartao() {
        return cartao;
    }

    public void setCartao(String cartao) {
        this.cartao = cartao;
    }

    public String getBandeira() {
        return bandeira;
    }

    public void setBandeira(String bandeira) {
        this.bandeira = bandeira;
    }

    public String getCartaoCriptografado() {
        return cartaoCriptografado;
    }

    public void setCartaoCriptografado(String cartaoCriptografado) {
        this.cartaoCriptografado = cartaoCriptografado;
    }
}
