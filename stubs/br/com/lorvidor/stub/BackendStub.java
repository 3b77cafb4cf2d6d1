package br.com.lorvidor.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's backend (the services API behind Properties.getServicesUrl()) and for the CEP lookup service.
 * A small HTTP server on loopback that keeps its state in memory: garages, tickets, prepaid cards, credenciados,
 * encrypted cards and the payments made. It checks the apiKey hash the app sends (SHA1 of the fields + the shared
 * secret) and answers by the app's conventions: 200 with the fields, another status with {"mensagem": ...}.
 * Used by the tests and by the README's start command; not part of the real product.
 */
public final class BackendStub {
    static final long HOUR = 3600_000L;

    final String secret;
    final HttpServer server;
    final Gson gson = new GsonBuilder().serializeNulls().create();
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    final Map<String, String> bodies = Collections.synchronizedMap(new LinkedHashMap<>());

    final Map<String, Garage> garages = new LinkedHashMap<>();
    final Map<String, Ticket> tickets = new LinkedHashMap<>();
    final Map<String, Prepaid> prepaid = new LinkedHashMap<>();
    final Map<Long, Credenciado> credenciados = new LinkedHashMap<>();
    final Map<String, String[]> tokens = new LinkedHashMap<>();
    final List<JsonObject> payments = new ArrayList<>();
    final Map<String, String[]> ceps = new LinkedHashMap<>();
    final Map<String, String> recurring = new LinkedHashMap<>();
    int sequence = 1000;

    static final class Garage {
        String key, name, cnpj;
        int firstHour, extraHour, color, vagas;
    }

    static final class Ticket {
        String numero, placa;
        Garage garage;
        long entrada;
        int pago;
    }

    static final class Prepaid {
        String cartao, titular;
        Garage garage;
        long saldoCents;
    }

    static final class Credenciado {
        long matricula;
        String nome, hashSenha, cpf, email, telefone, placa;
        Garage garage;
        final List<JsonObject> movimentos = new ArrayList<>();
    }

    private BackendStub(String secret) throws IOException {
        this.secret = secret;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        seed();
    }

