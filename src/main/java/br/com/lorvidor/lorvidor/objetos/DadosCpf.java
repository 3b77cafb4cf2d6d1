/*
 * Immutable, serializable pair of nome and email; no constructor checks for null, so either getter
 * may return null.
 */
package br.com.lorvidor.lorvidor.objetos;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DadosCpf implements Serializable {

    private final String nome;
    private final String email;

    public DadosCpf(String nome, String email) {
        this.nome = nome;
        this.email = email;
    }

    // Bits in defaultsMask select which arguments fall back to null
    public DadosCpf(String nome, String email, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 nulls nome and bit 2 nulls email.
        this((defaultsMask & 1) != 0 ? null : nome, (defaultsMask & 2) != 0 ? null : email);
    }

    public DadosCpf() {
        // Mask 3 sets both bits, so this constructor yields an instance with both fields null.
        this(null, null, 3, null);
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getNome() {
        return this.nome;
    }
}
