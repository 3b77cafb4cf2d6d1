/*
 * Mutable, serializable bean with two long counters, three strings and a list of TabelaPreco
 * entries, filled through setters; the implicit constructor leaves the counters at 0 and the rest
 * null.
 */
package br.com.lorvidor.lorvidor.objetos;

import java.io.Serializable;
import java.util.List;

public class EstatisticaSetor implements Serializable {
	
	/**
	 * Nothing here checks lotacaoCurr against lotacaoMax, and both start at 0, so any ratio of the
	 * two must handle a zero maximum.
	 */
	private long lotacaoCurr;
	private long lotacaoMax;
	private String previsaoLotacao;
	private String horarioPrevisao;
	private String nome;
	private List<TabelaPreco> tabelaPreco;
	
	public String getHorarioPrevisao() {
		return horarioPrevisao;
	}
	public long getLotacaoCurr() {
		return lotacaoCurr;
	}
	public long getLotacaoMax() {
		return lotacaoMax;
	}
	public String getNome() {
		return nome;
	}
	public String getPrevisaoLotacao() {
		return previsaoLotacao;
	}
	/**
	 * Returns the stored list itself, so changes made through it are seen by this object.
	 */
	public List<TabelaPreco> getTabelaPreco() {
		return tabelaPreco;
	}
	public void setHorarioPrevisao(final String horarioPrevisao) {
		this.horarioPrevisao = horarioPrevisao;
	}
	public void setLotacaoCurr(final long lotacaoCurr) {
		this.lotacaoCurr = lotacaoCurr;
	}
	public void setLotacaoMax(final long lotacaoMax) {
		this.lotacaoMax = lotacaoMax;
	}
	public void setNome(final String nome) {
		this.nome = nome;
	}
	public void setPrevisaoLotacao(final String previsaoLotacao) {
		this.previsaoLotacao = previsaoLotacao;
	}
	/**
	 * Stores the given reference without copying, and accepts null.
	 */
	public void setTabelaPreco(final List<TabelaPreco> tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}
}
