/*
 * Handles a tap on the CEP search button: keeps only the digits typed in the cep field, and when
 * exactly eight remain, swaps the search button for an indeterminate progress bar and enqueues a
 * GET to the configured CEP URL, handing the reply to a CepResponseCallback built with the same
 * dialog and view. Otherwise it sets the invalid-CEP error on the field and sends nothing.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Call;
import okhttp3.Request;

//listener do botão de pesquisa de CEP: valida o CEP digitado e consulta o viacep
public final class CepSearchClickListener implements View.OnClickListener {
    /**
     * Root view of the dialog layout; every field and button lookup in onClick goes through it
     * rather than through the clicked view passed to onClick.
     */
    public final View view;
    public final CnpjDialog fragment;

    @Override
    public final void onClick(View view) {
        View view2 = this.view;
        CnpjDialog cnpjDialog = this.fragment;
        Intrinsics.checkNotNullParameter(cnpjDialog, "this$0");
        EditText editText = (EditText) view2.findViewById(R.id.cep);
        String obj = ((EditText) view2.findViewById(R.id.cep)).getText().toString();
        Intrinsics.checkNotNullParameter("[^0-9]", "pattern");
        Pattern compile = Pattern.compile("[^0-9]");
        Intrinsics.checkNotNullExpressionValue(compile, "compile(pattern)");
        Intrinsics.checkNotNullParameter(compile, "nativePattern");
        Intrinsics.checkNotNullParameter(obj, "input");
        Intrinsics.checkNotNullParameter("", "replacement");
        // Every non-digit is removed, so "01310-100" becomes "01310100", which is written back to
        // the field before validation.
        String replaceAll = compile.matcher(obj).replaceAll("");
        Intrinsics.checkNotNullExpressionValue(replaceAll, "nativePattern.matcher(in…).replaceAll(replacement)");
        editText.setText(replaceAll);
        // The text is read again after setText so the eight-digit check runs on the stripped
        // value; "1234-567" becomes "1234567", which has seven digits and fails.
        String obj2 = ((EditText) view2.findViewById(R.id.cep)).getText().toString();
        Intrinsics.checkNotNullParameter("[0-9]{8}", "pattern");
        Pattern compile2 = Pattern.compile("[0-9]{8}");
        Intrinsics.checkNotNullExpressionValue(compile2, "compile(pattern)");
        Intrinsics.checkNotNullParameter(compile2, "nativePattern");
        Intrinsics.checkNotNullParameter(obj2, "input");
        if (compile2.matcher(obj2).matches()) {
            ((EditText) view2.findViewById(R.id.cep)).setError(null);
            String obj3 = ((EditText) view2.findViewById(R.id.cep)).getText().toString();
            Intrinsics.checkNotNullExpressionValue(view2, "view");
            Intrinsics.checkNotNullParameter(obj3, "cep");
            Intrinsics.checkNotNullParameter(view2, "view");
            ((ImageButton) view2.findViewById(R.id.buttonCepSearch)).setVisibility(View.GONE);
            ((ProgressBar) view2.findViewById(R.id.progressBar)).setVisibility(View.VISIBLE);
            ((ProgressBar) view2.findViewById(R.id.progressBar)).setIndeterminate(true);
            Request.Builder httpRequestBuilder = new Request.Builder();
            // The URL is the base from App followed by the cep and "/json/", so "01310100" yields
            // the base plus "01310100/json/".
            httpRequestBuilder.url(App.getInstance(cnpjDialog.requireActivity()).getCepUrl() + obj3 + "/json/");
            Request build = httpRequestBuilder.build();
            Call newCall = cnpjDialog.getHttpClient().newCall(build);
            CepResponseCallback cepResponseCallback = new CepResponseCallback(cnpjDialog, view2);
            Intrinsics.checkNotNullParameter(cepResponseCallback, "responseCallback");
            // enqueue returns at once and OkHttp runs the request on its own thread before calling
            // the callback, so onClick never blocks the UI thread.
            newCall.enqueue(cepResponseCallback);
            return;
        }
        ((EditText) view2.findViewById(R.id.cep)).setError(cnpjDialog.getString(R.string.cep_invalido));
    }

    public CepSearchClickListener(View view, CnpjDialog cnpjDialog) {
        this.view = view;
        this.fragment = cnpjDialog;
    }
}
