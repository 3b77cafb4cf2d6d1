package br.com.lorvidor.lorvidor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.lorvidor.lorvidor.objetos.CartaoDebito;
import br.com.lorvidor.lorvidor.objetos.Garagem;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import unnamed.ActivityUtils;
import unnamed.AddClickListener;
import unnamed.AppState;
import unnamed.BackClickListener;
import unnamed.BaseActivity;
import unnamed.CardScanListener;
import unnamed.GarageValidator;
import unnamed.LayoutRes;
import unnamed.ScanClickListener;
import unnamed.ViewIds;

public class CartoesDebitoAdicionarCartao extends BaseActivity implements CardScanListener {

    public EditText cardNumberField;
    public Spinner garageSpinner;
    public AutoCompleteTextView garageFilter;
    public Button backButton;
    public Button scanButton;
    public Button addButton;

    public ArrayAdapter<Garagem> garageAdapter;

    public ArrayList<CartaoDebito> debitCards;

    @Override
    public void setCardNumber(String cardNumber, int month) {
        cardNumberField.setText(cardNumber);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan button is re-enabled whatever the result, including cancel.
        scanButton.setEnabled(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Repete o clique no botão de escanear quando a permissão é concedida
        if (grantResults.length > 0 && grantResults[0] == 0) {
            scanButton.post(new Runnable() {
                @Override
                public void run() {
                    scanButton.performClick();
                }
            });
        }
    }

    @Override
    public void updateButtons() {
        // This screen disables its add button here, the opposite of the other screens.
        addButton.setEnabled(false);
    }

    @Override
    public int getScreenId() {
        return 25;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.tela_cartoes_debito_adicionar_cartao);

        cardNumberField = (EditText) findViewById(ViewIds.numeroCartao);
        garageSpinner = (Spinner) findViewById(ViewIds.spinnerGaragens);
        backButton = (Button) findViewById(ViewIds.btRetornar);
        scanButton = (Button) findViewById(ViewIds.btEscanear);
        addButton = (Button) findViewById(ViewIds.btAdicionar);
        garageFilter = (AutoCompleteTextView) findViewById(ViewIds.filtroGaragens);

        backButton.setOnClickListener(new BackClickListener(this));
        scanButton.setOnClickListener(new ScanClickListener(this));
        addButton.setOnClickListener(new AddClickListener(this));

        garageFilter.setValidator(new GarageValidator(this));
        // The spinner and the autocomplete filter share one adapter over the global garage list,
        // so both show the same items.
        garageAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item,
                AppState.state.garages);

        garageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        garageSpinner.setAdapter(garageAdapter);
        garageFilter.setAdapter(garageAdapter);

        debitCards = (ArrayList<CartaoDebito>) ActivityUtils.loadList(this, new TypeToken<ArrayList<CartaoDebito>>() {
        }, "CARTOESPREPAGO");
        // Starts empty when no debit cards are stored under "CARTOESPREPAGO".
        if (debitCards == null) {
            debitCards = new ArrayList<>();
        }
    }
}
