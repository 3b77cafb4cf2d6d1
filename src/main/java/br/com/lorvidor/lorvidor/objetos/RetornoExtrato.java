/*
 * Serializable bean holding a list of RetornoMovimentacao entries and a saldo, both null until
 * set.
 */
package br.com.lorvidor.lorvidor.objetos;

import java.io.Serializable;
import java.util.List;

public class RetornoExtrato implements Serializable {
	
	private List<RetornoMovimentacao> movimentacoes;
	/**
	 * Boxed Double, so unboxing it before setSaldo runs throws NullPointerException.
	 */
	private Double saldo;
	
	public List<RetornoMovimentacao> getMovimentacoes() {
		return movimentacoes;
	}
	public Double getSaldo() {
		return saldo;
	}
	public void setMovimentacoes(List<RetornoMovimentacao> movimentacoes) {
		this.movimentacoes = movimentacoes;
	}
	public void setSaldo(Double saldo) {
		this.saldo = saldo;
	}
}
