/*
 * Declares nine distinct int constants, 0 through 8, with no gaps; any code that switches on them
 * relies on each value staying unique.
 */
package br.com.lorvidor.lorvidor.objetos;

public class BotoesIniciais {
	/**
	 * A new ID should take the next free value, 9, rather than reuse one.
	 */
	public static final int ID_PAGAMENTO_DE_TICKET = 0;
	public static final int ID_PAGAMENTOS_EFETUADOS = 1;
	
	public static final int ID_INFORMACOES = 2;
	public static final int ID_CADASTRO_DE_CARTOES = 3;
	public static final int ID_CARTOES_PREPAGO = 4;
	
	public static final int ID_ESTACIONAMENTOS_HABILITADOS = 5;
	public static final int ID_MAPA_GARAGENS = 6;
	
	public static final int ID_LOTACAO = 7;
	public static final int ID_CREDENCIADO = 8;
}