    /** Starts a server on 127.0.0.1 and a free port, seeded with the data in its seed(). */
    public static BackendStub start(String secret) throws IOException {
        BackendStub stub = new BackendStub(secret);
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    public String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String baseUrl() {
        return root() + "/servicos";
    }

    public String cepUrl() {
        return root() + "/ws/";
    }

    /** The last JSON body posted to a path containing pathPart, or null. */
    public String lastBody(String pathPart) {
        synchronized (bodies) {
            String last = null;
            for (Map.Entry<String, String> e : bodies.entrySet())
                if (e.getKey().substring(e.getKey().indexOf(' ') + 1).contains(pathPart)) last = e.getValue();
            return last;
        }
    }

    void seed() {
        garage("GAR1", "Garagem Central", "00394460000141", 500, 300, 0xFF1565C0, 40);
        garage("GAR2", "Garagem Norte", "33000167000101", 400, 200, 0xFF2E7D32, 30);
        long now = System.currentTimeMillis();
        ticket("100000000001", "ABC1D23", "GAR1", now - 150 * 60_000L);
        ticket("100000000002", "XYZ9K88", "GAR2", now - 40 * 60_000L);
        prepaid("2000000000000001", "GAR1", "Maria Souza", 3550);
        prepaid("2000000000000002", "GAR2", "Joao Lima", 1200);
        credenciado(1001, "GAR1", "Ana Pereira", "1234");
        credenciado(1002, "GAR1", "Bruno Costa", null);
        credenciado(1003, "GAR2", "Carla Dias", "4321");
        movement(credenciados.get(1001L), "RECARGA", 2000, 0, now - 3 * 24 * HOUR);
        movement(credenciados.get(1001L), "RECARGA", 2000, 250, now - 2 * 24 * HOUR);
        movement(credenciados.get(1001L), "UTILIZACAO", 435, 0, now - 24 * HOUR);
        recurring.put(plate("ABC1D23"), sha1("1234"));
        ceps.put("70070120", new String[]{"Setor Bancário Sul Quadra 1", "Asa Sul", "Brasília", "DF", "5300108"});
        ceps.put("01310100", new String[]{"Avenida Paulista", "Bela Vista", "São Paulo", "SP", "3550308"});
        ceps.put("30130010", new String[]{"Avenida Afonso Pena", "Centro", "Belo Horizonte", "MG", "3106200"});
    }

    void garage(String key, String name, String cnpj, int firstHour, int extraHour, int color, int vagas) {
        Garage g = new Garage();
        g.key = key; g.name = name; g.cnpj = cnpj; g.firstHour = firstHour; g.extraHour = extraHour; g.color = color;
        g.vagas = vagas;
        garages.put(key, g);
    }

    /** A car that enters the garage: a ticket the lookups find and the occupancy counts. */
    public synchronized void ticket(String numero, String placa, String garage, long entrada) {
        Ticket t = new Ticket();
        t.numero = numero; t.placa = placa; t.garage = garages.get(garage); t.entrada = entrada;
        tickets.put(numero, t);
    }

    /** A prepaid card the garage issued, with its balance; the same number and garage replace it. */
    public synchronized void prepaid(String cartao, String garage, String titular, long saldoCents) {
        Prepaid p = new Prepaid();
        p.cartao = cartao; p.garage = garages.get(garage); p.titular = titular; p.saldoCents = saldoCents;
        prepaid.put(cartao + "/" + garage, p);
    }

    void credenciado(long matricula, String garage, String nome, String senha) {
        Credenciado c = new Credenciado();
        c.matricula = matricula; c.garage = garages.get(garage); c.nome = nome;
        c.hashSenha = senha == null ? null : sha1(senha);
        credenciados.put(matricula, c);
    }

    /** Tariff: the first hour, then each hour started. */
    static int tarifa(Ticket t, long now) {
        long minutes = Math.max(0, (now - t.entrada) / 60_000L);
        long hours = Math.max(1, (minutes + 59) / 60);
        return (int) (t.garage.firstHour + (hours - 1) * t.garage.extraHour);
    }

    // ------------------------------------------------------------------------------------------------------------

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        try {
            Map<String, String> params = queryParams(query);
            if (path.startsWith("/logos/")) {
                Garage g = garages.get(path.substring(7).replace(".png", ""));
                if (g == null) { send(ex, 404, "text/plain", new byte[0]); return; }
                send(ex, 200, "image/png", png(g.color));
                return;
            }
            if (path.startsWith("/ws/")) { cep(ex, path); return; }
            if (!path.startsWith("/servicos/")) { json(ex, 404, error("Não encontrado")); return; }
            String route = path.substring("/servicos".length());
            if (ex.getRequestMethod().equals("POST")) {
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                bodies.put(sequence++ + " " + route, text);
                JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                if (params.get("apiKeyId") == null) { json(ex, 401, error("apiKeyId ausente")); return; }
                synchronized (this) { post(ex, route, params.get("apiKey"), body); }
            } else {
                List<String> parts = List.of(route.substring(1).split("/"));
                synchronized (this) { get(ex, parts, params); }
            }
        } catch (RuntimeException e) {
            json(ex, 500, error("Erro interno: " + e));
        }
    }

