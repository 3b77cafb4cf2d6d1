/*
 * Immutable record of nine strings and an erro flag, built once through the constructor and read
 * only through getters. There are no setters, so a changed value needs a new instance. The
 * constructor rejects null for each of the nine strings through Kotlin's Intrinsics checks, so
 * every string getter returns a non-null value.
 */
package br.com.lorvidor.lorvidor.objetos;

import kotlin.jvm.internal.Intrinsics;

public final class ConsultaCep {

    private final String cep;
    private final String logradouro;
    private final String complemento;
    private final String bairro;
    private final String localidade;
    private final String uf;
    private final String unidade;
    private final String ibge;
    private final String gia;
    /**
     * Primitive boolean, so unlike the string fields it needs no null check and can never be null.
     */
    private final boolean erro;

    public ConsultaCep(String cep, String logradouro, String complemento, String bairro, String localidade, String uf, String unidade, String ibge, String gia, boolean erro) {
        // Each check throws an exception naming the offending parameter when given null; the order
        // of the checks decides which name is reported when several are null.
        Intrinsics.checkNotNullParameter(cep, "cep");
        Intrinsics.checkNotNullParameter(logradouro, "logradouro");
        Intrinsics.checkNotNullParameter(complemento, "complemento");
        Intrinsics.checkNotNullParameter(bairro, "bairro");
        Intrinsics.checkNotNullParameter(localidade, "localidade");
        Intrinsics.checkNotNullParameter(uf, "uf");
        Intrinsics.checkNotNullParameter(unidade, "unidade");
        Intrinsics.checkNotNullParameter(ibge, "ibge");
        Intrinsics.checkNotNullParameter(gia, "gia");
        // Fields are assigned only after all nine checks pass, so a failed call never yields an
        // instance.
        this.cep = cep;
        this.logradouro = logradouro;
        this.complemento = complemento;
        this.bairro = bairro;
        this.localidade = localidade;
        this.uf = uf;
        this.unidade = unidade;
        this.ibge = ibge;
        this.gia = gia;
        this.erro = erro;
    }

    public final String getBairro() {
        return this.bairro;
    }

    public final String getCep() {
        return this.cep;
    }

    public final String getComplemento() {
        return this.complemento;
    }

    public final boolean getErro() {
        return this.erro;
    }

    public final String getGia() {
        return this.gia;
    }

    public final String getIbge() {
        return this.ibge;
    }

    public final String getLocalidade() {
        return this.localidade;
    }

    public final String getLogradouro() {
        return this.logradouro;
    }

    public final String getUf() {
        return this.uf;
    }

    public final String getUnidade() {
        return this.unidade;
    }
}
