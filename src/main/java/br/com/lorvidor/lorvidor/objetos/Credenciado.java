/*
 * Serializable bean whose identity, for both equals methods, is the matricula together with the
 * key of its Garagem; nome and hash take no part in equality.
 */
package br.com.lorvidor.lorvidor.objetos;

import java.io.Serializable;

public class Credenciado implements Serializable {
	private String nome;
	private String matricula;
	private Garagem garagem;
	private String hash;
	
	public Credenciado() {}

	public Garagem getGaragem() {
		return garagem;
	}

	public String getHash() {
		return hash;
	}

	public String getMatricula() {
		return matricula;
	}

	public String getNome() {
		return nome;
	}

	public void setGaragem(final Garagem garagem) {
		this.garagem = garagem;
	}

	public void setHash(final String hash) {
		this.hash = hash;
	}

	public void setMatricula(final String matricula) {
		this.matricula = matricula;
	}

	public void setNome(final String nome) {
		this.nome = nome;
	}

	/**
	 * Compares against a raw matricula and Garagem without building a Credenciado; throws
	 * NullPointerException if matricula, g, or this object's garagem or its key is null.
	 */
	public boolean equals(String matricula, Garagem g){
		return(matricula.equals(this.matricula) && g.getKey().equals(garagem.getKey()));
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean r = false;
		if(obj != null){
			if(obj instanceof Credenciado){
				Credenciado c2 = (Credenciado)obj;
				// Throws NullPointerException when this object's matricula, either garagem, or
				// this garagem's key is null, instead of returning false.
				r = matricula.equals(c2.matricula) && garagem.getKey().equals(c2.garagem.getKey());
			}
		}
		return r;
	}
}
