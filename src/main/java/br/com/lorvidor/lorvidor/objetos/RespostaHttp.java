package br.com.lorvidor.lorvidor.objetos;

/**
 * Raw result of an HTTP call: status is the HTTP code, or -1 when no answer came back; mensagem
 * is the body text.
 */
public class RespostaHttp {
    /**
     * An int field starts at 0 until set, which is neither an HTTP code nor -1.
     */
    private int status;
    private String mensagem;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }
}
