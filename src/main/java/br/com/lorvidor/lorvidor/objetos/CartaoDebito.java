/*
 * Mutable bean pairing cartao and titular strings with a Garagem; every field starts null and
 * nothing checks that any is set.
 */
package br.com.lorvidor.lorvidor.objetos;

public class CartaoDebito {

	private String cartao;
    /**
     * Holds the caller's Garagem reference, not a copy, so later changes to that object show here.
     */
    private Garagem garagem;
	private String titular;

    public CartaoDebito() {
    }

    public String getCartao() {
        return cartao;
    }

    public void setCartao(String cartao) {
        this.cartao = cartao;
    }

    public Garagem getGaragem() {
        return garagem;
    }

    public void setGaragem(Garagem garagem) {
        this.garagem = garagem;
    }

    public String getTitular() {
        return titular;
    }

    public void setTitular(String titular) {
        this.titular = titular;
    }
}
