/*
 * Click handler that shows a DateDialogFragment. It is seeded with whatever the static mesAtual
 * and anoAtual fields of CartoesDebitoAdicionarSaldoCartao hold at click time.
 */
package unnamed;

import android.view.View;

import br.com.lorvidor.lorvidor.CartoesDebitoAdicionarSaldoCartao;

/**
 * Opens the expiry picker of CartoesDebitoAdicionarSaldoCartao at the last chosen month and year.
 */
public class ValidadeClickListener implements View.OnClickListener {

    public final CartoesDebitoAdicionarSaldoCartao activity;

    public ValidadeClickListener(CartoesDebitoAdicionarSaldoCartao activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The fields are static, so they are read at each click rather than captured when the
        // listener is built.
        DateDialogFragment
                .newInstance(CartoesDebitoAdicionarSaldoCartao.mesAtual, CartoesDebitoAdicionarSaldoCartao.anoAtual)
                .show(activity.getSupportFragmentManager(), "Validade do Cart\u00e3o");
    }
}
