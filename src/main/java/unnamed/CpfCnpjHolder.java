/*
 * Immutable holder pairing a required CPF or CNPJ string with optional person or company data,
 * either of which may be null.
 */
package unnamed;

import br.com.lorvidor.lorvidor.objetos.DadosCnpj;
import br.com.lorvidor.lorvidor.objetos.DadosCpf;

import kotlin.jvm.internal.Intrinsics;

public final class CpfCnpjHolder {
    public final String cpfCnpj;
    public final DadosCpf cpf;
    public final DadosCnpj cnpj;

    public CpfCnpjHolder(String str, DadosCpf dadosCpf, DadosCnpj dadosCnpj) {
        // A null string throws at once, so the field is never null.
        Intrinsics.checkNotNullParameter(str, "cpfCnpj");
        this.cpfCnpj = str;
        this.cpf = dadosCpf;
        this.cnpj = dadosCnpj;
    }
}
