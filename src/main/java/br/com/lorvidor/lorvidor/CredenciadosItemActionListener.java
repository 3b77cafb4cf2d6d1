/*
 * Handles the per-item actions of the Credenciados list, with that activity as the context. Each
 * action runs a JsonHelper.LoadingTask whose fetch calls CredenciadoRepository. A callback then
 * acts on the result: top-up values go to CredenciadoSaldoCallback, and a statement opens
 * CredenciadosExtrato.
 */
package br.com.lorvidor.lorvidor;

import android.content.Intent;
import android.view.View;

import br.com.lorvidor.lorvidor.objetos.Credenciado;
import br.com.lorvidor.lorvidor.objetos.RetornoExtrato;

import java.util.HashMap;

import unnamed.ActivityUtils;
import unnamed.AsyncCallback;
import unnamed.CredenciadoRepository;
import unnamed.CredenciadoSaldoCallback;
import unnamed.JsonHelper;
import unnamed.OnItemActionListener;
import unnamed.ServiceException;

public class CredenciadosItemActionListener implements OnItemActionListener {

	/**
	 * The owning activity, used as the context for the repository calls, dialogs and new screens.
	 */
	public final Credenciados credenciados;
	
	public CredenciadosItemActionListener(Credenciados credenciados) {
		this.credenciados = credenciados;
	}

	/**
	 * Loads the top-up values of the credenciado; CredenciadoSaldoCallback opens the top-up screen.
	 */
	@Override
	public void adicionarSaldo(final Credenciado credenciado) {
		// The HashMap of values returned by fetch is handed to CredenciadoSaldoCallback, which
		// also receives this listener and the credenciado it acts on.
		new JsonHelper.LoadingTask<HashMap<Long, Long>>(new CredenciadoSaldoCallback(this, credenciados, true, credenciado)) {
			@Override
			public HashMap<Long, Long> fetch() throws ServiceException {
				return CredenciadoRepository.fetchValores(credenciados, credenciado);
			}
		}.execute();
	}

	/**
	 * Loads the statement of the credenciado and shows it in CredenciadosExtrato.
	 */
	@Override
	public void extrato(final Credenciado credenciado) {
		AsyncCallback<RetornoExtrato> callback = new AsyncCallback<RetornoExtrato>(credenciados, true) {
			@Override
			public void onSuccess(RetornoExtrato extrato) {
				Intent intent = new Intent(credenciados, CredenciadosExtrato.class);
				// The key must match what CredenciadosExtrato reads, and the value is passed as a
				// Serializable.
				intent.putExtra("EXTRATO", extrato);
				credenciados.startActivity(intent);
			}

			@Override
			public void showError(String errorMessage) {
				// On failure the user stays on the list and only sees the message.
				ActivityUtils.showMessage("Oops!", errorMessage, credenciados, (View) null);
			}
		};

		new JsonHelper.LoadingTask<RetornoExtrato>(callback) {
			@Override
			public RetornoExtrato fetch() throws ServiceException {
				return CredenciadoRepository.fetchExtrato(credenciados, credenciado);
			}
		}.execute();
	}
	
}
