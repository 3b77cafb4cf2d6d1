/*
 * Lists the stored prepaid cards kept under "CARTOESPREPAGO". onResume clears the in-memory list
 * and the adapter and reloads both from storage, while onDestroy and the add button write the list
 * back. Per-card actions from the adapter go through CartoesDebitoCallback. debitCards and the
 * adapter items are filled in the same order, so one position indexes both.
 */
package br.com.lorvidor.lorvidor;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import br.com.lorvidor.lorvidor.objetos.CartaoDebito;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import unnamed.ActivityUtils;
import unnamed.AppState;
import unnamed.DebitCardAdapter;
import unnamed.DebitCardItem;
import unnamed.DebitCardListener;
import unnamed.ConsultaGaragensTask;

public class CartoesDebito extends AppState {

    public Button backButton;
    public Button addButton;

    public ArrayList<CartaoDebito> debitCards;
    public DebitCardAdapter cardAdapter;
    /**
     * Created when the field is initialized, with this activity as owner, and passed to the
     * adapter built in onCreate.
     */
    public DebitCardListener callback = new CartoesDebitoCallback(this);



    @Override
    public int getRequestCode() {
        return 24;
    }

    @Override
    public void updateButtons() {
        addButton.setEnabled(true);
        // Also re-enables item clicks on the adapter, not only the add button.
        cardAdapter.clickEnabled = true;
    }

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.tela_cartoes_debito);

        addButton = (Button) findViewById(R.id.btadicionar);
        
        addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// The button stays disabled until updateButtons or onResume enables it again, and
            	// the current list is saved before ConsultaGaragensTask starts.
            	addButton.setEnabled(false);
                ActivityUtils.saveList(CartoesDebito.this, debitCards, "CARTOESPREPAGO");
                task = new ConsultaGaragensTask(CartoesDebito.this).execute();
            }
        });

        backButton = (Button) findViewById(R.id.btvoltar);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        debitCards = new ArrayList<>();

        ListView listView = (ListView) findViewById(R.id.listCartoes);
        ArrayList<DebitCardItem> debitCardItems = new ArrayList<>();
        cardAdapter = new DebitCardAdapter(this, debitCardItems, debitCards, callback);

        listView.setAdapter(cardAdapter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityUtils.saveList(this, debitCards, "CARTOESPREPAGO");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both are cleared before reloading so that returning to this screen does not duplicate
        // entries.
        cardAdapter.clear();
        debitCards.clear();


        ArrayList<CartaoDebito> cards = ActivityUtils.loadList(this,
                new TypeToken<ArrayList<CartaoDebito>>() {},
                "CARTOESPREPAGO"
        );

        if (cards != null) {

            for (CartaoDebito cartaoDebito : cards) {

                final DebitCardItem cardItem = new DebitCardItem();

                cardItem.holderName = cartaoDebito.getTitular();
                cardItem.cardNumber = cartaoDebito.getCartao();
                // The garage name and logo link come from the card's Garagem.
                cardItem.garageName = cartaoDebito.getGaragem().getNome();
                cardItem.logoLink = cartaoDebito.getGaragem().getLogoLink();

                debitCards.add(cartaoDebito);
                cardAdapter.add(cardItem);
            }

        }
        // Re-enables the add button that its own click disabled.
        addButton.setEnabled(true);
    }
}
