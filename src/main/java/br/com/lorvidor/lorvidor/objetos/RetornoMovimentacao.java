/*
 * Serializable bean for one entry: a Date, a TipoMovimentacao, and boxed Double valor and bonus,
 * each null until set.
 */
package br.com.lorvidor.lorvidor.objetos;

import java.io.Serializable;
import java.util.Date;

public class RetornoMovimentacao implements Serializable {

	/**
	 * Date is mutable and kept by reference, so changing the object passed to setData later also
	 * changes this entry.
	 */
	private Date data;
	private TipoMovimentacao tipo;
	private Double valor;
	private Double bonus;

	public Double getBonus() {
		return bonus;
	}

	public Date getData() {
		return data;
	}

	public TipoMovimentacao getTipo() {
		return tipo;
	}

	public Double getValor() {
		return valor;
	}

	public void setBonus(Double bonus) {
		this.bonus = bonus;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public void setTipo(TipoMovimentacao tipo) {
		this.tipo = tipo;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public static enum TipoMovimentacao {
		RECARGA("Recarga"), UTILIZACAO("Utilização"),
		NAO_CONFIRMADO("Aguardando");

		/**
		 * Public and not final, so any code can reassign a constant's label, which changes what
		 * toString returns for every use of that constant.
		 */
		public String value;

		TipoMovimentacao(final String value) {
			this.value = value;
		}

		/** The label shown in the statement. */
		@Override
		public String toString() {
			return value;
		}
	}
}
