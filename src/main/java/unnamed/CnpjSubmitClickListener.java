/*
 * Handles the confirm click of the company-data dialog: it builds one check per field, runs them
 * all, and only when every one passes it reads the fields again from the view. Those values are
 * packed into DadosEndereco and DadosCnpj, handed to the dialog's listener, and the dialog is then
 * dismissed. Nothing is kept between clicks. The fragment's listener and its state and city
 * adapters must be set first, and each adapter's item at the selected spinner position must be
 * non-null, or the click throws. On invalid input the dialog stays open.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lorvidor.lorvidor.enums.UnidadeFederativa;
import br.com.lorvidor.lorvidor.objetos.DadosCnpj;
import br.com.lorvidor.lorvidor.objetos.DadosEndereco;

import java.util.Iterator;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Built with the dialog's content view, the owning fragment and the dialog, then attached as the
 * confirm button's click listener.
 */
public final class CnpjSubmitClickListener implements View.OnClickListener {
    /**
     * Content view the form fields and spinners are looked up in on every click.
     */
    public final View view;
    /**
     * Fragment that supplies context, strings, the listener and the state and city adapters.
     */
    public final CnpjDialog form;
    /**
     * Dismissed only after valid data has been handed to the listener.
     */
    public final DialogInterface dialog;

