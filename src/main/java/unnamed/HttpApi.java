/*
 * Sends blocking HTTP requests through one shared OkHttp client with certificate pinning and turns
 * the outcome of each request into a RespostaHttp. That result holds the server's status code and
 * body text, or status -1 and an empty message when any exception occurs. createPinnedClient
 * builds the client lazily on first use, and postJson and fetchResponse both go through it.
 * requestMessage wraps fetchResponse and raises a ServiceException for any non-200 result. Each
 * call blocks the calling thread until the response is read.
 */
package unnamed;

import android.app.Activity;

import br.com.lorvidor.lorvidor.objetos.RespostaHttp;

import com.google.gson.Gson;

import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.CertificatePinner;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.ByteString;

//essa classe controla a conexão com o servidor
public class HttpApi {
    /**
     * Created once by createPinnedClient and reused by every later request.
     */
    public static OkHttpClient client;
    public static final MediaType jsonMediaType;
    public static final MediaType encryptedMediaType;
    public static Gson gson = GsonFactory.createGson();

    /**
     * Synchronized so that concurrent first calls cannot build two clients; later calls return the
     * cached instance. All three pins apply to the same host pattern, and OkHttp accepts a
     * connection when any one of them matches the server's certificate chain. A mismatch fails the
     * call, which lands in the callers' catch blocks.
     */
    public static synchronized OkHttpClient createPinnedClient() {
        if (client == null) {
            List<CertificatePinner.Pin> allPinsList = new ArrayList<CertificatePinner.Pin>();
            String pattern;
            String[] pins;

            pattern = "*.api-host.example";
            pins = new String[]{"sha256/BWKUCA6WpdRrjXTT5uzsuXJ6Gb81wQGRLjW5bslnp7k="};
            for (String pin : pins) {
                allPinsList.add(new CertificatePinner.Pin(pattern, pin));
            }

            pattern = "*.api-host.example";
            pins = new String[]{"sha256/jQJTbIh0grw0/1TkHSumWb+Fs0Ggogr621gT3PvPKG0="};
            for (String pin : pins) {
                allPinsList.add(new CertificatePinner.Pin(pattern, pin));
            }

            pattern = "*.api-host.example";
            pins = new String[]{"sha256/cXjPgKdVe6iojP8s0YQJ3rtmDFHTnYZxcYvmYGFiYME="};
            for (String pin : pins) {
                allPinsList.add(new CertificatePinner.Pin(pattern, pin));
            }

            CertificatePinner.Builder pinnerBuilder = new CertificatePinner.Builder();
            pinnerBuilder.getPins().addAll(allPinsList);
            final CertificatePinner certificatePinner = pinnerBuilder.build();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.certificatePinner(certificatePinner);
            client = builder.build();
        }
        return client;
    }

    static {
        //os tipos ficam nulos quando não podem ser interpretados
        MediaType json = null;
        try {
            json = MediaType.get("application/json; charset=utf-8");
        } catch (IllegalArgumentException e) {
        }
        jsonMediaType = json;
        MediaType encrypted = null;
        try {
            encrypted = MediaType.get("application/encrypted");
        } catch (IllegalArgumentException e) {
        }
        encryptedMediaType = encrypted;
    }

    public static RespostaHttp postJson(String url, Object object, Activity activity) {
        // This check runs outside the try block, so a missing or non-App application throws to the
        // caller instead of returning -1.
        Objects.requireNonNull((App) activity.getApplication());
        Response response = null;
        RespostaHttp respostaHttp;
        try {
            StringWriter writer = new StringWriter();
            gson.toJson(object, writer);
            // The object is serialized by the shared Gson instance and encoded as UTF-8, so the
            // body length counts bytes, not characters.
            byte[] bytes = writer.toString().getBytes(StandardCharsets.UTF_8);
            ByteString body = ByteString.of(bytes, 0,
                    bytes.length);
            RequestBody requestBody = RequestBody.create(body, jsonMediaType);
            Request.Builder httpRequestBuilder = new Request.Builder();
            httpRequestBuilder.url(url);
            httpRequestBuilder.method("POST", requestBody);
            Request request = httpRequestBuilder.build();
            response = createPinnedClient().newCall(request).execute();

            respostaHttp = new RespostaHttp();
            respostaHttp.setStatus(response.code());
            // string() reads the whole body into memory; a null body throws here and is reported
            // as status -1.
            respostaHttp.setMensagem(response.body().string());
        } catch (Exception e) {
            respostaHttp = new RespostaHttp();
            respostaHttp.setStatus(-1);
            respostaHttp.setMensagem("");
        } finally {
            if (response != null) {
                try {
                    response.close();
                } catch (Exception localException2) {
                }
            }
        }
        return respostaHttp;
    }

    @Deprecated
    public static String requestMessage(Activity activity, String url) throws ServiceException {
        RespostaHttp respostaHttp = fetchResponse(url);
        // Only status 200 counts as success; any other status, or -1 for no answer, raises a
        // ServiceException.
        if (respostaHttp.getStatus() != 200) {
            throw new ServiceException("Erro de conexão!");
        }
        return respostaHttp.getMensagem();
    }

    @Deprecated
    public static RespostaHttp fetchResponse(String url) {
        Response response = null;

        RespostaHttp respostaFinal;
        try {
            Request.Builder httpRequestBuilder = new Request.Builder();
            httpRequestBuilder.url(url);
            Request request = httpRequestBuilder.build();
            // No method is set, so the builder sends a GET.
            response = createPinnedClient().newCall(request).execute();

            respostaFinal = new RespostaHttp();
            // The server's status is kept, as in postJson; only exceptions produce -1.
            respostaFinal.setStatus(response.code());
            respostaFinal.setMensagem(response.body().string());
        } catch (Exception e) {
            respostaFinal = new RespostaHttp();
            respostaFinal.setStatus(-1);
            respostaFinal.setMensagem("");
        } finally {
            if (response != null) {
                try {
                    response.close();
                } catch (Exception localException2) {
                }
            }
        }
        return respostaFinal;
    }
}
