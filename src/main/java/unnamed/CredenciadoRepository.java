/*
 * Wraps the backend's credenciado endpoints: charging credit, fetching a credenciado, listing
 * garages, registering, and reading top-up values and the statement. Each call builds a URL from
 * the App base URL, an apiKey made by StringHelper.hash with SHA1 over fields of that request, and
 * an apiKeyId query parameter. It then sends a GET through HttpApi.requestMessage or a JSON POST
 * through HttpApi.postJson. Responses are read with org.json and Gson, and parse failures become a
 * ServiceException with a generic message, so callers handle one checked exception type.
 */
package unnamed;

import android.app.Activity;

import br.com.lorvidor.lorvidor.objetos.Credenciado;
import br.com.lorvidor.lorvidor.objetos.DadosCnpj;
import br.com.lorvidor.lorvidor.objetos.DadosCpf;
import br.com.lorvidor.lorvidor.objetos.Garagem;
import br.com.lorvidor.lorvidor.objetos.RespostaHttp;
import br.com.lorvidor.lorvidor.objetos.RetornoCargaCredito;
import br.com.lorvidor.lorvidor.objetos.RetornoCredenciado;
import br.com.lorvidor.lorvidor.objetos.RetornoExtrato;
import br.com.lorvidor.lorvidor.objetos.request.CadastroCredenciadoRequest;
import br.com.lorvidor.lorvidor.objetos.request.PagamentoCredenciadoRequest;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CredenciadoRepository {

    /**
     * Shared Gson from GsonFactory that maps response bodies onto result objects; fetchExtrato
     * uses JsonHelper's instance instead.
     */
    public static final Gson gson = GsonFactory.createGson();

    public static RetornoCargaCredito chargeCredit(
            Activity activity,
            String login,
            String senha,
            String chaveGaragem,
            Long valor,
            Long cartaoDeCredito,
            String validade,
            String bandeira,
            String codigoDeSeguranca,
            String cpfCnpj,
            String idTransacao,
            String nomeImpresso,
            String cartaoCriptografado,
            DadosCpf dadosCpf,
            DadosCnpj dadosCnpj) throws ServiceException {

        PagamentoCredenciadoRequest request = new PagamentoCredenciadoRequest();
        // The login is parsed as the numeric matrícula with 0 passed as the fallback, and the
        // CPF/CNPJ below is parsed the same way.
        request.setMatricula(ActivityUtils.parseLongOr(login, 0));
        request.setHashSenha(ActivityUtils.hashSenha(senha));
        request.setChaveGaragem(chaveGaragem);
        request.setValor(valor.intValue());
        request.setCartaoDeCredito(cartaoDeCredito);
        request.setValidade(validade);
        request.setBandeira(bandeira);
        request.setCodigoDeSeguranca(codigoDeSeguranca);
        request.setCpfCnpj(ActivityUtils.parseLongOr(cpfCnpj, 0));
        request.setIdTransacao(idTransacao);
        request.setPortador(nomeImpresso);
        request.setCartaoCriptografado(cartaoCriptografado);
        // UDID and IP are set on the request first, because the apiKey below is built from the
        // values read back from it.
        request.setUdid(ActivityUtils.getOrCreateUdid(activity));
        request.setEnderecoIp(ActivityUtils.getIpAddress());
        request.setDadosCpf(dadosCpf);
        request.setDadosCnpj(dadosCnpj);

        // The apiKey is the SHA1 hash of the garage key, brand, IP, transaction id and UDID joined
        // in this order with no separator, so reordering them yields a different key.
        StringBuilder fullKey = new StringBuilder().append(chaveGaragem).append(bandeira).append(request.getEnderecoIp())
                .append(idTransacao).append(request.getUdid());
        String apiKey = StringHelper.hash(((App) activity.getApplication()), fullKey, "SHA1");

        String url = ActivityUtils.addQueryParam(
                ActivityUtils.addQueryParam(
                        ((App) activity.getApplication()).getBaseUrl() + "/2/carregarCredenciado",
                        "apiKey",
                        apiKey
                ),
                "apiKeyId",
                ((App) activity.getApplication()).getApiKeyId()
        );
        RespostaHttp r = HttpApi.postJson(url, request, activity);
        // A status of -1 from postJson is treated as a connection failure and reported with the
        // socket error string, without parsing the body.
        if (r.getStatus() == -1) {
            throw new ServiceException(activity.getString(R.string.dialog_erro_http_socket));
        }
        try {
            // A non-2xx response is read as JSON whose "mensagem" field becomes the exception
            // message.
            if (!(r.getStatus() >= 200 && r.getStatus() < 300)) {
                JSONObject e = new JSONObject(r.getMensagem());
                String error = e.getString("mensagem");
                throw new ServiceException(error);
            }

            return gson.fromJson(r.getMensagem(), RetornoCargaCredito.class);
        } catch (Exception e) {

                // Any failure in this block, such as a non-JSON error body, a missing "mensagem"
                // or a Gson error, becomes the generic message, while the ServiceException thrown
                // above is rethrown unchanged.
                if(e instanceof ServiceException) throw (ServiceException) e;
                else throw new ServiceException("Erro inesperado!");
        }
    }

    public static RetornoCredenciado fetchCredenciado(Activity activity, String matricula, String chaveGaragem) throws ServiceException {
        // Matrícula and garage key go into the path as given, and the apiKey here is the hash of
        // the garage key alone.
        String url = String.format("%s/consultarCredenciado/matricula/%s/chaveGaragem/%s/apiKey/%s",
                ((App) activity.getApplication()).getBaseUrl(),
                matricula,
                chaveGaragem,
                StringHelper.hash(((App) activity.getApplication()), chaveGaragem, "SHA1")
        );

        url = ActivityUtils.addQueryParam(url, "apiKeyId", ((App) activity.getApplication()).getApiKeyId());

        String response = HttpApi.requestMessage(activity, url);
        try {
            JSONObject json = ActivityUtils.parseJsonObject(response);
            json = json.getJSONObject("credenciado");
            // The nested "credenciado" object is normalised by ActivityUtils before Gson maps it.
            ActivityUtils.normalizeJson(json);

            return gson.fromJson(json.toString(), RetornoCredenciado.class);
        } catch (JSONException | JsonParseException e) {
            throw new ServiceException("Erro inesperado!");
        }
    }

    public static List<Garagem> fetchGaragens(Activity activity) throws ServiceException {
        // Garages are looked up per device: the UDID goes in the path and its hash is the apiKey.
        String udid = ActivityUtils.getOrCreateUdid(activity);
        String apiKey = StringHelper.hash(((App) activity.getApplication()), udid, "SHA1");
        String url = ((App) activity.getApplication()).getBaseUrl() + "/consultarGaragens/udid/" + udid + "/apiKey/" +
                apiKey;

        url = ActivityUtils.addQueryParam(url, "apiKeyId", ((App) activity.getApplication()).getApiKeyId());

        String response = HttpApi.requestMessage(activity, url);
        try {
            JSONArray consulta = new JSONObject(response).getJSONArray("consulta");
            List<Garagem> result = new ArrayList<Garagem>();

            // Each entry must have "garagem", "key" and "logoLink"; one missing field fails the
            // whole call, and an empty "consulta" array yields an empty list.
            for (int i = 0; i < consulta.length(); i++) {
                JSONObject j = consulta.getJSONObject(i);
                Garagem g = new Garagem();
                g.setNome(j.getString("garagem"));
                g.setKey(j.getString("key"));
                g.setLogoLink(j.getString("logoLink"));
                result.add(g);
            }

            return result;
        } catch (JSONException | JsonParseException e) {
            throw new ServiceException("Erro inesperado!");
        }
    }

    public static String cadastrarCredenciado(Activity activity, String matricula, String senha, String chaveGaragem,
                                              String cpf, String email, String placa, String telefone) throws ServiceException {
        CadastroCredenciadoRequest request = new CadastroCredenciadoRequest();
        request.setMatricula(matricula);
        request.setChaveGaragem(chaveGaragem);
        request.setCpf(cpf);
        request.setHashSenha(ActivityUtils.hashSenha(senha));
        request.setEmail(email);
        request.setPlaca(placa);
        request.setTelefone(telefone);
        request.setUdid(ActivityUtils.getOrCreateUdid(activity));

        // The registration apiKey covers garage key, matrícula, CPF and UDID, concatenated in that
        // order.
        StringBuilder fullKey = new StringBuilder().append(chaveGaragem).append(matricula).append(cpf)
                .append(request.getUdid());
        String apiKey = StringHelper.hash(((App) activity.getApplication()), fullKey, "SHA1");

        String url = ActivityUtils.addQueryParam(
                ActivityUtils.addQueryParam(
                        ((App) activity.getApplication()).getBaseUrl() + "/2/cadastrarCredenciado",
                        "apiKey",
                        apiKey
                ),
                "apiKeyId",
                ((App) activity.getApplication()).getApiKeyId()
        );
        RespostaHttp r = HttpApi.postJson(url, request, activity);
        if (r.getStatus() == -1) {
            throw new ServiceException(activity.getString(R.string.dialog_erro_http_socket));
        }
        try {
            // "mensagem" is read before the status check, so it is both the success return value
            // and the error text; a body without it fails with the generic message even on a 2xx
            // status.
            String mensagem = new JSONObject(r.getMensagem()).getString("mensagem");
            if (!(r.getStatus() >= 200 && r.getStatus() < 300)) {
                throw new ServiceException(mensagem);
            }

            return mensagem;
        } catch (JSONException e) {
            throw new ServiceException("Erro inesperado!");
        }
    }

    /**
     * Top-up values offered to a credenciado: value in cents mapped to its bonus in cents.
     */
    public static HashMap<Long, Long> fetchValores(Activity activity, Credenciado credenciado) throws ServiceException {
        String response = HttpApi.requestMessage(activity, credenciadoUrl(activity, "consultarValoresCredenciado", credenciado));
        try {
            JSONArray valores = new JSONObject(response).getJSONArray("valores");
            HashMap<Long, Long> result = new HashMap<Long, Long>();

            for (int i = 0; i < valores.length(); i++) {
                JSONObject j = valores.getJSONObject(i);
                // A repeated "valor" overwrites the earlier bonus, and the HashMap keeps no order,
                // so callers needing the values in order must sort them.
                result.put(j.getLong("valor"), j.getLong("bonus"));
            }

            return result;
        } catch (JSONException e) {
            throw new ServiceException("Erro inesperado!");
        }
    }

    public static RetornoExtrato fetchExtrato(Activity activity, Credenciado credenciado) throws ServiceException {
        String response = HttpApi.requestMessage(activity, credenciadoUrl(activity, "consultarExtratoCredenciado", credenciado));
        try {
            JSONObject json = new JSONObject(response).getJSONObject("extrato");

            return JsonHelper.gson.fromJson(json.toString(), RetornoExtrato.class);
        } catch (JSONException | JsonParseException e) {
            throw new ServiceException("Erro inesperado!");
        }
    }

    /** GET URL of a credenciado query: matrícula and garage key in the path, keyed by their SHA1 with the secret. */
    private static String credenciadoUrl(Activity activity, String servico, Credenciado credenciado) {
        App app = (App) activity.getApplication();
        String chaveGaragem = credenciado.getGaragem().getKey();
        String url = String.format("%s/%s/matricula/%s/chaveGaragem/%s/apiKey/%s", app.getBaseUrl(), servico,
                credenciado.getMatricula(), chaveGaragem,
                StringHelper.hash(app, StringHelper.join(credenciado.getMatricula(), chaveGaragem), "SHA1"));
        // apiKeyId is added after the path is built, as in the other GET calls.
        return ActivityUtils.addQueryParam(url, "apiKeyId", app.getApiKeyId());
    }
}
