/*
 * Serializable pair of a detalhe string and a long valor, which starts at 0 and has no unit fixed
 * here.
 */
package br.com.lorvidor.lorvidor.objetos;

import java.io.Serializable;

public class TabelaPreco implements Serializable {
	
	private String detalhe;
	private long valor;
	
	public String getDetalhe() {
		return detalhe;
	}
	public long getValor() {
		return valor;
	}
	public void setDetalhe(String detalhe) {
		this.detalhe = detalhe;
	}
	public void setValor(long valor) {
		this.valor = valor;
	}
}
