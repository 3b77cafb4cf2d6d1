/*
 * Charge payload for a registered user. Identity fields (matricula, password hash, garage key)
 * travel with the same card, payer and device fields that the other payment bodies carry. Only
 * enderecoIp and udid have getters; every other field is only read when the object is serialized.
 */
package br.com.lorvidor.lorvidor.objetos.request;

import br.com.lorvidor.lorvidor.objetos.DadosCnpj;
import br.com.lorvidor.lorvidor.objetos.DadosCpf;

/**
 * Body of /2/carregarCredenciado; Gson writes the fields under these names.
 */
public class PagamentoCredenciadoRequest {
	/**
	 * A long here but a String in CadastroCredenciadoRequest, so leading zeros are lost (00123
	 * becomes 123), and an unset matricula is 0.
	 */
	private long matricula;
	private String hashSenha;
	private String chaveGaragem;
	/**
	 * Primitive amount, 0 when never set.
	 */
	private int valor;
	/**
	 * Boxed, so it stays null when no plain card number is given, unlike the primitive cpfCnpj,
	 * which defaults to 0.
	 */
	private Long cartaoDeCredito;
	private String validade;
	private String bandeira;
	private String codigoDeSeguranca;
	private long cpfCnpj;
	private String idTransacao;
	private String portador;
	private String cartaoCriptografado;
	private String udid;
	private String enderecoIp;
	private DadosCpf dadosCpf;
	private DadosCnpj dadosCnpj;

	public String getEnderecoIp() {
		return enderecoIp;
	}

	public String getUdid() {
		return udid;
	}

	public void setBandeira(String bandeira) {
		this.bandeira = bandeira;
	}

	public void setCartaoCriptografado(String cartaoCriptografado) {
		this.cartaoCriptografado = cartaoCriptografado;
	}

	public void setCartaoDeCredito(Long cartaoDeCredito) {
		this.cartaoDeCredito = cartaoDeCredito;
	}

	public void setChaveGaragem(String chaveGaragem) {
		this.chaveGaragem = chaveGaragem;
	}

	public void setCodigoDeSeguranca(String codigoDeSeguranca) {
		this.codigoDeSeguranca = codigoDeSeguranca;
	}

	public void setCpfCnpj(long cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	public void setDadosCnpj(DadosCnpj dadosCnpj) {
		this.dadosCnpj = dadosCnpj;
	}

	public void setDadosCpf(DadosCpf dadosCpf) {
		this.dadosCpf = dadosCpf;
	}

	public void setEnderecoIp(String enderecoIp) {
		this.enderecoIp = enderecoIp;
	}

	public void setHashSenha(String hashSenha) {
		this.hashSenha = hashSenha;
	}

	public void setIdTransacao(String idTransacao) {
		this.idTransacao = idTransacao;
	}

	public void setMatricula(long matricula) {
		this.matricula = matricula;
	}

	public void setPortador(String portador) {
		this.portador = portador;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public void setValidade(String validade) {
		this.validade = validade;
	}

	public void setValor(int valor) {
		this.valor = valor;
	}
}