    void post(HttpExchange ex, String route, String apiKey, JsonObject b) throws IOException {
        switch (route) {
            case "/2/ticket":
            case "/2/placa": {
                if (!key(apiKey, s(b, "udid"))) { denied(ex); return; }
                Ticket t = null;
                for (Ticket c : tickets.values())
                    if (route.equals("/2/ticket") ? c.numero.equals(s(b, "numeroTicket")) : plate(c.placa).equals(plate(s(b, "placa"))))
                        t = c;
                if (t == null || (b.has("idGaragem") && !b.get("idGaragem").isJsonNull()
                        && b.get("idGaragem").getAsLong() != idOf(t.garage))) {
                    json(ex, 404, error("Ticket não encontrado"));
                    return;
                }
                json(ex, 200, ticketJson(t));
                return;
            }
            case "/2/pagamento":
            case "/2/pagamentoRecorrente": {
                boolean recorrente = route.endsWith("Recorrente");
                if (recorrente ? !key(apiKey, s(b, "numeroTicket"), s(b, "udid"), s(b, "enderecoIp"), s(b, "idTransacao"))
                        : !key(apiKey, s(b, "numeroTicket"), s(b, "udid"), s(b, "enderecoIp"), s(b, "bandeira"), s(b, "portador"), s(b, "idTransacao"))) { denied(ex); return; }
                Ticket t = null;
                for (Ticket c : tickets.values())
                    if (c.numero.endsWith(s(b, "numeroTicket"))) t = c;
                if (t == null) { json(ex, 404, error("Ticket não encontrado")); return; }
                int due = tarifa(t, System.currentTimeMillis()) - t.pago;
                JsonObject r = new JsonObject();
                r.addProperty("numeroTicket", t.numero);
                r.add("dataHoraSaida", JsonNull.INSTANCE);
                String conta = recurring.get(plate(t.placa));
                if (recorrente && conta == null) { json(ex, 404, error("Conta recorrente não encontrada")); return; }
                if (recorrente && !conta.equalsIgnoreCase(s(b, "hashSenha"))) { json(ex, 401, error("Senha inválida")); return; }
                String card = recorrente ? "conta " + t.placa : card(b);
                if (due <= 0 || b.get("valor").getAsInt() != due) {
                    r.addProperty("ticketPago", false);
                    r.addProperty("comprovante", "");
                    r.addProperty("mensagem", due <= 0 ? "Ticket já pago" : "Valor diferente do devido: " + money(due));
                } else if (card == null) {
                    r.addProperty("ticketPago", false);
                    r.addProperty("comprovante", "");
                    r.addProperty("mensagem", "Cartão recusado");
                } else {
                    t.pago += due;
                    // A card saved with the payment lets the plate pay later with the password.
                    if (b.has("salvarCartao") && b.get("salvarCartao").getAsBoolean()) recurring.put(plate(t.placa), s(b, "hashSenha"));
                    long now = System.currentTimeMillis();
                    String comprovante = receipt(t.garage.name, "Ticket " + t.numero, due, card, now);
                    r.addProperty("ticketPago", true);
                    r.addProperty("comprovante", comprovante);
                    r.add("mensagem", JsonNull.INSTANCE);
                    r.addProperty("dataHoraSaida", now + 15 * 60_000L);
                    addPagamento(s(b, "udid"), t.garage.key, t.numero, due, comprovante, recorrente ? "Pagamento recorrente"
                            : b.has("cartaoCriptografado") ? "Cartão cadastrado" : "Cartão de crédito");
                }
                json(ex, 200, r);
                return;
            }
            case "/2/criptografarCartao": {
                if (!key(apiKey, s(b, "validade"), s(b, "portador"), s(b, "udid"))) { denied(ex); return; }
                String number = s(b, "numeroDoCartao");
                JsonObject r = new JsonObject();
                if (!cardOk(number, s(b, "validade"))) {
                    r.addProperty("cartaoCriptografado", "");
                    r.addProperty("mensagem", "Cartão inválido");
                    json(ex, 400, r);
                    return;
                }
                String token = sha1(number + s(b, "validade") + secret).substring(0, 24);
                tokens.put(token, new String[]{number, s(b, "validade")});
                r.addProperty("cartaoCriptografado", token);
                r.addProperty("mensagem", "Cartão cadastrado");
                json(ex, 200, r);
                return;
            }
            case "/2/creditarCartao": {
                if (!key(apiKey, s(b, "numeroCartao"), s(b, "chaveGaragem"), s(b, "bandeira"), s(b, "enderecoIp"), s(b, "idTransacao"), s(b, "udid"))) { denied(ex); return; }
                Prepaid p = prepaid.get(s(b, "numeroCartao") + "/" + s(b, "chaveGaragem"));
                JsonObject r = new JsonObject();
                String card = card(b);
                int valor = b.has("valor") ? b.get("valor").getAsInt() : 0;
                if (p == null) { json(ex, 404, error("Cartão pré-pago não encontrado")); return; }
                if (card == null || valor <= 0) {
                    r.addProperty("pagamentoAceito", false);
                    r.addProperty("comprovante", "");
                    r.addProperty("mensagem", card == null ? "Cartão recusado" : "Valor inválido");
                } else {
                    p.saldoCents += valor;
                    r.addProperty("pagamentoAceito", true);
                    r.addProperty("comprovante", receipt(p.garage.name, "Cartão pré-pago " + p.cartao
                            + "\nSaldo " + money((int) p.saldoCents), valor, card, System.currentTimeMillis()));
                    r.add("mensagem", JsonNull.INSTANCE);
                }
                json(ex, 200, r);
                return;
            }
            case "/2/carregarCredenciado": {
                if (!key(apiKey, s(b, "chaveGaragem"), s(b, "bandeira"), s(b, "enderecoIp"), s(b, "idTransacao"), s(b, "udid"))) { denied(ex); return; }
                Credenciado c = credenciados.get(b.has("matricula") ? b.get("matricula").getAsLong() : -1);
                if (c == null || !c.garage.key.equals(s(b, "chaveGaragem"))) { json(ex, 404, error("Credenciado não encontrado")); return; }
                if (c.hashSenha == null || !c.hashSenha.equalsIgnoreCase(s(b, "hashSenha"))) { json(ex, 401, error("Senha inválida")); return; }
                String card = card(b);
                int valor = b.has("valor") ? b.get("valor").getAsInt() : 0;
                if (card == null) { json(ex, 402, error("Cartão recusado")); return; }
                if (valor <= 0) { json(ex, 400, error("Valor inválido")); return; }
                movement(c, "RECARGA", valor, bonus(valor), System.currentTimeMillis());
                JsonObject r = new JsonObject();
                r.addProperty("matricula", c.matricula);
                r.addProperty("rps", String.valueOf(sequence++));
                r.addProperty("comprovante", receipt(c.garage.name, "Credenciado " + c.matricula + " - " + c.nome, valor, card, System.currentTimeMillis()));
                json(ex, 200, r);
                return;
            }
            case "/2/cadastrarCredenciado": {
                if (!key(apiKey, s(b, "chaveGaragem"), s(b, "matricula"), s(b, "cpf"), s(b, "udid"))) { denied(ex); return; }
                Credenciado c = credenciados.get(parseLong(s(b, "matricula")));
                if (c == null || !c.garage.key.equals(s(b, "chaveGaragem"))) { json(ex, 404, error("Credenciado não encontrado")); return; }
                if (c.hashSenha != null) { json(ex, 409, error("Senha já cadastrada")); return; }
                if (!s(b, "cpf").matches("\\d{11}") || s(b, "hashSenha").equals("null")) { json(ex, 400, error("Dados inválidos")); return; }
                c.hashSenha = s(b, "hashSenha");
                c.cpf = s(b, "cpf"); c.email = s(b, "email"); c.telefone = s(b, "telefone"); c.placa = s(b, "placa");
                json(ex, 200, error("Enviamos um e-mail de confirmação para " + c.email));
                return;
            }
            default:
                json(ex, 404, error("Serviço desconhecido: " + route));
        }
    }

