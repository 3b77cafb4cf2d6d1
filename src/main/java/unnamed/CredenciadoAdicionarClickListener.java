package unnamed;

import android.content.DialogInterface;

import br.com.lorvidor.lorvidor.CredenciadoAdicionar;

//listener de clique de diálogo da tela CredenciadoAdicionar, não executa nenhuma ação
public class CredenciadoAdicionarClickListener implements DialogInterface.OnClickListener {
    public CredenciadoAdicionarClickListener(CredenciadoAdicionar credenciadoAdicionar) {
    }

    /**
     * Intentionally empty: clicking any button only lets the dialog's default dismissal happen.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
