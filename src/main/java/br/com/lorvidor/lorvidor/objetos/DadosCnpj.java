/*
 * Immutable, serializable record of a razaoSocial, a DadosEndereco and three optional strings.
 * Only razaoSocial and dadosEndereco are null-checked in the main constructor, so the other three
 * getters may return null. The second constructor turns Kotlin-style default-argument bits into
 * nulls and then delegates to the first, so the same checks apply.
 */
package br.com.lorvidor.lorvidor.objetos;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DadosCnpj implements Serializable {
    private final String razaoSocial;
    private final DadosEndereco dadosEndereco;
    private final String inscricaoMunicipal;
    private final String inscricaoEstadual;
    private final String email;

    public DadosCnpj(String razaoSocial, DadosEndereco dadosEndereco, String inscricaoMunicipal, String inscricaoEstadual, String email) {
        Intrinsics.checkNotNullParameter(razaoSocial, "razaoSocial");
        Intrinsics.checkNotNullParameter(dadosEndereco, "dadosEndereco");
        this.razaoSocial = razaoSocial;
        this.dadosEndereco = dadosEndereco;
        this.inscricaoMunicipal = inscricaoMunicipal;
        this.inscricaoEstadual = inscricaoEstadual;
        this.email = email;
    }

    // Bits in defaultsMask select which optional arguments fall back to null
    public DadosCnpj(String razaoSocial, DadosEndereco dadosEndereco, String inscricaoMunicipal, String inscricaoEstadual, String email, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 4 clears inscricaoMunicipal, 8 inscricaoEstadual and 16 email; bits 1 and 2 are not
        // read, so the two required arguments always pass through and are still checked. For
        // example a mask of 20, which is 16 plus 4, keeps inscricaoEstadual and sets
        // inscricaoMunicipal and email to null.
        this(razaoSocial, dadosEndereco, (defaultsMask & 4) != 0 ? null : inscricaoMunicipal, (defaultsMask & 8) != 0 ? null : inscricaoEstadual, (defaultsMask & 16) != 0 ? null : email);
    }

    /**
     * Returns the stored object itself.
     */
    public final DadosEndereco getDadosEndereco() {
        return this.dadosEndereco;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getInscricaoEstadual() {
        return this.inscricaoEstadual;
    }

    public final String getInscricaoMunicipal() {
        return this.inscricaoMunicipal;
    }

    public final String getRazaoSocial() {
        return this.razaoSocial;
    }
}