    /** Records an approved payment of a device (also for tests that need one without running the payment). */
    public synchronized void addPagamento(String udid, String garageKey, String numeroTicket, int valorCents, String comprovante, String tipo) {
        Garage g = garages.get(garageKey);
        JsonObject p = new JsonObject();
        p.addProperty("udid", udid);
        p.addProperty("garagem", g.name);
        p.addProperty("logoLink", root() + "/logos/" + g.key + ".png");
        p.addProperty("tipoPagamento", tipo);
        JsonArray detalhes = new JsonArray();
        detalhes.add(detail("Ticket", numeroTicket));
        detalhes.add(detail("Data", new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(new Date())));
        detalhes.add(detail("Valor", money(valorCents)));
        detalhes.add(detail("Comprovante", comprovante));
        p.add("detalhes", detalhes);
        payments.add(0, p);
    }

    static String plate(String placa) {
        return placa.replaceAll("[^A-Za-z0-9]", "").toUpperCase(Locale.US);
    }

    static JsonObject detail(String descricao, String valor) {
        JsonObject o = new JsonObject();
        o.addProperty("descricao", descricao);
        o.addProperty("valor", valor);
        return o;
    }

    /** Top-up values offered to credenciados, each with its bonus. */
    static final int[] VALORES_CREDENCIADO = {2000, 5000, 10000};

