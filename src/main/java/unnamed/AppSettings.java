package unnamed;

import br.com.lorvidor.lorvidor.objetos.DadosCnpj;
import br.com.lorvidor.lorvidor.objetos.DadosCpf;
import br.com.lorvidor.lorvidor.objetos.Garagem;
import br.com.lorvidor.lorvidor.objetos.Moeda;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the screens (AppState.settings). It is saved as JSON with the activity state, so
 * every field must be Gson-serialisable. Amounts are in cents.
 */
public class AppSettings {
    // Ticket being paid
    public String numeroTicket;
    /**
     * Amounts in cents; reset() sets both back to 0.
     */
    public int tarifa;
    public int tarifaPaga;
    public String valorAPagarTexto;
    /**
     * Timestamp as a long; reset() sets it to 0.
     */
    public long dataDeEntrada;
    public String imagemLink;
    public String descricao;
    public boolean recorrente;
    public boolean recorrenteAtivo;
    public boolean pagamentoPorTicket;
    public String garagem;
    public long dataConsulta;

    // Payer
    public String cpfCnpj;
    /**
     * Filled according to cpfCnpj; reset() clears all three together.
     */
    public DadosCpf dadosCpf;
    public DadosCnpj dadosCnpj;

    // Payment result
    public String comprovante;
    public String mensagem;
    public boolean pagamentoAprovado;
    public String numeroTicketPago;

    // Configuration
    public boolean exigeCvv;
    public String prefixoTransacao;
    public boolean permiteSalvarCartao;

    // Lists shown by the screens (adapters need non-null lists)
    public List<Garagem> garagens = new ArrayList<>();
    public List<Moeda> valores = new ArrayList<>();

    // Debit card being topped up
    public Moeda valor;
    public String numeroCartao;
    public String chaveGaragem;

    /**
     * Neither flag is touched by reset().
     */
    public boolean restored;
    public boolean cancelled;

    /**
     * Clears the data of the previous ticket and its payment; configuration, lists and the
     * debit-card selection stay.
     */
    public void reset() {
        numeroTicket = null;
        tarifa = 0;
        tarifaPaga = 0;
        valorAPagarTexto = null;
        dataDeEntrada = 0;
        imagemLink = null;
        descricao = null;
        recorrente = false;
        recorrenteAtivo = false;
        pagamentoPorTicket = false;
        garagem = null;
        dataConsulta = 0;
        cpfCnpj = null;
        dadosCpf = null;
        dadosCnpj = null;
        comprovante = null;
        mensagem = null;
        pagamentoAprovado = false;
        numeroTicketPago = null;
    }
}
