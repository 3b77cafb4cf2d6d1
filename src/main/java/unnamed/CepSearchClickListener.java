package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import java.util.Iterator;
import java.util.Objects;
import java.util.regex.Pattern;

//listener do botão de pesquisa de CEP: valida o CEP digitado e consulta o viacep
public final class CepSearchClickListener implements View.OnClickListener {
    public final View view;
    public final CnpjDialog fragment;

    @Override
    public final void onClick(View view) {
        View view2 = this.view;
        CnpjDialog cnpjDialog = this.fragment;
        int i = CnpjDialog.DEFAULT_CODE;
        Intrinsics.checkNotNullParameter(cnpjDialog, "this$0");
        // Digits are stripped first and written back, so a value typed as "40000-000" becomes
        // "40000000" before validation.
        EditText editText = (EditText) view2.findViewById(ViewIds.cep);
        String obj = ((EditText) view2.findViewById(ViewIds.cep)).getText().toString();
        Intrinsics.checkNotNullParameter("[^0-9]", "pattern");
        Pattern compile = Pattern.compile("[^0-9]");
        Intrinsics.checkNotNullExpressionValue(compile, "compile(pattern)");
        Intrinsics.checkNotNullParameter(compile, "nativePattern");
        Intrinsics.checkNotNullParameter(obj, "input");
        Intrinsics.checkNotNullParameter("", "replacement");
        String replaceAll = compile.matcher(obj).replaceAll("");
        Intrinsics.checkNotNullExpressionValue(replaceAll, "nativePattern.matcher(in…).replaceAll(replacement)");
        editText.setText(replaceAll);
        String obj2 = ((EditText) view2.findViewById(ViewIds.cep)).getText().toString();
        Intrinsics.checkNotNullParameter("[0-9]{8}", "pattern");
        Pattern compile2 = Pattern.compile("[0-9]{8}");
        Intrinsics.checkNotNullExpressionValue(compile2, "compile(pattern)");
        Intrinsics.checkNotNullParameter(compile2, "nativePattern");
        Intrinsics.checkNotNullParameter(obj2, "input");
        // A CEP must be exactly eight digits after stripping; anything else shows the invalid-CEP
        // error and sends no request.
        if (compile2.matcher(obj2).matches()) {
            ((EditText) view2.findViewById(ViewIds.cep)).setError(null);
            String obj3 = ((EditText) view2.findViewById(ViewIds.cep)).getText().toString();
            Intrinsics.checkNotNullExpressionValue(view2, "view");
            Intrinsics.checkNotNullParameter(obj3, "cep");
            Intrinsics.checkNotNullParameter(view2, "view");
            ((ImageButton) view2.findViewById(ViewIds.buttonCepSearch)).setVisibility(8);
            ((ProgressBar) view2.findViewById(ViewIds.progressBar)).setVisibility(0);
            ((ProgressBar) view2.findViewById(ViewIds.progressBar)).setIndeterminate(true);
            HttpRequest.Builder httpRequestBuilder = new HttpRequest.Builder();
            // The CEP is inserted into the path only after the eight-digit check, so it holds
            // digits only.
            httpRequestBuilder.url("https://viacep.com.br/ws/" + obj3 + "/json/");
            HttpRequest build = httpRequestBuilder.build();
            Call newCall = ((ConfigBuilder) cnpjDialog.lazyBuilder.getValue()).newCall(build);
            CepResponseCallback cepResponseCallback = new CepResponseCallback(cnpjDialog, view2);
            HttpCall httpCall = (HttpCall) newCall;
            Intrinsics.checkNotNullParameter(cepResponseCallback, "responseCallback");
            // A call may be enqueued once; a second enqueue of the same call throws "Already
            // Executed".
            if (httpCall.executed.compareAndSet(false, true)) {
                httpCall.prepare();
                Dispatcher dispatcher = httpCall.client.dispatcher;
                HttpCall.CallTask callTask = httpCall.new CallTask(cepResponseCallback);
                Objects.requireNonNull(dispatcher);
                Intrinsics.checkNotNullParameter(callTask, "call");
                // The ready queue and the per-host search are updated under the dispatcher lock so
                // concurrent enqueues see a consistent list.
                synchronized (dispatcher) {
                    dispatcher.readyAsyncCalls.add(callTask);
                    if (!httpCall.canceled) {
                        String host = callTask.host();
                        HttpCall.CallTask existingCall = null;
                        // Running calls are searched before ready calls; the first task with the
                        // same host supplies the shared counter.
                        Iterator<HttpCall.CallTask> it = dispatcher.runningAsyncCalls.iterator();
                        while (it.hasNext()) {
                            HttpCall.CallTask next = it.next();
                            if (Intrinsics.areEqual(next.host(), host)) {
                                existingCall = next;
                                break;
                            }
                        }
                        if (existingCall == null) {
                            Iterator<HttpCall.CallTask> it2 = dispatcher.readyAsyncCalls.iterator();
                            while (it2.hasNext()) {
                                HttpCall.CallTask next2 = it2.next();
                                if (Intrinsics.areEqual(next2.host(), host)) {
                                    existingCall = next2;
                                    break;
                                }
                            }
                        }
                        //reaproveita o contador por host de uma chamada já existente para o mesmo host
                        if (existingCall != null) {
                            // Sharing the counter object makes all calls to one host count against
                            // the same per-host limit.
                            callTask.callsPerHost = existingCall.callsPerHost;
                        }
                    }
                }
                // Promotion runs outside the lock and may start the task at once if the limits
                // allow.
                dispatcher.promoteCalls();
                return;
            }
            throw new IllegalStateException("Already Executed".toString());
        }
        ((EditText) view2.findViewById(ViewIds.cep)).setError(cnpjDialog.getString(StringRes.cep_invalido));
    }

    public CepSearchClickListener(View view, CnpjDialog cnpjDialog) {
        this.view = view;
        this.fragment = cnpjDialog;
    }
}
