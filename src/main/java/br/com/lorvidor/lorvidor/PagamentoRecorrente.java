package br.com.lorvidor.lorvidor;

import android.content.Intent;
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
import unnamed.BaseActivity;
import unnamed.ImageLoader;
import unnamed.LayoutRes;
import unnamed.PaymentRequestTask;
import unnamed.StringHelper;
import unnamed.StringRes;
import unnamed.ViewIds;

/**
 * Recurring payment screen. It shows the amount still owed and either pays with the account
 * password or hands off to another payment option.
 */
public class PagamentoRecorrente
  extends BaseActivity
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
  public static final int zero = 0;
  public NumberFormat fmt = new DecimalFormat("0.00");
  
  public PagamentoRecorrente() {}
  
  public final View.OnClickListener confirmClickListener = new PagamentoRecorrente.ConfirmClickListener();
  public final View.OnClickListener backClickListener = new PagamentoRecorrente.BackClickListener();
  public final View.OnClickListener otherClickListener = new PagamentoRecorrente.OtherClickListener();
  
  /**
   * Returns 0 when valid. 13 means nothing is owed. 7 means a CPF/CNPJ was entered but is invalid;
   * an empty one is accepted. 12 means the password is empty. Checks stop at the first failure.
   */
  public final int validate()
  {
    int result = 0;
    if (AppState.session.totalValue - AppState.session.paidValue == 0) {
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
    // Request code 20 matches requestCode(). Result 9 is passed on to the caller, and this screen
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
    setContentView(LayoutRes.tela_pagamento_recorrente);
    
    confirmButton = ((Button)findViewById(ViewIds.btConfirmar));
    otherButton = ((Button)findViewById(ViewIds.btOutro));
    backButton = ((Button)findViewById(ViewIds.btRetornar));
    
    rpsField = ((EditText)findViewById(ViewIds.editRPS));
    
    passwordField = ((EditText)findViewById(ViewIds.editSenha));
    valueText = ((TextView)findViewById(ViewIds.textValor));
    
    ticketText = ((TextView)findViewById(ViewIds.textTicket));
    stayTimeText = ((TextView)findViewById(ViewIds.textPermanencia));
    
    ticketImage = ((ImageView)findViewById(ViewIds.imagemticket));
    
    confirmButton.setOnClickListener(confirmClickListener);
    otherButton.setOnClickListener(otherClickListener);
    backButton.setOnClickListener(backClickListener);
    
    ticketText.setText(AppState.session.ticketNumber);
    
    stayTimeText.setText(ActivityUtils.formatStayTime(new Date().getTime(), AppState.session.entryTime));
    
    // Amounts are in cents, so dividing by 100 gives the shown value, for example 1250 shows as
    // "12.50" between the currency prefix and suffix. A negative balance is shown in red
    // (0xFFFF0000).
    double dftotalValue = (AppState.session.totalValue - AppState.session.paidValue);
    if (dftotalValue < 0.0) {
      valueText.setTextColor(-65536);
    }
    String value = getString(StringRes.moeda_prefixo) + fmt.format(dftotalValue / 100.0D) + getString(StringRes.moeda_sufixo);
    // A zero balance shows "no charge" when the total itself is 0, and "paid" otherwise.
    if (dftotalValue == 0.0D) {
      if (AppState.session.totalValue == 0) {
        value = getString(StringRes.ticket_sem_tarifa);
      } else {
        value = getString(StringRes.ticketpago);
      }
    }
    valueText.setText(value);
    
    confirmButton.setText(getString(StringRes.confirmar) + "\n" + AppState.session.periodLabel);
    
    // The shown text is stored in the session so the card screen can display the same value.
    AppState.session.valueText = value;
    ImageLoader.instance.with(this).load(AppState.session.ticketImageUrl).into(ticketImage);
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    
    // Both buttons are disabled on tap, and are enabled again whenever the screen returns to the
    // foreground.
    confirmButton.setEnabled(true);
    otherButton.setEnabled(true);
  }
  
  @Override
  public int requestCode()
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
      // A negative balance is rejected with error 13 before any request is made.
      if (AppState.session.totalValue - AppState.session.paidValue < 0.0D)
      {
        ActivityUtils.showError(13, PagamentoRecorrente.this, ViewIds.btConfirmar);
      }
      else
      {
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
      if (AppState.session.totalValue - AppState.session.paidValue < 0.0D)
      {
        ActivityUtils.showError(13, PagamentoRecorrente.this, ViewIds.btOutro);
      }
      else 
      {
        int error = validate();
        // a missing password (12) does not block the other payment option
        if ((error == 0) || (error == 12)) {
          // The typed CPF/CNPJ is stored before moving on, and the next payment screen reads it
          // from the session.
          AppState.session.cpf = rpsField.getText().toString();
          openOtherPayment();
        } else {
          ActivityUtils.showError(error, PagamentoRecorrente.this, ViewIds.btOutro);
        }
        
      }
    }
  }
}
