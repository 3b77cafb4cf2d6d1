/*
 * Charges a credit card to add credit for a credenciado. onCreate reads the credenciado and the
 * value-to-bonus map from the intent, fills the value spinner in ascending value order and the
 * brand spinner from a string array, and wires both buttons. confirmarListener checks the fields
 * in a fixed order, gathers the charge arguments and runs CredenciadoRepository.chargeCredit
 * inside a JsonHelper.LoadingTask. On success it opens PagamentoAprovado2 with request code 35,
 * and onActivityResult passes a result of 9 on to the caller. The sorted valores list is the state
 * the spinner and the listener share: spinner row i is valores.get(i).
 */
package br.com.lorvidor.lorvidor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.lorvidor.lorvidor.objetos.Credenciado;
import br.com.lorvidor.lorvidor.objetos.Moeda;
import br.com.lorvidor.lorvidor.objetos.RetornoCargaCredito;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.ActivityUtils;
import unnamed.AppState;
import unnamed.AsyncCallback;
import unnamed.CredenciadoRepository;
import unnamed.DialogHolder;
import unnamed.FinishClickListener;
import unnamed.JsonHelper;
import unnamed.MaskTextWatcher;
import unnamed.ParserUtils;
import unnamed.ServiceException;
import unnamed.StringHelper;

/**
 * Top-up of a credenciado with a credit card. The values come in "MAP_VALORES" (value in cents
 * mapped to its bonus in cents) and the credenciado in "CREDENCIADO"; an approved charge opens the
 * receipt, whose result 9 closes this screen too.
 */
public class CredenciadoAdicionarSaldo extends AppState implements DialogHolder {

	/**
	 * Set once in onCreate from the "CREDENCIADO" extra. The listener and its callback read its
	 * matricula and its garage key from here.
	 */
	public Credenciado credenciado;
	/**
	 * Keys of MAP_VALORES in ascending order. The spinner rows are built from this same list, so a
	 * selected position indexes straight into it.
	 */
	public List<Long> valores;

	public Spinner spinnerValores;
	public Spinner spinnerBandeira;
	public EditText editSenha;
	public EditText editNumero;
	public EditText editValidade;
	public EditText editCodigo;
	public EditText editRps;
	public Button btRetornar;
	public Button btConfirmar;
	/**
	 * Applies the "DD/DDDD" mask to the expiry field; the listener later calls unmask on it to get
	 * the unmasked expiry it sends.
	 */
	public MaskTextWatcher validadeTw;

	@Override
	public int getRequestCode() {
		// Passed to startActivityForResult for the receipt. onActivityResult below checks only the
		// result code, not this value.
		return 35;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Card number and CVV are on screen, as in the other card forms.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.tela_credenciado_adicionar_saldo);

		credenciado = (Credenciado) getIntent().getSerializableExtra("CREDENCIADO");
		// The intent must carry MAP_VALORES; a missing map fails at keySet below. The cast to
		// Map<Long, Long> is unchecked.
		Map<Long, Long> mapValores = (Map<Long, Long>) getIntent().getSerializableExtra("MAP_VALORES");

		// The map may arrive as a plain HashMap, so the values are sorted here.
		valores = new ArrayList<Long>(mapValores.keySet());
		Collections.sort(valores);
		List<String> textos = new ArrayList<String>();
		for (Long valor : valores) {
			// Each row is the Moeda text of the value, then the bonus label and the Moeda text of
			// the bonus in parentheses. For example, key 5000 mapped to 500 gives Moeda(5000)
			// followed by "(bonus-label Moeda(500))".
			textos.add(new Moeda(valor.longValue()) + " (" + getString(R.string.credenciado_bonus) + " " + new Moeda(mapValores.get(valor).longValue()) + ")");
		}

		TextView textNome = (TextView) findViewById(R.id.textNome);
		textNome.setText(credenciado.getNome() + " - " + credenciado.getMatricula());

