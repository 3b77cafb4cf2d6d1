/*
 * Carries the password and the form values of a credenciado registration. fetch passes them to
 * CredenciadoRepository.cadastrarCredenciado and returns the server's message as a String, and the
 * callback given to the constructor receives that result.
 */
package unnamed;

import android.app.Activity;

/**
 * Registers a credenciado's password; the result is the server's message.
 */
public class AddCredenciadoTask extends JsonHelper.LoadingTask<String> {
    public final String senha;
    public final Activity activity;
    public final String chaveGaragem;
    public final String matricula;
    public final String cpf;
    public final String email;
    public final String placa;
    public final String telefone;

    public AddCredenciadoTask(AsyncCallback<String> callback, String senha, Activity activity, String chaveGaragem, String matricula, String cpf, String email, String placa, String telefone) {
        super(callback);
        this.senha = senha;
        this.activity = activity;
        this.chaveGaragem = chaveGaragem;
        this.matricula = matricula;
        this.cpf = cpf;
        this.email = email;
        this.placa = placa;
        this.telefone = telefone;
    }

    @Override
    public String fetch() throws ServiceException {
        // The repository takes matricula before senha, which is not the order the constructor
        // uses.
        return CredenciadoRepository.cadastrarCredenciado(activity, matricula, senha, chaveGaragem, cpf, email, placa, telefone);
    }
}
