/*
 * Mutable holder of an int erro code and a mensagem string; the no-argument constructor leaves
 * erro at 0 and mensagem null, and the one-argument constructor leaves mensagem null.
 */
package br.com.lorvidor.lorvidor.objetos;

public class Erro {

	private int erro;
	private String mensagem;

	public Erro () {
	}
	
	public Erro (final int erro) {
		this.erro = erro;
	}
	
	public Erro (final int erro, final String mensagem) {
		this.erro = erro;
		this.mensagem = mensagem;
	}

	public int getErro() {
		return this.erro;
	}

	public String getMensagem() {
		return this.mensagem;
	}

	public void setErro(final int erro) {
		this.erro = erro;
	}

	public void setMensagem(final String mensagem) {
		this.mensagem = mensagem;
	}
}
