package br.com.lorvidor.lorvidor;

import unnamed.OnItemActionListener;

/**
 * Holds the Credenciados screen that owns the list rows.
 */
public class CredenciadosItemActionListener implements OnItemActionListener {

	public final Credenciados credenciados;
	
	public CredenciadosItemActionListener(Credenciados credenciados) {
		this.credenciados = credenciados;
	}
	
}
