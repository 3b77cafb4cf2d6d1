/*
 * Form screen for entering a prepaid card. The number is typed or comes from a scan, delivered
 * through handleScanResult. The garage is picked in a spinner or an autocomplete filter, and both
 * share one adapter over AppState.settings.garagens. Button clicks are handled by
 * FinishClickListener, ScanClickListener and AddClickListener, each given this activity, and the
 * stored card list is loaded from "CARTOESPREPAGO" in onCreate.
 */
package br.com.lorvidor.lorvidor;

import android.content.Intent;
import android.content.pm.PackageManager;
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
import unnamed.FinishClickListener;
import unnamed.GarageValidator;
import unnamed.ScanClickListener;
import unnamed.ScannerCallback;

public class CartoesDebitoAdicionarCartao extends AppState implements ScannerCallback {

    public EditText cardNumberField;
    public Spinner garageSpinner;
    public AutoCompleteTextView garageFilter;
    public Button backButton;
    public Button scanButton;
    public Button addButton;

    public ArrayAdapter<Garagem> garageAdapter;

    public ArrayList<CartaoDebito> debitCards;

    @Override
    public void handleScanResult(String cardNumber, int requestCode) {
        // Replaces whatever was typed; the request code is not checked.
        cardNumberField.setText(cardNumber);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan button is enabled again on every result, whatever the request or result code.
        scanButton.setEnabled(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Repete o clique no botão de escanear quando a permissão é concedida
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Posting the click delays it until after this callback returns; only the first grant
            // result is checked, and a denial leaves the button as it is.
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
        // Only the add button is enabled again here; the scan button is handled in
        // onActivityResult.
        addButton.setEnabled(true);
    }

    @Override
    public int getRequestCode() {
        return 25;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tela_cartoes_debito_adicionar_cartao);

        cardNumberField = (EditText) findViewById(R.id.numeroCartao);
        garageSpinner = (Spinner) findViewById(R.id.spinnerGaragens);
        backButton = (Button) findViewById(R.id.btRetornar);
        scanButton = (Button) findViewById(R.id.btEscanear);
        addButton = (Button) findViewById(R.id.btAdicionar);
        garageFilter = (AutoCompleteTextView) findViewById(R.id.filtroGaragens);

        backButton.setOnClickListener(new FinishClickListener(this));
        scanButton.setOnClickListener(new ScanClickListener(this));
        addButton.setOnClickListener(new AddClickListener(this));

        garageFilter.setValidator(new GarageValidator(this));
        garageAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item,
                AppState.settings.garagens);

        garageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        garageSpinner.setAdapter(garageAdapter);
        // The spinner and the filter share one adapter, so both list the same garages in the same
        // order.
        garageFilter.setAdapter(garageAdapter);

        debitCards = ActivityUtils.loadList(this, new TypeToken<ArrayList<CartaoDebito>>() {
        }, "CARTOESPREPAGO");
        // When nothing is stored, the screen starts from an empty list instead of null.
        if (debitCards == null) {
            debitCards = new ArrayList<>();
        }
    }
}
