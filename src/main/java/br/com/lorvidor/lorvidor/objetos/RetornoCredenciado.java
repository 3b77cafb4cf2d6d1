/*
 * Mutable bean with a nome string and a senhaCadastrada flag that stays false until set.
 */
package br.com.lorvidor.lorvidor.objetos;

public class RetornoCredenciado {
	
	private String nome;
	private boolean senhaCadastrada;
	
	public String getNome() {
		return nome;
	}
	public boolean isSenhaCadastrada() {
		return senhaCadastrada;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	public void setSenhaCadastrada(boolean senhaCadastrada) {
		this.senhaCadastrada = senhaCadastrada;
	}
}
