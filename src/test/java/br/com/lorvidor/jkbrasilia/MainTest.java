/*
 * Robolectric tests of the launcher Main. Its four buttons and three of its menu items each start
 * a fixed screen. PoliticaPrivacidade is started whenever the saved POLITICA_VERSAO_PREF_KEY
 * differs from the politica_versao string. Tests not about the policy first store the current
 * version, so Main starts nothing before the tapped screen. Accepting stores the version and
 * declining removes the key. Both finish the policy activity.
 */
package br.com.lorvidor.jkbrasilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import br.com.lorvidor.lorvidor.CadastroCartao;
import br.com.lorvidor.lorvidor.CartoesDebito;
import br.com.lorvidor.lorvidor.Credenciados;
import br.com.lorvidor.lorvidor.Informacoes;
import br.com.lorvidor.lorvidor.PagamentoEscanear;
import br.com.lorvidor.lorvidor.PagamentosEfetuados;
import br.com.lorvidor.lorvidor.PoliticaPrivacidade;
import br.com.lorvidor.lorvidor.menu.Setup;
import br.com.lorvidor.lorvidor.objetos.BotoesIniciais;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * The default preferences of the application: the store Main reads and PoliticaPrivacidade
     * writes, as the assertions show.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    /**
     * The version Main compares against. Any other stored value, or none, makes it show the
     * policy.
     */
    private final String versao = RuntimeEnvironment.getApplication().getString(R.string.politica_versao);

    @Test
    public void eachButtonOpensItsScreen() {
        prefs.edit().putString("POLITICA_VERSAO_PREF_KEY", versao).commit();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Parallel arrays: the button at index i must start screens[i].
        int[] ids = {R.id.start, R.id.cancel, R.id.help, R.id.confirm};
        Class<?>[] screens = {PagamentoEscanear.class, PagamentosEfetuados.class, Informacoes.class, CadastroCartao.class};
        for (int i = 0; i < ids.length; i++) {
            Button button = main.findViewById(ids[i]);
            assertTrue(button.isShown());
            button.performClick();
            // getNextStartedActivity also removes the intent it returns. Each loop turn therefore
            // sees only its own button's start.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Each button is disabled once clicked, while the screen it opened is showing.
            assertFalse(button.isEnabled());
        }
        // The four clicks queued no extra start.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void menuOpensTheScreensWithoutAButton() {
        prefs.edit().putString("POLITICA_VERSAO_PREF_KEY", versao).commit();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Menu menu = new RoboMenu(main);
        assertTrue(main.onCreateOptionsMenu(menu));
        // The menu holds four items. The loop checks three of them, each against the screen at the
        // same index.
        assertEquals(4, menu.size());
        int[] ids = {BotoesIniciais.ID_CARTOES_PREPAGO, BotoesIniciais.ID_CREDENCIADO, R.id.menu_setup};
        Class<?>[] screens = {CartoesDebito.class, Credenciados.class, Setup.class};
        for (int i = 0; i < ids.length; i++) {
            assertTrue(main.onOptionsItemSelected(menu.findItem(ids[i])));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void policyShowsAtFirstStartUntilAccepted() {
        // Robolectric clears preferences between tests, so no version is stored here and Main
        // sends the user to the policy first.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PoliticaPrivacidade.class.getName(), next.getComponent().getClassName());

        // The policy screen is built from the exact intent Main started, so any extras it carries
        // take effect.
        PoliticaPrivacidade politica = Robolectric.buildActivity(PoliticaPrivacidade.class, next).setup().get();
        politica.findViewById(R.id.btAceitar).performClick();
        assertEquals(versao, prefs.getString("POLITICA_VERSAO_PREF_KEY", null));
        assertTrue(politica.isFinishing());

        // A second launch, with the accepted version now stored, starts nothing.
        Main again = Robolectric.buildActivity(Main.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void anOlderVersionShowsThePolicyAndDeclineClosesTheApp() {
        // Any stored value unequal to politica_versao counts as an older acceptance.
        prefs.edit().putString("POLITICA_VERSAO_PREF_KEY", "antiga").commit();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PoliticaPrivacidade.class.getName(), next.getComponent().getClassName());

        PoliticaPrivacidade politica = Robolectric.buildActivity(PoliticaPrivacidade.class, next).setup().get();
        politica.findViewById(R.id.btRecusar).performClick();
        // With the key gone, the next start shows the policy again, as in the first-start test.
        assertFalse(prefs.contains("POLITICA_VERSAO_PREF_KEY"));
        assertTrue(politica.isFinishing());
    }
}