    static int bonus(int valor) {
        return valor >= 10000 ? valor / 10 : valor >= 5000 ? valor / 20 : 0;
    }

    void get(HttpExchange ex, List<String> p, Map<String, String> params) throws IOException {
        if (params.get("apiKeyId") == null) { json(ex, 200, error("apiKeyId ausente")); return; }
        Map<String, String> seg = new LinkedHashMap<>();
        for (int i = 1; i + 1 < p.size(); i += 2) seg.put(p.get(i), p.get(i + 1));
        String apiKey = seg.get("apiKey");
        JsonObject r = new JsonObject();
        switch (p.get(0)) {
            case "consultarGaragens": {
                if (!key(apiKey, seg.get("udid"))) { json(ex, 200, error("Chave de acesso inválida")); return; }
                JsonArray list = new JsonArray();
                for (Garage g : garages.values()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("garagem", g.name);
                    o.addProperty("key", g.key);
                    o.addProperty("logoLink", root() + "/logos/" + g.key + ".png");
                    list.add(o);
                }
                r.add("consulta", list);
                json(ex, 200, r);
                return;
            }
            case "consultarCartao": {
                if (!key(apiKey, seg.get("cartao"), seg.get("chaveGaragem"), seg.get("udid"))) { json(ex, 200, error("Chave de acesso inválida")); return; }
                Prepaid c = prepaid.get(seg.get("cartao") + "/" + seg.get("chaveGaragem"));
                JsonObject o = new JsonObject();
                o.addProperty("cartaoValido", c != null);
                o.addProperty("cartao", seg.get("cartao"));
                if (c != null) {
                    o.addProperty("saldo", String.format(Locale.US, "%.2f", c.saldoCents / 100.0));
                    o.addProperty("titular", c.titular);
                }
                r.add("consulta", o);
                json(ex, 200, r);
                return;
            }
            case "consultarLotacao": {
                if (!key(apiKey, seg.get("udid"))) { json(ex, 200, error("Chave de acesso inválida")); return; }
                // One sector a garage: its tickets against its spaces, and a forecast for the next hour from that share.
                JsonArray list = new JsonArray();
                long now = System.currentTimeMillis();
                for (Garage g : garages.values()) {
                    long ocupadas = tickets.values().stream().filter(t -> t.garage == g).count();
                    double share = (double) ocupadas / g.vagas;
                    JsonObject o = new JsonObject();
                    o.addProperty("nome", g.name);
                    o.addProperty("lotacaoCurr", ocupadas);
                    o.addProperty("lotacaoMax", g.vagas);
                    o.addProperty("previsaoLotacao", share >= 0.85 ? "alta" : share >= 0.6 ? "média" : "baixa");
                    o.addProperty("horarioPrevisao", new SimpleDateFormat("HH:00", Locale.US).format(new Date(now + HOUR)));
                    list.add(o);
                }
                r.add("consulta", list);
                json(ex, 200, r);
                return;
            }
            case "consultarPagamentos": {
                if (!key(apiKey, seg.get("udid"))) { json(ex, 401, error("Chave de acesso inválida")); return; }
                JsonArray list = new JsonArray();
                for (JsonObject payment : payments)
                    if (payment.get("udid").getAsString().equals(seg.get("udid"))) list.add(payment);
                r.add("consulta", list);
                json(ex, 200, r);
                return;
            }
            case "consultarValoresCartao": {
                if (!key(apiKey, seg.get("cartao"), seg.get("chaveGaragem"), seg.get("udid"))) { json(ex, 200, error("Chave de acesso inválida")); return; }
                Prepaid c = prepaid.get(seg.get("cartao") + "/" + seg.get("chaveGaragem"));
                JsonObject o = new JsonObject();
                o.addProperty("cartaoValido", c != null);
                if (c != null) {
                    JsonArray valores = new JsonArray();
                    for (int v : new int[]{1000, 2000, 5000}) valores.add(v);
                    o.add("valores", valores);
                    o.addProperty("exigeCvv", true);
                    o.addProperty("prefixoTransacao", "CD");
                }
                r.add("consulta", o);
                json(ex, 200, r);
                return;
            }
            case "consultarValoresCredenciado":
            case "consultarExtratoCredenciado": {
                if (!key(apiKey, seg.get("matricula"), seg.get("chaveGaragem"))) { json(ex, 200, error("Chave de acesso inválida")); return; }
                Credenciado c = credenciados.get(parseLong(seg.get("matricula")));
                if (c == null || !c.garage.key.equals(seg.get("chaveGaragem"))) { json(ex, 200, error("Credenciado não encontrado")); return; }
                if (p.get(0).equals("consultarValoresCredenciado")) {
                    JsonArray valores = new JsonArray();
                    for (int v : VALORES_CREDENCIADO) {
                        JsonObject o = new JsonObject();
                        o.addProperty("valor", v);
                        o.addProperty("bonus", bonus(v));
                        valores.add(o);
                    }
                    r.add("valores", valores);
                } else {
                    double saldo = 0;
                    JsonArray movimentacoes = new JsonArray();
                    for (JsonObject m : c.movimentos) {
                        double v = m.get("valor").getAsDouble() + m.get("bonus").getAsDouble();
                        saldo += m.get("tipo").getAsString().equals("RECARGA") ? v : -v;
                        movimentacoes.add(m);
                    }
                    JsonArray newestFirst = new JsonArray();
                    for (int i = movimentacoes.size() - 1; i >= 0; i--) newestFirst.add(movimentacoes.get(i));
                    JsonObject extrato = new JsonObject();
                    extrato.addProperty("saldo", Math.round(saldo * 100) / 100.0);
                    extrato.add("movimentacoes", newestFirst);
                    r.add("extrato", extrato);
                }
                json(ex, 200, r);
                return;
            }
            case "consultarCredenciado": {
                if (!key(apiKey, seg.get("chaveGaragem"))) { json(ex, 200, error("Chave de acesso inválida")); return; }
                Credenciado c = credenciados.get(parseLong(seg.get("matricula")));
                if (c == null || !c.garage.key.equals(seg.get("chaveGaragem"))) {
                    r.add("credenciado", JsonNull.INSTANCE);
                    r.addProperty("mensagem", "Credenciado não encontrado");
                } else {
                    JsonObject o = new JsonObject();
                    o.addProperty("matricula", c.matricula);
                    o.addProperty("nome", c.nome);
                    o.addProperty("senhaCadastrada", c.hashSenha != null);
                    o.addProperty("chaveGaragem", c.garage.key);
                    r.add("credenciado", o);
                }
                json(ex, 200, r);
                return;
            }
            default:
                json(ex, 404, error("Serviço desconhecido: " + p.get(0)));
        }
    }

