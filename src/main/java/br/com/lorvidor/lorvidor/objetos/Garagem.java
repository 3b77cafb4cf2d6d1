package br.com.lorvidor.lorvidor.objetos;

import java.io.Serializable;

/**
 * Variaveis para as garagens.
 */
public class Garagem implements Serializable {
	private String key;
	private String logoLink;
	private String nome;

	/**
	 * Recupera a key.
	 *
	 * @return Key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * Recupera a logoLink.
	 *
	 * @return logoLink
	 */
	public String getLogoLink() {
		return logoLink;
	}

	/**
	 * Recupera a nome.
	 *
	 * @return nome
	 */
	public String getNome() {
		return nome;
	}

	/**
	 * Sobrescreve a key.
	 *
	 * @param key a gravar em key
	 */
	public void setKey(final String key) {
		this.key = key;
	}

	/**
	 * Sobrescreve a logoLink.
	 *
	 * @param logolink a gravar em logoLink
	 */
	public void setLogoLink(final String logolink) {
		logoLink = logolink;
	}

	/**
	 * Sobrescreve a nome.
	 *
	 * @param nome a gravar em nome
	 */
	public void setNome(final String nome) {
		this.nome = nome;
	}
	
	/**
	 * Returns null when nome was never set, so list or spinner displays show the name.
	 */
	@Override
	public String toString() {
		return nome;
	}
}