    @Override
    public final void onClick(View view) {
        View view2 = this.view;
        CnpjDialog form = this.form;
        DialogInterface dialog = this.dialog;
        Intrinsics.checkNotNullParameter(form, "this$0");
        Intrinsics.checkNotNullExpressionValue(view2, "");
        EditText editText = (EditText) view2.findViewById(R.id.razaoSocial);
        Intrinsics.checkNotNullExpressionValue(editText, "razaoSocial");
        RazaoSocialRule razaoSocialRule = RazaoSocialRule.INSTANCE;
        int i2 = R.string.campo_obrigatorio;
        // Each check pairs a field with a rule and the required-field message; as used below, it
        // is a Function0 whose result is read as a Boolean.
        FieldValidator fieldValidator = new FieldValidator(editText, razaoSocialRule, form, i2);
        EditText editText2 = (EditText) view2.findViewById(R.id.inscricaoMunicipal);
        Intrinsics.checkNotNullExpressionValue(editText2, "inscricaoMunicipal");
        FieldValidator fieldValidator2 = new FieldValidator(editText2, InscricaoMunicipalRule.INSTANCE, form, i2);
        EditText editText3 = (EditText) view2.findViewById(R.id.inscricaoEstadual);
        Intrinsics.checkNotNullExpressionValue(editText3, "inscricaoEstadual");
        // The state registration is checked with the same rule as the municipal registration.
        FieldValidator fieldValidator3 = new FieldValidator(editText3, InscricaoMunicipalRule.INSTANCE, form, i2);
        EditText editText4 = (EditText) view2.findViewById(R.id.endereco);
        Intrinsics.checkNotNullExpressionValue(editText4, "endereco");
        // Address, number and neighbourhood all use the company-name rule.
        FieldValidator fieldValidator4 = new FieldValidator(editText4, RazaoSocialRule.INSTANCE, form, i2);
        EditText editText5 = (EditText) view2.findViewById(R.id.numero);
        Intrinsics.checkNotNullExpressionValue(editText5, "numero");
        FieldValidator fieldValidator5 = new FieldValidator(editText5, RazaoSocialRule.INSTANCE, form, i2);
        EditText editText6 = (EditText) view2.findViewById(R.id.bairro);
        Intrinsics.checkNotNullExpressionValue(editText6, "bairro");
        FieldValidator fieldValidator6 = new FieldValidator(editText6, RazaoSocialRule.INSTANCE, form, i2);
        EditText editText7 = (EditText) view2.findViewById(R.id.cep);
        Intrinsics.checkNotNullExpressionValue(editText7, "cep");
        // A CEP typed with a hyphen, such as "12345-678", fails because the rule needs exactly
        // eight digits.
        FieldValidator fieldValidator7 = new FieldValidator(editText7, CepValidator.instance, form, i2);
        // With no TextView shown for the state spinner, the always-true check stands in, so the
        // state never blocks submission in that case.
        View selectedView = ((Spinner) view2.findViewById(R.id.uf)).getSelectedView();
        TextView textView = selectedView instanceof TextView ? (TextView) selectedView : null;
        Function0 provider = AlwaysTrueValidator.INSTANCE;
        if (textView != null) {
            UfRule ufRule = new UfRule(view2);
            provider = new FieldValidator(textView, ufRule, form, i2);
        }
        EditText editText8 = (EditText) view2.findViewById(R.id.email);
        Intrinsics.checkNotNullExpressionValue(editText8, "email");
        FieldValidator fieldValidator8 = new FieldValidator(editText8, EmailRule.INSTANCE, form, i2);
        View selectedView2 = ((Spinner) view2.findViewById(R.id.cidade)).getSelectedView();
        TextView textView2 = selectedView2 instanceof TextView ? (TextView) selectedView2 : null;
        // Same fallback for the city spinner when no TextView is selected, except that a list with
        // no selected entry fails it: the city is looked up by the selected position below.
        Function0 provider2 = AlwaysTrueValidator.INSTANCE;
        // A position of -1 means no city is selected; the fallback then shows "<city label>:
        // <required message>" and fails.
        if (((Spinner) view2.findViewById(R.id.cidade)).getSelectedItemPosition() < 0) {
            provider2 = () -> {
                Toast.makeText(form.requireContext(), form.getString(R.string.dialog_cidade) + ": " + form.getString(i2), Toast.LENGTH_LONG).show();
                return Boolean.FALSE;
            };
        }
        // When a TextView is shown, the rule-based check replaces either fallback above.
        if (textView2 != null) {
            CidadeRule cidadeRule = new CidadeRule(form, view2);
            provider2 = new FieldValidator(textView2, cidadeRule, form, i2);
        }
        // The array order is the order in which checks run, so messages appear in field order from
        // company name down to city.
        Function0[] providers = {fieldValidator, fieldValidator2, fieldValidator3, fieldValidator4, fieldValidator5, fieldValidator6, fieldValidator7, provider, fieldValidator8, provider2};
        // Every validator runs, so all invalid fields are flagged at once
        Iterator iterator = ArraysKt.asList(providers).iterator();
        // Starts true and is ANDed with each result, so a single failing check, for example the
        // CEP, leaves it false even if the rest pass.
        boolean valido = true;
        while (iterator.hasNext()) {
            valido &= (Boolean) ((Function0) iterator.next()).invoke();
        }
        if (valido) {
            // A missing listener throws, naming mListener, before anything is sent or the dialog
            // is dismissed.
            NoticeDialogListener cnpjListener = form.getListener();
            if (cnpjListener == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mListener");
                throw null;
            }
            // Values are read again from the views; the checks above return only pass or fail, not
            // the text.
            String razaoSocial = ((EditText) view2.findViewById(R.id.razaoSocial)).getText().toString();
            String endereco = ((EditText) view2.findViewById(R.id.endereco)).getText().toString();
            String numero = ((EditText) view2.findViewById(R.id.numero)).getText().toString();
            String complementoText = ((EditText) view2.findViewById(R.id.complemento)).getText().toString();
            // Optional fields are sent as null when left blank
            String complemento = !StringsKt.isBlank(complementoText) ? complementoText : null;
            String bairro = ((EditText) view2.findViewById(R.id.bairro)).getText().toString();
            // The city's name and its ibge code both come from the Municipio at the spinner's
            // selected position, so the adapter must match what the spinner shows.
            ArrayAdapter<CnpjDialog.Municipio> municipioAdapter = form.adapterMunicipio;
            if (municipioAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapterMunicipio");
                throw null;
            }
            int cidade = R.id.cidade;
            // If getItem returns null, checkNotNull throws and nothing is submitted.
            Object item = municipioAdapter.getItem(((Spinner) view2.findViewById(cidade)).getSelectedItemPosition());
            Intrinsics.checkNotNull(item);
            String nomeCidade = ((CnpjDialog.Municipio) item).nome;
            ArrayAdapter<UnidadeFederativa> ufAdapter = form.adapterUf;
            if (ufAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapterUf");
                throw null;
            }
            // The state is taken as the UnidadeFederativa enum value from its adapter, not as the
            // spinner's display text.
            Object item2 = ufAdapter.getItem(((Spinner) view2.findViewById(R.id.uf)).getSelectedItemPosition());
            Intrinsics.checkNotNull(item2);
            Intrinsics.checkNotNullExpressionValue(item2, "adapterUf.getItem(uf.selectedItemPosition)!!");
            UnidadeFederativa unidadeFederativa = (UnidadeFederativa) item2;
            String cep = ((EditText) view2.findViewById(R.id.cep)).getText().toString();
            ArrayAdapter<CnpjDialog.Municipio> municipioAdapter2 = form.adapterMunicipio;
            if (municipioAdapter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapterMunicipio");
                throw null;
            }
            // The same Municipio is fetched a second time to read its ibge code.
            Object item3 = municipioAdapter2.getItem(((Spinner) view2.findViewById(cidade)).getSelectedItemPosition());
            Intrinsics.checkNotNull(item3);
            // complemento may be null here; the other address parts are passed as typed, even if
            // blank.
            DadosEndereco dadosEndereco = new DadosEndereco(endereco, numero, complemento, bairro, nomeCidade, unidadeFederativa, cep, ((CnpjDialog.Municipio) item3).ibge);
            String inscricaoMunicipalText = ((EditText) view2.findViewById(R.id.inscricaoMunicipal)).getText().toString();
            // Blank municipal and state registrations and a blank email are all passed as null.
            String inscricaoMunicipal = !StringsKt.isBlank(inscricaoMunicipalText) ? inscricaoMunicipalText : null;
            String inscricaoEstadualText = ((EditText) view2.findViewById(R.id.inscricaoEstadual)).getText().toString();
            String inscricaoEstadual = !StringsKt.isBlank(inscricaoEstadualText) ? inscricaoEstadualText : null;
            String emailText = ((EditText) view2.findViewById(R.id.email)).getText().toString();
            String email = !StringsKt.isBlank(emailText) ? emailText : null;
            // The listener gets both the fragment and the data; if this call throws, the dismiss
            // below does not run.
            cnpjListener.onDadosConfirmados(form, new DadosCnpj(razaoSocial, dadosEndereco, inscricaoMunicipal, inscricaoEstadual, email));
            dialog.dismiss();
        }
    }

    /**
     * Captures the view, fragment and dialog that onClick needs; it does no work itself.
     */
    public CnpjSubmitClickListener(View view, CnpjDialog cnpjDialog, DialogInterface dialogInterface) {
        this.view = view;
        this.form = cnpjDialog;
        this.dialog = dialogInterface;
    }
}