    void cep(HttpExchange ex, String path) throws IOException {
        String cep = path.substring(4).replace("/json", "").replace("/", "");
        String[] row = ceps.get(cep);
        JsonObject r = new JsonObject();
        // Any CEP not in the table, a malformed one too, gets 200 with {"erro": true} in this
        // stub, unlike ViaCEP, whose /ws/ paths and fields this copies, which answers a malformed
        // CEP with 400.
        if (row == null) {
            r.addProperty("erro", true);
        } else {
            r.addProperty("cep", cep.substring(0, 5) + "-" + cep.substring(5));
            r.addProperty("logradouro", row[0]);
            r.addProperty("complemento", "");
            r.addProperty("bairro", row[1]);
            r.addProperty("localidade", row[2]);
            r.addProperty("uf", row[3]);
            r.addProperty("unidade", "");
            r.addProperty("ibge", row[4]);
            r.addProperty("gia", "");
        }
        json(ex, 200, r);
    }

    // ------------------------------------------------------------------------------------------------------------

    JsonObject ticketJson(Ticket t) {
        long now = System.currentTimeMillis();
        int tarifa = tarifa(t, now);
        JsonObject r = new JsonObject();
        r.addProperty("numeroTicket", t.numero);
        r.addProperty("ticketValido", true);
        r.addProperty("placa", t.placa);
        r.addProperty("setor", "Térreo");
        r.addProperty("dataDeEntrada", t.entrada);
        r.addProperty("dataConsulta", now);
        r.addProperty("tarifa", tarifa);
        r.addProperty("tarifaSemDesconto", tarifa);
        r.addProperty("tarifaPaga", t.pago);
        r.addProperty("valorDesconto", 0);
        r.addProperty("garagem", t.garage.name);
        r.addProperty("cnpjGaragem", t.garage.cnpj);
        r.addProperty("idGaragem", idOf(t.garage));
        r.addProperty("imagemLink", root() + "/logos/" + t.garage.key + ".png");
        r.addProperty("dataPermitidaSaida", now + 15 * 60_000L);
        r.addProperty("promocaoAtingida", false);
        r.addProperty("promocoesDisponiveis", false);
        return r;
    }

