/*
 * Performs one ticket lookup as a coroutine body. It signs the call with a SHA1 hash of the
 * request's udid plus the app's pass, picks the endpoint from the request subclass, posts the
 * request as JSON and turns the HTTP reply into a Response. The captured activity and request are
 * copied into each new instance that create or invoke makes. invokeSuspend does all the work in
 * one straight pass without suspending.
 */
package br.com.lorvidor.lorvidor.servicos.pagamentotickets;

import android.app.Activity;

import br.com.lorvidor.lorvidor.objetos.Erro;
import br.com.lorvidor.lorvidor.objetos.RespostaHttp;
import br.com.lorvidor.lorvidor.servicos.pagamentotickets.request.TicketBarrasRequest;
import br.com.lorvidor.lorvidor.servicos.pagamentotickets.request.TicketPlacaRequest;
import br.com.lorvidor.lorvidor.servicos.pagamentotickets.request.TicketRequest;
import br.com.lorvidor.lorvidor.servicos.pagamentotickets.response.ConsultaTicketResponse;
import br.com.lorvidor.lorvidor.servicos.pagamentotickets.response.Response;

import org.json.JSONObject;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import unnamed.ActivityUtils;
import unnamed.App;
import unnamed.GsonFactory;
import unnamed.HttpApi;
import unnamed.StringHelper;

@DebugMetadata(f = "PagamentoTicketsService.kt", l = {}, m = "invokeSuspend", c = "br.com.lorvidor.lorvidor.servicos.pagamentotickets.PagamentoTicketsService$consultarTicket$2")
public final class ConsultarTicketCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Activity $activity;
    public final TicketRequest $ticketRequest;

    public ConsultarTicketCoroutine(Activity activity, TicketRequest ticketRequest, Continuation<? super ConsultarTicketCoroutine> continuation) {
        // Arity 2 matches Function2, and the continuation may be null when the service builds the
        // first instance.
        super(2, (Continuation) continuation);
        this.$activity = activity;
        this.$ticketRequest = ticketRequest;
    }

    
    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ConsultarTicketCoroutine($activity, $ticketRequest, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return new ConsultarTicketCoroutine($activity, $ticketRequest, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        String endpoint;
        // Rethrows if the value passed in carries a failure rather than a normal result.
        ResultKt.throwOnFailure(obj);
        App prop = App.getInstance($activity);
        String hash = ActivityUtils.stringHash(Intrinsics.stringPlus($ticketRequest.getUdid(), prop.getPass()), "SHA1");
        Intrinsics.checkNotNullExpressionValue(hash, "stringHash(request.udid + prop.pass, \"SHA1\")");
        // For example, the base URL plus "/2/" plus "ticket" gives the path for a barcode request,
        // before apiKey and apiKeyId are added.
        String link = Intrinsics.stringPlus(prop.getBaseUrl(), "/2/");
        TicketRequest ticketRequest = $ticketRequest;
        // Barcode tickets and plate lookups use different endpoints
        if ((ticketRequest instanceof TicketBarrasRequest)) {
            endpoint = "ticket";
        } else if ((ticketRequest instanceof TicketPlacaRequest)) {
            endpoint = "placa";
        } else {
            throw new NoWhenBranchMatchedException();
        }
        String url = StringHelper.buildUrl(Intrinsics.stringPlus(link, endpoint), "?apiKey=", hash);
        String adicionarParametro = ActivityUtils.addQueryParam(url, "apiKeyId", prop.getApiKeyId());
        Intrinsics.checkNotNullExpressionValue(adicionarParametro, "adicionarParametro(link,…apiKeyId\", prop.apiKeyId)");
        RespostaHttp resposta = HttpApi.postJson(adicionarParametro, $ticketRequest, $activity);
        // Status -1 from HttpApi is mapped to Erro(10) without reading the body.
        if (resposta.getStatus() == -1) {
            Erro erro = new Erro(10);
            return new Response.Error(erro);
        } else if (resposta.getStatus() != 200) {
            try {
                // A non-200 reply whose body is JSON with a mensagem string becomes Erro(10000,
                // mensagem). A body that is not JSON or lacks that key throws JSONException and
                // falls back to Erro(10).
                JSONObject jObj = new JSONObject(resposta.getMensagem());
                String mensagem = jObj.getString("mensagem");
                Erro erro2 = new Erro(10000, mensagem);
                return new Response.Error(erro2);
            } catch (Exception unused) {
                Erro erro3 = new Erro(10);
                return new Response.Error(erro3);
            }
        } else {
            // Only status 200 counts as success, and the body is bound to ConsultaTicketResponse
            // by the Gson from GsonFactory.
            ConsultaTicketResponse consulta = GsonFactory.createGson().fromJson(resposta.getMensagem(), ConsultaTicketResponse.class);
            return new Response.Success(consulta);
        }
    }
}
