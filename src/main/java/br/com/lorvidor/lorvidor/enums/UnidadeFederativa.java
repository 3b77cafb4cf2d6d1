package br.com.lorvidor.lorvidor.enums;

/**
 * Brazilian states by their two-letter code (the name is the code used in SQL and in the CEP
 * lookup); EMPTY is the blank entry of the state spinner.
 */
public enum UnidadeFederativa {
	/**
	 * Its code is "", so the spinner shows a blank first entry through toString.
	 */
	EMPTY(""),
	AC("AC"), AL("AL"), AP("AP"), AM("AM"), BA("BA"), CE("CE"), DF("DF"), ES("ES"), GO("GO"),
	MA("MA"), MT("MT"), MS("MS"), MG("MG"), PA("PA"), PB("PB"), PR("PR"), PE("PE"), PI("PI"),
	RJ("RJ"), RN("RN"), RS("RS"), RO("RO"), RR("RR"), SC("SC"), SP("SP"), SE("SE"), TO("TO");

	public final String sigla;

	UnidadeFederativa(final String sigla) {
		this.sigla = sigla;
	}

	/**
	 * Adapters show toString, so the spinner lists the two-letter codes.
	 */
	@Override
	public String toString() {
		return sigla;
	}
}
