/*
 * Registration payload with setters only, plus a getter for udid. Every field is a String,
 * including matricula, which PagamentoCredenciadoRequest holds as a long. Fields that are never
 * set stay null.
 */
package br.com.lorvidor.lorvidor.objetos.request;

/**
 * Body of /2/cadastrarCredenciado; Gson writes the fields under these names.
 */
public class CadastroCredenciadoRequest {
	private String matricula;
	private String chaveGaragem;
	private String cpf;
	/**
	 * Holds a hash as text, such as the SHA1 hex string that ActivityUtils.hashSenha returns; no
	 * hashing happens here.
	 */
	private String hashSenha;
	private String email;
	private String placa;
	private String telefone;
	private String udid;

	public String getUdid() {
		return udid;
	}

	public void setChaveGaragem(String chaveGaragem) {
		this.chaveGaragem = chaveGaragem;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setHashSenha(String hashSenha) {
		this.hashSenha = hashSenha;
	}

	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

	public void setPlaca(String placa) {
		this.placa = placa;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}
}
