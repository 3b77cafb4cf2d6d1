/*
 * Runs the card payment screen. onCreate builds the form from the shared settings and the
 * SOLICITAR_PORTADOR preference, hides optional inputs and re-anchors the confirm button. On
 * confirm, a background task validates the fields, builds a PagamentoRequest, posts it and turns
 * the reply into an Erro that onPostExecute shows. The task's argument array is filled on the UI
 * thread in a fixed index order, and doInBackground reads it back by position. A paid ticket's
 * receipt, message and number are written into settings before startApprovedPayment runs.
 */
package br.com.lorvidor.lorvidor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.lorvidor.lorvidor.objetos.Erro;
import br.com.lorvidor.lorvidor.objetos.RespostaHttp;
import br.com.lorvidor.lorvidor.objetos.request.PagamentoRequest;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

import unnamed.App;
import unnamed.AppState;
import unnamed.DateDialogFragment;
import unnamed.DateDialogListener;
import unnamed.ParserUtils;
import unnamed.ActivityUtils;
import unnamed.HttpApi;
import unnamed.NumberPicker;
import unnamed.StringHelper;

public class PagamentoCartao
  extends AppState
  implements DateDialogListener
{
  public Button backButton;
  public Button confirmButton;
  public EditText emailField;
  public EditText passwordField;
  public EditText confirmPasswordField;
  public CheckBox saveCardCheckBox;
  public TextView valueText;
  public Spinner brandSpinner;
  public EditText expiryDateField;
  public EditText cardNumberField;
  public EditText holderNameField;
  public EditText cvvField;
  /**
   * Expiry as raw picker values: month 1 to 12 and a two-digit year. They are set in onCreate and
   * handed back to the dialog so it reopens at the last choice. Being static, they are shared by
   * every instance of this screen.
   */
  public static int expiryMonth;
  public static int expiryYear;
  
  public PagamentoCartao() {}
  
  public final View.OnClickListener backClickListener = new PagamentoCartao.BackClickListener();
  public final View.OnClickListener confirmClickListener = new PagamentoCartao.ConfirmClickListener();
  public final CompoundButton.OnCheckedChangeListener saveCardChangeListener = new PagamentoCartao.SaveCardChangeListener();
  public final View.OnClickListener expiryClickListener = new PagamentoCartao.ExpiryClickListener();
  
  /**
   * Stores the chosen month and year and writes them into the expiry field as MM/20YY.
   */
  @Override
  public void onDateConfirmed(DateDialogFragment dialogFragment)
  {
    NumberPicker monthPicker = dialogFragment.monthPicker;
    NumberPicker yearPicker = dialogFragment.yearPicker;

    Locale mkLocale = Locale.US;
    String month = String.format(mkLocale, "%02d", new Object[] { Integer.valueOf(monthPicker.getValue()) });
    // The two-digit picker year is prefixed with 20, so month 3 and year 27 become 03/2027. That
    // text is later sent with the slash removed, as 032027.
    String year = StringHelper.concat("20", String.format(mkLocale, "%02d", new Object[] { Integer.valueOf(yearPicker.getValue()) }));
    
    // Raw values are kept so that ExpiryClickListener opens the dialog at this choice next time.
    expiryMonth = monthPicker.getValue();
    expiryYear = yearPicker.getValue();

    expiryDateField.setText(month + "/" + year);
    dialogFragment.dismiss();
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    super.onActivityResult(requestCode, resultCode, intent);
    // Request code 19 is this screen's own code, returned by getRequestCode(). Result 9 from the next
    // screen is forwarded to the caller, and this screen closes with it.
    if ((requestCode == 19) && (resultCode == 9))
    {
      setResult(9);
      finish();
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // FLAG_SECURE: keeps card data out of screenshots and the recents view
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    setContentView(R.layout.tela_pagamento_cartao);
    
    // The picker defaults to the current month and year. Calendar.MONTH is zero-based, hence the
    // +1. The year modulo 1000 gives 26 for 2026, which matches the two-digit form used in
    // onDateConfirmed.
    Calendar cal = Calendar.getInstance();
    
    expiryMonth = (1 + cal.get(Calendar.MONTH));
    expiryYear = (cal.get(Calendar.YEAR) % 1000);
    
    backButton = ((Button)findViewById(R.id.btRetornar));
    confirmButton = ((Button)findViewById(R.id.btConfirmar));
    
    emailField = ((EditText)findViewById(R.id.editEmail));
    passwordField = ((EditText)findViewById(R.id.editSenha));
    confirmPasswordField = ((EditText)findViewById(R.id.editSenha2));
    cvvField = ((EditText)findViewById(R.id.editCod));
    cardNumberField = ((EditText)findViewById(R.id.editNumero));
    expiryDateField = ((EditText)findViewById(R.id.editValidade));
    holderNameField = ((EditText)findViewById(R.id.editPortador));
    saveCardCheckBox = ((CheckBox)findViewById(R.id.cbSalvar));
    valueText = ((TextView)findViewById(R.id.textValor));
    brandSpinner = ((Spinner)findViewById(R.id.editBandeira));
    
    confirmButton.setOnClickListener(confirmClickListener);
    backButton.setOnClickListener(backClickListener);
    saveCardCheckBox.setOnCheckedChangeListener(saveCardChangeListener);
    expiryDateField.setOnClickListener(expiryClickListener);
    
    valueText.setText(settings.valorAPagarTexto);
    cvvField.setEnabled(settings.exigeCvv);

    // The confirm button sits below a view chosen by RelativeLayout.BELOW. The anchor
    // changes with which optional views stay visible, and the params are applied further down.
    RelativeLayout.LayoutParams btnparam = (RelativeLayout.LayoutParams)confirmButton.getLayoutParams();
    // The default anchor is the save-card checkbox. It is replaced below when saving is not
    // allowed, and SaveCardChangeListener moves it again when the box is toggled.
    btnparam.addRule(RelativeLayout.BELOW, R.id.cbSalvar);
    
    // The holder name is asked only when this preference is true. The confirm listener reads the
    // same preference again to require a non-empty name.
    boolean solicitaPortador = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("SOLICITAR_PORTADOR", false);
    if (!solicitaPortador)
    {
      // The field and its wrapper are hidden separately, each after a null check. The confirm step
      // sends an empty holder when the field is null.
      if (holderNameField != null) {
        holderNameField.setVisibility(View.GONE);
      }
      View localView = findViewById(R.id.inputPortador);
      if (localView != null) {
        localView.setVisibility(View.GONE);
      }
    }
    // When saving is not allowed, the checkbox is hidden, so the button is anchored to the
    // security-code row instead.
    if (!settings.permiteSalvarCartao)
    {
      saveCardCheckBox.setEnabled(false);
      saveCardCheckBox.setVisibility(View.GONE);
      btnparam.addRule(RelativeLayout.BELOW, R.id.inputCod);
    }
    // The email and password fields start hidden and disabled. SaveCardChangeListener shows and
    // enables them only while the box is ticked.
    emailField.setEnabled(false);
    emailField.setVisibility(View.GONE);
    passwordField.setEnabled(false);
    passwordField.setVisibility(View.GONE);
    confirmPasswordField.setEnabled(false);
    confirmPasswordField.setVisibility(View.GONE);

    // The BELOW rule added above is applied by setting the params back on the button.
    confirmButton.setLayoutParams(btnparam);

    // Brand names come from the cartoes_array resource. The selected item is lowercased and sent
    // as the card brand.
    ArrayAdapter<String> localArrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.cartoes_array));
    localArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    brandSpinner.setAdapter(localArrayAdapter);
  }
  
  @Override
  public int getRequestCode() {
    return 19;
  }

  /**
   * Cancelling keeps the previous expiry values and the current field text.
   */
  @Override
  public void onDateCancelled(DateDialogFragment dialogFragment) {
  }
  
  /**
   * Disables the button against repeat taps and checks the holder name on the UI thread. It then
   * starts a task whose onPostExecute re-enables the button and reports the outcome.
   */
  private class ConfirmClickListener implements View.OnClickListener {
    @Override
    @SuppressLint("StaticFieldLeak")
    public void onClick(View view) {
      confirmButton.setEnabled(false);
      // A required but empty holder name shows a message and sends no request.
      if ((PreferenceManager.getDefaultSharedPreferences(PagamentoCartao.this).getBoolean("SOLICITAR_PORTADOR", false)) && (holderNameField.getText().toString().isEmpty()))
      {
        ActivityUtils.showMessage(
                getString(R.string.dialog_portador_invalido), 
                getString(R.string.dialog_portador_invalido_msg), 
                PagamentoCartao.this, 
            confirmButton);
        return;
      }
      AsyncTask task = new AsyncTask()
      {
        @Override
        protected void onPreExecute()
        {
          confirmButton.setEnabled(false);
          progressDialog.show();
        }
        
        // Checks run in a fixed order, and only the first failure is reported. The codes are:
        // empty card number 1, empty expiry 2, missing required CVV 3. Only when saving the card:
        // email not matching the pattern 4, empty or mismatched password 5.
        @Override
        protected Erro doInBackground(Object... params)
        {
          Erro erro = new Erro();
          int operation = 0;
          if (StringHelper.lengthOf(cardNumberField) == 0) {
            operation = 1;
          }
          else if (StringHelper.lengthOf(expiryDateField) == 0) {
            operation = 2;
          }
          else if ((settings.exigeCvv) &&  StringHelper.lengthOf(cvvField) == 0) {
            operation = 3;
          }
          else if (saveCardCheckBox.isChecked()) {
            if ((!emailField.getText().toString().matches("[a-zA-Z0-9]+[a-zA-Z0-9_.-]+@[a-zA-Z0-9_.-]+\\.+[a-z]{2,4}")))
            {
              operation = 4;
            }
            else if ((StringHelper.lengthOf(passwordField) == 0) || 
                (!passwordField.getText().toString().equals(confirmPasswordField.getText().toString())))
            {
              operation = 5;
            }
          }
          // Any nonzero code skips the request entirely and is returned for onPostExecute to show.
          if (operation != 0) {

            erro.setErro(operation);
          }
          else {

            PagamentoRequest pagamentoRequest = new PagamentoRequest();

            // only the last 12 digits of the ticket number are sent
            pagamentoRequest.setNumeroTicket(settings.numeroTicket.replaceAll(".*(\\d{12})", "$1"));
            
            pagamentoRequest.setUdid(ActivityUtils.getOrCreateUdid(PagamentoCartao.this));
            // The amount is the unpaid remainder, tarifa minus tarifaPaga, taken from settings at
            // send time.
            pagamentoRequest.setValor(settings.tarifa - settings.tarifaPaga);
            // params[0] holds the card number already parsed to Long before the task started.
            pagamentoRequest.setCartaoDeCredito(((Long)params[0]).longValue());
            pagamentoRequest.setValidade(params[1].toString().replaceAll("/", ""));
            // When the CVV is not required, 0 is sent in its place, whatever the field holds.
            pagamentoRequest.setCodigoDeSeguranca(settings.exigeCvv ? params[2].toString() : "0");
            pagamentoRequest.setEnderecoIp(ActivityUtils.getIpAddress());
            pagamentoRequest.setCpfCnpj(ActivityUtils.parseLongOr(settings.cpfCnpj, 0));

            pagamentoRequest.setBandeira(params[6].toString().toLowerCase(Locale.US));
            // The transaction id concatenates the prefix, the device id and the trimmed ticket
            // number, so the same ticket on the same device gives the same id.
            pagamentoRequest.setIdTransacao(settings.prefixoTransacao + pagamentoRequest.getUdid() + pagamentoRequest.getNumeroTicket());
            pagamentoRequest.setIdGaragem(ActivityUtils.getGarageId(PagamentoCartao.this));
            pagamentoRequest.setPortador(params[7].toString());
            // A card saved with the payment is kept under the email and the password's hash; both
            // were checked above only when saving.
            pagamentoRequest.setSalvarCartao((Boolean) params[3]);
            if ((Boolean) params[3]) {
              pagamentoRequest.setEmail(params[4].toString());
              pagamentoRequest.setHashSenha(ActivityUtils.hashSenha(params[5].toString()));
            }
            pagamentoRequest.setDadosCpf(settings.dadosCpf);
            pagamentoRequest.setDadosCnpj(settings.dadosCnpj);

            // The apiKey query value is the SHA1 hash, through StringHelper.hash, of these request
            // fields in exactly this order. Changing the fields or their order changes the key.
            StringBuilder keySb = new StringBuilder();
            keySb.append(pagamentoRequest.getNumeroTicket());
            keySb.append(pagamentoRequest.getUdid());
            keySb.append(pagamentoRequest.getEnderecoIp());
            keySb.append(pagamentoRequest.getBandeira());
            keySb.append(pagamentoRequest.getPortador());
            keySb.append(pagamentoRequest.getIdTransacao());
            
            String url = ((App) getApplication()).getBaseUrl() + "/2/pagamento?apiKey=" + StringHelper.hash((App) getApplication(), keySb, "SHA1");
            RespostaHttp respostaHttp = HttpApi.postJson(ActivityUtils.addQueryParam(url, "apiKeyId", ((App) getApplication()).getApiKeyId()), pagamentoRequest, PagamentoCartao.this);
            // Status -1 becomes error 10. Any other non-200 status becomes error 10000 carrying
            // the server's mensagem, or error 10 if the body is not JSON with that key.
            if (respostaHttp.getStatus() == -1) {
              erro = new Erro(10);
            } else if (respostaHttp.getStatus() != 200) {
              try {
                JSONObject respostaJson = new JSONObject(respostaHttp.getMensagem());
                String mensagem = respostaJson.getString("mensagem");
                erro = new Erro(10000, mensagem);
              } catch (Exception e) {
                erro = new Erro(10);
              }
            } else {
              String mensagem = respostaHttp.getMensagem();

              String receipt = "";
              boolean ticketPaid = false;
              String paymentMessage = "";

              String ticketNumber = "";
              boolean errorOccurred = false;
              // A missing or wrongly typed key in a 200 reply sets error 10, and nothing is stored
              // in settings.
              try {
              JSONObject respostaJson = new JSONObject(mensagem);
              receipt = respostaJson.getString("comprovante");
              ticketPaid = respostaJson.getBoolean("ticketPago");
              paymentMessage = respostaJson.getString("mensagem");    
              // the exit time is only checked to be numeric, its value is not used
              if (!respostaJson.getString("dataHoraSaida").equals("null")) {
                  respostaJson.getLong("dataHoraSaida");
              }
              ticketNumber = respostaJson.getString("numeroTicket");
              } catch (Exception e) {
              errorOccurred = true;
              erro.setErro(10);
              }

              if (!errorOccurred) {
                // Only a paid ticket updates settings and starts the approved-payment flow. An
                // unpaid one becomes a 10000 error with the server message.
                if (ticketPaid)
                {
                  settings.comprovante = receipt;
                  settings.mensagem = paymentMessage;
                  settings.pagamentoAprovado = ticketPaid;
                  settings.numeroTicketPago = ticketNumber;
                  
                  startApprovedPayment();
                }
                else
                {
                  erro.setErro(10000);
                  // A literal "null" message is replaced by the app's not-authorized text.
                  erro.setMensagem(paymentMessage.equals("null") ?  getString(R.string.pag_nao_autorizado_msg) : paymentMessage);
                }
              }
            }
          }
          return erro;
        }
        
        @Override
        protected void onPostExecute(Object result)
        {
          Erro erro = (Erro) result;
          super.onPostExecute(erro);
          confirmButton.setEnabled(true);
          ActivityUtils.dismissDialog(progressDialog);
          // Code 10000 shows the message it carries under the not-authorized title. Every other
          // code, including validation codes, goes to showError.
          if (erro.getErro() == 10000) {
            ActivityUtils.showMessage(
                getString(R.string.pag_nao_autorizado), 
                    erro.getMensagem(), PagamentoCartao.this, R.id.btConfirmar);
          } else {
            ActivityUtils.showError(erro.getErro(), PagamentoCartao.this, R.id.btConfirmar);
          }
        }
      };
      // Fixed argument order read by doInBackground: 0 card number, 1 expiry, 2 CVV, 3 save flag,
      // 4 email, 5 password, 6 brand, 7 holder name.
      Object[] arrayOfObject = new Object[8];
      arrayOfObject[0] = ParserUtils.parseLong(cardNumberField.getText());
      arrayOfObject[1] = expiryDateField.getText();
      arrayOfObject[2] = cvvField.getText();
      arrayOfObject[3] = Boolean.valueOf(saveCardCheckBox.isChecked());
      arrayOfObject[4] = emailField.getText();
      arrayOfObject[5] = passwordField.getText();
      arrayOfObject[6] = brandSpinner.getSelectedItem();
      arrayOfObject[7] = holderNameField == null ? "" : holderNameField.getText();
      task.execute(arrayOfObject);
    }

  }
  
  /**
   * Toggles the email and password fields together with the checkbox. It moves the confirm
   * button's anchor under the password confirmation when ticked, or back under the checkbox when
   * unticked.
   */
  private class SaveCardChangeListener
    implements CompoundButton.OnCheckedChangeListener
  {
    private SaveCardChangeListener() {}
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
      emailField.setEnabled(isChecked);
      passwordField.setEnabled(isChecked);
      confirmPasswordField.setEnabled(isChecked);
      RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)confirmButton.getLayoutParams();
      int visibility = isChecked ? View.VISIBLE : View.GONE;
      localLayoutParams.addRule(RelativeLayout.BELOW, isChecked ? R.id.editSenha2 : R.id.cbSalvar);
    
      emailField.setVisibility(visibility);
      passwordField.setVisibility(visibility);
      confirmPasswordField.setVisibility(visibility);
    }
  }
  
  /**
   * Opens the month/year dialog at the stored expiry. The result comes back through
   * onDateConfirmed or onDateCancelled.
   */
  private class ExpiryClickListener  implements View.OnClickListener {
    @Override
    public void onClick(View view) {
      DateDialogFragment
      .newInstance(PagamentoCartao.expiryMonth, PagamentoCartao.expiryYear)
      .show(getSupportFragmentManager(), "Validade do Cart\u00e3o");
    }
  }
  
  private class BackClickListener
    implements View.OnClickListener
  {
    private BackClickListener() {}
    
    @Override
    public void onClick(View view)
    {
      finish();
    }
  }
}
