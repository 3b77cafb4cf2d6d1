/*
 * Mutable bean with a boxed Long matricula and two strings, rps and comprovante; all start null,
 * so unboxing getMatricula before it is set throws.
 */
package br.com.lorvidor.lorvidor.objetos;

public class RetornoCargaCredito {
	
	private Long matricula;
	private String rps;
	private String comprovante;
	
	public String getComprovante() {
		return comprovante;
	}
	public Long getMatricula() {
		return matricula;
	}
	public String getRps() {
		return rps;
	}
	public void setComprovante(String comprovante) {
		this.comprovante = comprovante;
	}
	public void setMatricula(Long matricula) {
		this.matricula = matricula;
	}
	public void setRps(String rps) {
		this.rps = rps;
	}
}
