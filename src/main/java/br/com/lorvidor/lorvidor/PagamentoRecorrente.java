/*
 * Shows a ticket before payment and offers two ways to pay. onCreate fills the ticket number, stay
 * time, amount due and ticket image from the shared settings. It also stores the formatted amount
 * in settings.valorAPagarTexto, which the card screen displays. Confirm hands the document field
 * and password to PaymentRequestTask. The other button runs validate, copies the document into
 * settings.cpfCnpj and starts the card payment. Both buttons refuse a negative balance with error
 * 13, and onResume re-enables them after a tap has disabled them.
 */
package br.com.lorvidor.lorvidor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;

import unnamed.ActivityUtils;
import unnamed.AppState;
import unnamed.ImageLoader;
import unnamed.PaymentRequestTask;
import unnamed.StringHelper;

public class PagamentoRecorrente
  extends AppState
{
  public TextView valueText;
  public TextView ticketText;
  public TextView stayTimeText;
  public ImageView ticketImage;
  public Button confirmButton;
  public Button otherButton;
  public Button backButton;
  public EditText rpsField;
  public EditText passwordField;
  /**
   * Amounts are held in cents and shown with two decimals, so a balance of 1250 is shown as 12.50.
   */
  public NumberFormat fmt = new DecimalFormat("0.00");
  
  public PagamentoRecorrente() {}
  
  public final View.OnClickListener confirmClickListener = new PagamentoRecorrente.ConfirmClickListener();
  public final View.OnClickListener backClickListener = new PagamentoRecorrente.BackClickListener();
  public final View.OnClickListener otherClickListener = new PagamentoRecorrente.OtherClickListener();
  
  /**
   * Returns 0 when payment can proceed and 13 when nothing is due. It returns 7 for a non-empty
   * document that fails isValidCpfCnpj, and 12 for an empty password. An empty document passes.
   */
  public final int validate()
  {
    int result = 0;
    if (AppState.settings.tarifa - AppState.settings.tarifaPaga == 0) {
      result = 13;
    } else {
      String cpf = rpsField.getText().toString();
      if ((!ActivityUtils.isValidCpfCnpj(cpf)) && (cpf.length() != 0)) {
        result = 7;
      } else if (StringHelper.lengthOf(passwordField) == 0) {
        result = 12;
      }
    }
    return result;
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Request code 20 matches getRequestCode(). Result 9 is passed on to the caller, and this screen
    // closes.
    if ((requestCode == 20) && (resultCode == 9))
    {
      setResult(9);
      finish();
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.tela_pagamento_recorrente);
    
    confirmButton = ((Button)findViewById(R.id.btConfirmar));
    otherButton = ((Button)findViewById(R.id.btOutro));
    backButton = ((Button)findViewById(R.id.btRetornar));
    
    rpsField = ((EditText)findViewById(R.id.editRPS));
    
    passwordField = ((EditText)findViewById(R.id.editSenha));
    valueText = ((TextView)findViewById(R.id.textValor));
    
    ticketText = ((TextView)findViewById(R.id.textTicket));
    stayTimeText = ((TextView)findViewById(R.id.textPermanencia));
    
    ticketImage = ((ImageView)findViewById(R.id.imagemticket));
    
    confirmButton.setOnClickListener(confirmClickListener);
    otherButton.setOnClickListener(otherClickListener);
    backButton.setOnClickListener(backClickListener);
    
    ticketText.setText(AppState.settings.numeroTicket);
    
    stayTimeText.setText(ActivityUtils.formatStayTime(new Date().getTime(), AppState.settings.dataDeEntrada));
    
    double dftotalValue = (AppState.settings.tarifa - AppState.settings.tarifaPaga);
    // A negative balance is shown in red, and both buttons refuse to proceed with it.
    if (dftotalValue < 0.0) {
      valueText.setTextColor(Color.RED);
    }
    String value = getString(R.string.moeda_prefixo) + fmt.format(dftotalValue / 100.0D) + getString(R.string.moeda_sufixo);
    // A zero balance replaces the amount text: the no-fare text when tarifa is 0, otherwise the
    // already-paid text.
    if (dftotalValue == 0.0D) {
      if (AppState.settings.tarifa == 0) {
        value = getString(R.string.ticket_sem_tarifa);
      } else {
        value = getString(R.string.ticketpago);
      }
    }
    valueText.setText(value);
    
    confirmButton.setText(getString(R.string.confirmar) + "\n" + AppState.settings.descricao);
    
    // This text is what PagamentoCartao shows as the value to pay.
    AppState.settings.valorAPagarTexto = value;
    ImageLoader.instance.with(this).load(AppState.settings.imagemLink).into(ticketImage);
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    
    // Each button is disabled when tapped, so returning to this screen is what makes them usable
    // again.
    confirmButton.setEnabled(true);
    otherButton.setEnabled(true);
  }
  
  @Override
  public int getRequestCode()
  {
    return 20;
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
  
  private class ConfirmClickListener
    implements View.OnClickListener
  {
    private ConfirmClickListener() {}
    
    @Override
    public void onClick(View view)
    {
      confirmButton.setEnabled(false);
      if (AppState.settings.tarifa - AppState.settings.tarifaPaga < 0.0D)
      {
        ActivityUtils.showError(13, PagamentoRecorrente.this, R.id.btConfirmar);
      }
      else
      {
        // The document and password are passed as the task's first two arguments, without running
        // validate here.
        new PaymentRequestTask(PagamentoRecorrente.this).execute(new Object[] { rpsField.getText(), passwordField.getText() });
      }
    }
  }
  
  private class OtherClickListener
    implements View.OnClickListener
  {
    private OtherClickListener() {}
    
    @Override
    public void onClick(View view)
    {
      otherButton.setEnabled(false);
      if (AppState.settings.tarifa - AppState.settings.tarifaPaga < 0.0D)
      {
        ActivityUtils.showError(13, PagamentoRecorrente.this, R.id.btOutro);
      }
      else 
      {
        int error = validate();
        // a missing password (12) does not block the other payment option
        if ((error == 0) || (error == 12)) {
          // Only the document is carried to the card screen; the password stays here.
          AppState.settings.cpfCnpj = rpsField.getText().toString();
          startCardPayment();
        } else {
          ActivityUtils.showError(error, PagamentoRecorrente.this, R.id.btOutro);
        }
        
      }
    }
  }
}
