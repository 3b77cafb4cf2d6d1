/*
 * Money value kept as a whole count of hundredths in a long, with a prefix and suffix shared by
 * every instance and used only by toString.
 */
package br.com.lorvidor.lorvidor.objetos;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class Moeda implements Serializable {

	/**
	 * Static, so one format, prefix and suffix serve all instances; the transient modifier changes
	 * nothing, as static fields are never serialized.
	 */
	private static final transient NumberFormat numberFormat = new DecimalFormat("0.00");
	private static transient String prefixo;
	private static transient String sufixo;

	private long valor;

	/**
	 * Takes hundredths as given, so new Moeda(150L) and new Moeda(1.5) both hold a valor of 150.
	 */
	public Moeda (final long valor) {
		this.valor = valor;
	}

	public Moeda (final double valor) {
		// Rounded to the nearest cent: 0.29 * 100 is 28.999… in binary, which a cast would cut to
		// 28.
		this.valor = Math.round(valor * 100);
	}

	public static String getPrefixo() {
		return prefixo;
	}

	public static String getSufixo() {
		return sufixo;
	}

	public static void setPrefixo(final String prefixo) {
		Moeda.prefixo = prefixo;
	}

	public static void setSufixo(final String sufixo) {
		Moeda.sufixo = sufixo;
	}

	public long getValor() {
		return this.valor;
	}

	@Override
	public String toString() {
		final double t = this.valor / 100.0;
		// Valor 150 becomes 1.50, with the default locale's decimal separator; an unset prefix or
		// suffix prints as the text null.
		return prefixo + numberFormat.format(t) + sufixo;
	}
}