		spinnerValores = (Spinner) findViewById(R.id.spinnerValores);
		ArrayAdapter<String> valoresAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, textos);
		valoresAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerValores.setAdapter(valoresAdapter);

		spinnerBandeira = (Spinner) findViewById(R.id.spinnerBandeira);
		ArrayAdapter<String> bandeiraAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.cartoes_array));
		bandeiraAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerBandeira.setAdapter(bandeiraAdapter);

		editSenha = (EditText) findViewById(R.id.senha);
		editNumero = (EditText) findViewById(R.id.editNumero);
		editValidade = (EditText) findViewById(R.id.editValidade);
		editCodigo = (EditText) findViewById(R.id.editCod);
		editRps = (EditText) findViewById(R.id.editRPS);
		// The mask watcher is kept so the same mask can be undone when the charge is built.
		validadeTw = new MaskTextWatcher("DD/DDDD", editValidade);

		btRetornar = (Button) findViewById(R.id.btRetornar);
		btConfirmar = (Button) findViewById(R.id.btConfirmar);

		btRetornar.setOnClickListener(new FinishClickListener(this));
		btConfirmar.setOnClickListener(confirmarListener);
	}

	public final View.OnClickListener confirmarListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Disabled first so a second tap cannot start a second charge. On the validation path
			// the button is handed to ActivityUtils.showError together with the code.
			btConfirmar.setEnabled(false);

			final String cpfCnpj = editRps.getText().toString();
			// Only the first failing field is reported: password, number, expiry, CVV, CPF/CNPJ.
			int codigo;
			if (StringHelper.lengthOf(editSenha) == 0)
				codigo = 12;
			else if (StringHelper.lengthOf(editNumero) == 0)
				codigo = 1;
			else if (StringHelper.lengthOf(editValidade) == 0)
				codigo = 2;
			else if (StringHelper.lengthOf(editCodigo) == 0)
				codigo = 3;
			else if (!cpfCnpj.isEmpty() && !ActivityUtils.isValidCpfCnpj(cpfCnpj))
				codigo = 7;
			else
				codigo = 0;
			if (codigo != 0) {
				ActivityUtils.showError(codigo, CredenciadoAdicionarSaldo.this, btConfirmar);
				return;
			}

			final String senha = editSenha.getText().toString();
			// The spinner position indexes valores, which has the same order as the row texts.
			final Long valor = valores.get(spinnerValores.getSelectedItemPosition());
			final Long cartao = Long.valueOf(ParserUtils.parseLong(editNumero.getText()));
			final String validade = validadeTw.unmask(editValidade.getText().toString());
			// Lowercased with Locale.US so the brand string does not depend on the device
			// language; under a Turkish locale, "VISA" would otherwise lose its plain i.
			final String bandeira = spinnerBandeira.getSelectedItem().toString().toLowerCase(Locale.US);
			final String cvv = editCodigo.getText().toString();
			// Concatenates device id, matricula and the current time in milliseconds with no
			// separator. Device id U, matricula M and time T give the string UMT, so two charges
			// in the same millisecond from one device and credenciado would share an id.
			final String idTransacao = ActivityUtils.getOrCreateUdid(CredenciadoAdicionarSaldo.this) + credenciado.getMatricula() + System.currentTimeMillis();

			AsyncCallback<RetornoCargaCredito> callback = new AsyncCallback<RetornoCargaCredito>(CredenciadoAdicionarSaldo.this, false) {
				@Override
				public void onSuccess(RetornoCargaCredito retorno) {
					Intent i = new Intent(CredenciadoAdicionarSaldo.this, PagamentoAprovado2.class);
					i.putExtra("TEXTO_TITULO", getString(R.string.credenciado_adicionar_saldo));
					i.putExtra("TEXTO_COMPROVANTE", retorno.getComprovante());
					i.putExtra("TEXTO_NEGRITO", getString(R.string.credenciado_creditado) + " " + credenciado.getMatricula());
					// Receipt opens with request code 35. Its result comes back to
					// onActivityResult.
					startActivityForResult(i, getRequestCode());
				}

				@Override
				public void showError(String errorMessage) {
					// A charge error is shown under the not-authorized title, with the button
					// passed along to ActivityUtils.showMessage.
					ActivityUtils.showMessage(getString(R.string.pag_nao_autorizado), errorMessage, CredenciadoAdicionarSaldo.this, btConfirmar);
				}
			};

			new JsonHelper.LoadingTask<RetornoCargaCredito>(callback) {
				@Override
				public RetornoCargaCredito fetch() throws ServiceException {
					// Values in cents as keyed in MAP_VALORES; the garage comes from the
					// credenciado, not from user input.
					return CredenciadoRepository.chargeCredit(CredenciadoAdicionarSaldo.this, credenciado.getMatricula(), senha,
							credenciado.getGaragem().getKey(), valor, cartao, validade, bandeira, cvv, cpfCnpj, idTransacao,
							null, null, null, null);
				}
			}.execute();
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 9 from the receipt ends the top-up flow.
		if (resultCode == 9) {
			// Passes 9 on so the screen that opened this one can end its flow too.
			setResult(9);
			finish();
		}
	}

	@Override
	public AlertDialog createProgressDialog(boolean cancelable) {
		// Supplies the progress dialog through the DialogHolder interface; this screen delegates
		// to ActivityUtils.
		return ActivityUtils.createProgressDialog(this, cancelable);
	}
}
