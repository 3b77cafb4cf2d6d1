package unnamed;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;

import br.com.lorvidor.lorvidor.objetos.Moeda;

/**
 * Per-client configuration contract; the client's values come from the subclass registered as the
 * application in the manifest. The service URLs are settings with the client's values as defaults.
 */
public abstract class App extends Application {
    /**
     * Client secret appended to every hashed key (StringHelper.hash).
     */
    private static final String PASS = "lorvidor-client-secret";

    public abstract String getVersion();

    public abstract String getHomeUrl();

    public abstract String getServicesUrl();

    public abstract boolean requiresPlaca();

    public abstract boolean isDemoMode();

    /**
     * Valid only when the manifest registers an App subclass; any other Application throws
     * ClassCastException.
     */
    public static App getInstance(Activity activity) {
        return (App) activity.getApplication();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Moeda's prefix and suffix are static; every amount shown is formatted with them.
        Moeda.setPrefixo(getString(R.string.moeda_prefixo));
        Moeda.setSufixo(getString(R.string.moeda_sufixo));
    }

    public String getBaseUrl() {
        // A stored "URL_SERVICOS" overrides the client's URL; without it getServicesUrl() is used.
        return PreferenceManager.getDefaultSharedPreferences(this).getString("URL_SERVICOS", getServicesUrl());
    }

    public String getCepUrl() {
        return PreferenceManager.getDefaultSharedPreferences(this).getString("URL_CEP", "https://viacep.com.br/ws/");
    }

    public String getApiKeyId() {
        // The api key id sent with requests is the version string.
        return getVersion();
    }

    public String getPass() {
        return PASS;
    }

    /**
     * Garage of this app, or null when the app serves every garage.
     */
    public String getGaragemId() {
        // Base returns null; a single-garage client overrides this.
        return null;
    }
}
