/*
 * Immutable, serializable address of seven strings and a UnidadeFederativa value, set once in the
 * constructor and read through getters. Every field except complemento is null-checked, so
 * complemento is the only getter that can return null. DadosCnpj takes an instance of it as a
 * required part.
 */
package br.com.lorvidor.lorvidor.objetos;

import br.com.lorvidor.lorvidor.enums.UnidadeFederativa;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class DadosEndereco implements Serializable {
    private final String endereco;
    private final String numero;
    /**
     * The one field left out of the null checks below.
     */
    private final String complemento;
    private final String bairro;
    private final String cidade;
    private final UnidadeFederativa uf;
    private final String cep;
    private final String ibge;

    public DadosEndereco(String endereco, String numero, String complemento, String bairro, String cidade, UnidadeFederativa uf, String cep, String ibge) {
        // A null argument makes its check throw before any field is assigned; the order of the
        // checks decides which parameter name is reported when several are null.
        Intrinsics.checkNotNullParameter(endereco, "endereco");
        Intrinsics.checkNotNullParameter(numero, "numero");
        Intrinsics.checkNotNullParameter(bairro, "bairro");
        Intrinsics.checkNotNullParameter(cidade, "cidade");
        Intrinsics.checkNotNullParameter(uf, "uf");
        Intrinsics.checkNotNullParameter(cep, "cep");
        Intrinsics.checkNotNullParameter(ibge, "ibge");
        this.endereco = endereco;
        this.numero = numero;
        this.complemento = complemento;
        this.bairro = bairro;
        this.cidade = cidade;
        this.uf = uf;
        this.cep = cep;
        this.ibge = ibge;
    }

    public final String getBairro() {
        return this.bairro;
    }

    public final String getCep() {
        return this.cep;
    }

    public final String getCidade() {
        return this.cidade;
    }

    /**
     * May return null, since complemento is never checked.
     */
    public final String getComplemento() {
        return this.complemento;
    }

    public final String getEndereco() {
        return this.endereco;
    }

    public final String getIbge() {
        return this.ibge;
    }

    public final String getNumero() {
        return this.numero;
    }

    /**
     * Never null, given the check on uf in the constructor.
     */
    public final UnidadeFederativa getUf() {
        return this.uf;
    }
}