    static long idOf(Garage g) {
        return Long.parseLong(g.key.substring(3));
    }

    void movement(Credenciado c, String tipo, int cents, int bonusCents, long when) {
        JsonObject m = new JsonObject();
        m.addProperty("data", when);
        m.addProperty("tipo", tipo);
        m.addProperty("valor", cents / 100.0);
        m.addProperty("bonus", bonusCents / 100.0);
        c.movimentos.add(m);
    }

    /** The card of a payment body when it passes its checks (Luhn, expiry), else null. */
    String card(JsonObject b) {
        String number, validade;
        if (b.has("cartaoCriptografado") && !b.get("cartaoCriptografado").isJsonNull() && !s(b, "cartaoCriptografado").isEmpty()) {
            String[] stored = tokens.get(s(b, "cartaoCriptografado"));
            if (stored == null) return null;
            number = stored[0];
            validade = stored[1];
        } else {
            number = s(b, "cartaoDeCredito");
            validade = s(b, "validade");
        }
        return cardOk(number, validade) ? number : null;
    }

    static boolean cardOk(String number, String validade) {
        if (number == null || !number.matches("\\d{13,19}") || validade == null || !validade.matches("\\d{6}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) { d *= 2; if (d > 9) d -= 9; }
            sum += d;
        }
        if (sum % 10 != 0) return false;
        Calendar now = Calendar.getInstance();
        int month = Integer.parseInt(validade.substring(0, 2)), year = Integer.parseInt(validade.substring(2));
        return month >= 1 && month <= 12
                && (year > now.get(Calendar.YEAR) || year == now.get(Calendar.YEAR) && month >= now.get(Calendar.MONTH) + 1);
    }

    String receipt(String garage, String what, int cents, String card, long when) {
        return garage + "\n" + what + "\nValor: " + money(cents) + "\nCartão: **** " + card.substring(card.length() - 4)
                + "\nAutorização: " + (sequence++) + "\n" + new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(new Date(when));
    }

    static String money(int cents) {
        return String.format(Locale.US, "R$ %d,%02d", cents / 100, cents % 100);
    }

    /** apiKey = SHA1 hex of the fields joined (null as "null") and the secret. */
    boolean key(String apiKey, String... fields) {
        StringBuilder sb = new StringBuilder();
        for (String f : fields) sb.append(f);
        return apiKey != null && apiKey.equalsIgnoreCase(sha1(sb.append(secret).toString()));
    }

    static String sha1(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String s(JsonObject b, String name) {
        JsonElement e = b.get(name);
        return e == null || e.isJsonNull() ? "null" : e.getAsString();
    }

    static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static Map<String, String> queryParams(String query) {
        Map<String, String> m = new LinkedHashMap<>();
        if (query != null)
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) m.put(pair.substring(0, i), java.net.URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        return m;
    }

    static JsonObject error(String mensagem) {
        JsonObject o = new JsonObject();
        o.addProperty("mensagem", mensagem);
        return o;
    }

    void denied(HttpExchange ex) throws IOException {
        json(ex, 401, error("Chave de acesso inválida"));
    }

    void json(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** A 32x32 PNG of one colour (the garage's logo placeholder). */
    static byte[] png(int argb) throws IOException {
        int w = 32;
        byte[] raw = new byte[w * (1 + 3 * w)];
        for (int y = 0, i = 0; y < w; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (argb >> 16);
                raw[i++] = (byte) (argb >> 8);
                raw[i++] = (byte) argb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        byte[] idat = java.util.Arrays.copyOf(buf, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
