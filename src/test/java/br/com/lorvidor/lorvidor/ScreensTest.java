/*
 * Robolectric tests for the app's screens: the info web view, the per-sector occupancy grid, the
 * settings screen and the list of payments made from this device. Tests that need the backend
 * start BackendStub through TestSupport and stop it in a finally block, so the screens talk to a
 * local stub whose data a test can change midway. Background work is driven by hand: the main
 * looper is idled, a PausedExecutorService holds AsyncTask work until runAll, and
 * TestSupport.idleUntil polls for a condition.
 */
package br.com.lorvidor.lorvidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;

import br.com.lorvidor.TestSupport;
import br.com.lorvidor.jkbrasilia.Main;
import br.com.lorvidor.lorvidor.menu.Setup;
import br.com.lorvidor.lorvidor.objetos.BotoesIniciais;
import br.com.lorvidor.lorvidor.objetos.EstatisticaSetor;
import br.com.lorvidor.stub.BackendStub;
import unnamed.ActivityUtils;
import unnamed.App;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The application as App, used as the Intent context and to read the URLs the screens depend
     * on.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    @Test
    public void informacoesLoadsTheHomePageOrTheGivenUrl() {
        // With no "URL" extra, Informacoes falls back to App's home URL.
        Informacoes home = Robolectric.buildActivity(Informacoes.class).setup().get();
        assertEquals(app.getHomeUrl(), shadowOf((WebView) home.findViewById(R.id.webinfo)).getLastLoadedUrl());

        // An explicit "URL" extra replaces the home page.
        Intent intent = new Intent(app, Informacoes.class).putExtra("URL", "https://www.mall.example/mapa");
        Informacoes page = Robolectric.buildActivity(Informacoes.class, intent).setup().get();
        assertEquals("https://www.mall.example/mapa", shadowOf((WebView) page.findViewById(R.id.webinfo)).getLastLoadedUrl());
    }

    @Test
    public void lotacaoShowsOneCellPerSectorWithItsFreeSpaces() {
        // Sector A holds 37 cars in 50 spaces; sector B holds 25 in 20, the overfull case.
        ArrayList<EstatisticaSetor> setores = new ArrayList<>();
        setores.add(setor("Setor A", 50, 37, "alta"));
        setores.add(setor("Setor B", 20, 25, "baixa"));
        Intent intent = new Intent(app, Lotacao.class).putExtra("EXTRA_ESTATISTICAS", setores);
        Lotacao lotacao = Robolectric.buildActivity(Lotacao.class, intent).setup().get();
        // Advances the main looper's clock two seconds so delayed work posted by the screen has
        // run before the cells are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        GridView grid = lotacao.findViewById(R.id.listLotacao);
        assertEquals(2, grid.getAdapter().getCount());
        View a = grid.getChildAt(0);
        assertEquals("Setor A", ((TextView) a.findViewById(R.id.setor)).getText().toString());
        // Free spaces are max minus current: 50 - 37 = 13.
        assertEquals("13", ((TextView) a.findViewById(R.id.vagas_livres)).getText().toString());
        // The forecast line joins the forecast time, 18:00 from the setor helper, with the level
        // "alta" capitalised and ended with a full stop.
        assertEquals("Previsão para 18:00\nAlta.", ((TextView) a.findViewById(R.id.previsao)).getText().toString());
        // The bar's background level is the occupancy on the drawable scale of 0 to 10000: 37 / 50
        // = 0.74, so 7400.
        assertEquals(7400, ((ProgressBar) a.findViewById(R.id.progress_bar)).getBackground().getLevel());
        // More cars than spaces: no negative count, and the bar keeps the fullest colour.
        assertEquals("0", ((TextView) grid.getChildAt(1).findViewById(R.id.vagas_livres)).getText().toString());
        // Only checks that the overfull bar has a current drawable; its colour is not compared.
        assertNotNull(((ProgressBar) grid.getChildAt(1).findViewById(R.id.progress_bar)).getBackground().getCurrent());
    }

    @Test
    public void lotacaoFromTheMenuShowsTheBackendsFiguresOrItsError() throws Exception {
        BackendStub server = TestSupport.backend();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Drains any activity Main started during setup, so awaitStarted and the final assertNull
        // see only starts caused by the menu.
        shadowOf(main).getNextStartedActivity();
        // onCreateOptionsMenu fills the RoboMenu with the real items, so selecting ID_LOTACAO runs
        // the same path as a tap.
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        try {
            main.onOptionsItemSelected(menu.findItem(BotoesIniciais.ID_LOTACAO));
            // The figures are checked in the started Intent's extras, not on screen.
            ArrayList<EstatisticaSetor> setores = estatisticas(TestSupport.awaitStarted(main, Lotacao.class));
            assertEquals("Garagem Central", setores.get(0).getNome());
            assertEquals(40, setores.get(0).getLotacaoMax());
            assertEquals(1, setores.get(0).getLotacaoCurr());
            assertEquals("baixa", setores.get(0).getPrevisaoLotacao());

            // Thirty-four tickets in GAR1 raise the first sector from 1 to 35 of 40 cars, and its
            // forecast turns to "alta".
            for (int i = 0; i < 34; i++)
                server.ticket("30000000000" + i, "CAR" + i, "GAR1", System.currentTimeMillis());
            main.onOptionsItemSelected(menu.findItem(BotoesIniciais.ID_LOTACAO));
            setores = estatisticas(TestSupport.awaitStarted(main, Lotacao.class));
            assertEquals(35, setores.get(0).getLotacaoCurr());
            assertEquals("alta", setores.get(0).getPrevisaoLotacao());
            // The second sector keeps its single car.
            assertEquals(1, setores.get(1).getLotacaoCurr());
        } finally {
            server.stop();
        }
        // Clears earlier dialogs so the wait below sees only what the failing request opens.
        ShadowDialog.reset();
        main.onOptionsItemSelected(menu.findItem(BotoesIniciais.ID_LOTACAO));
        // With the stub stopped the request fails; the wait skips main.cancelDialog and stops at
        // the first other dialog, which must carry erro_9.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != main.cancelDialog);
        assertEquals(main.getString(R.string.erro_9), TestSupport.messageOf(ShadowDialog.getLatestDialog()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * getSerializableExtra returns Serializable, and the list's element type cannot be checked at
     * run time, hence the unchecked cast.
     */
    @SuppressWarnings("unchecked")
    private static ArrayList<EstatisticaSetor> estatisticas(Intent intent) {
        return (ArrayList<EstatisticaSetor>) intent.getSerializableExtra("EXTRA_ESTATISTICAS");
    }

    @Test
    public void setupLoadsThePreferencesTheAppReads() {
        // commit writes synchronously, so the URL is stored before Setup opens.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("URL_SERVICOS", "http://127.0.0.1:1/servicos").commit();
        Setup setup = Robolectric.buildActivity(Setup.class).setup().get();
        // Checking the preference writes its value to the default shared preferences, read back
        // below.
        CheckBoxPreference portador = (CheckBoxPreference) setup.findPreference("SOLICITAR_PORTADOR");
        portador.setChecked(true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("SOLICITAR_PORTADOR", false));
        // Opening the screen keeps a URL already set.
        assertEquals("http://127.0.0.1:1/servicos", app.getBaseUrl());
        // No CEP URL is stored in this test, so App reports its built-in default.
        assertEquals("https://viacep.com.br/ws/", app.getCepUrl());
    }

    @Test
    public void pagamentosEfetuadosListsThePaymentsOfThisDevice() throws Exception {
        BackendStub server = TestSupport.backend();
        try {
            // The first payment is filed under this device's id, the second under another id,
            // which the list must leave out.
            String udid = ActivityUtils.getOrCreateUdid(app);
            server.addPagamento(udid, "GAR2", "100000000002", 400, "COMPROVANTE-1", "Cartão de crédito");
            server.addPagamento("outro-aparelho", "GAR1", "100000000001", 1100, "COMPROVANTE-2", "Cartão de crédito");

            // The lookup waits until the pause has cancelled it; the return to the screen loads the list again.
            PausedExecutorService background = new PausedExecutorService();
            // AsyncTasks now queue on this executor and run only at runAll.
            ShadowPausedAsyncTask.overrideExecutor(background);
            ActivityController<PagamentosEfetuados> controller = Robolectric.buildActivity(PagamentosEfetuados.class).setup().pause();
            // Runs the pause's main-thread work while the lookup is still held.
            shadowOf(Looper.getMainLooper()).idle();
            PagamentosEfetuados screen = controller.resume().get();
            // Runs both the cancelled lookup and the one queued by resume.
            background.runAll();
            ListView list = screen.findViewById(R.id.listPagamentos);
            TestSupport.idleUntil(() -> list.getAdapter().getCount() > 0);
            // One row: the other device's payment is absent and the cancelled lookup added
            // nothing.
            assertEquals(1, list.getAdapter().getCount());
            View row = list.getAdapter().getView(0, null, list);
            // The row shows the garage's name, which the stub gives for GAR2, not its code.
            assertEquals("Garagem Norte", ((TextView) row.findViewById(R.id.garagem)).getText().toString());
            assertEquals("Cartão de crédito", ((TextView) row.findViewById(R.id.tipoPagamento)).getText().toString());
            TableLayout table = row.findViewById(R.id.table);
            // Four table rows, the first pairing the label "Ticket" with the ticket number.
            assertEquals(4, table.getChildCount());
            TableRow ticket = (TableRow) table.getChildAt(0);
            assertEquals("Ticket", ((TextView) ticket.getChildAt(0)).getText().toString());
            assertEquals("100000000002", ((TextView) ticket.getChildAt(1)).getText().toString());

            // The lookup has run to its end, and the screen pauses before its answer is shown: the return lists each payment once.
            server.addPagamento(udid, "GAR1", "100000000001", 850, "COMPROVANTE-3", "Cartão de crédito");
            controller = Robolectric.buildActivity(PagamentosEfetuados.class).setup();
            background.runAll();
            controller.pause();
            // Delivers the finished lookup's result while the screen is paused.
            shadowOf(Looper.getMainLooper()).idle();
            screen = controller.resume().get();
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
            // Two rows: the earlier payment and the new one, with no copy from the answer
            // delivered during the pause.
            assertEquals(2, ((ListView) screen.findViewById(R.id.listPagamentos)).getAdapter().getCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void pagamentosEfetuadosSaysSoWhenThereAreNone() throws Exception {
        BackendStub server = TestSupport.backend();
        try {
            PagamentosEfetuados screen = Robolectric.buildActivity(PagamentosEfetuados.class).setup().get();
            View empty = screen.findViewById(R.id.semPagamentos);
            // The empty-state view turning visible marks the end of the lookup.
            TestSupport.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals(0, ((ListView) screen.findViewById(R.id.listPagamentos)).getAdapter().getCount());
        } finally {
            server.stop();
        }
    }

    /**
     * Every sector gets the forecast time 18:00, which the expected forecast text contains.
     */
    private static EstatisticaSetor setor(String nome, long max, long curr, String previsao) {
        EstatisticaSetor s = new EstatisticaSetor();
        s.setNome(nome);
        s.setLotacaoMax(max);
        s.setLotacaoCurr(curr);
        s.setPrevisaoLotacao(previsao);
        s.setHorarioPrevisao("18:00");
        return s;
    }
}
