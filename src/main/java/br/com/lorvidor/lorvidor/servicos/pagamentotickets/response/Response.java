/*
 * Result wrapper for service calls, where Success holds any value and Error holds a non-null Erro.
 */
package br.com.lorvidor.lorvidor.servicos.pagamentotickets.response;

import br.com.lorvidor.lorvidor.objetos.Erro;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class Response<T> {

    /**
     * Extends the raw Response, so an Error can be returned wherever any Response<T> is expected.
     */
    public static final class Error extends Response {
        private final Erro value;

        public Error(Erro erro) {
            super(null);
            // A null Erro throws here, while Success accepts a null value.
            Intrinsics.checkNotNullParameter(erro, "value");
            this.value = erro;
        }

        public final Erro getValue() {
            return this.value;
        }
    }

    public static final class Success<T> extends Response<T> {
        private final T value;

        public Success(T value) {
            super(null);
            this.value = value;
        }

        public final T getValue() {
            return this.value;
        }
    }

    private Response() {
    }

    /**
     * Forwards to the private constructor; the marker is ignored and subclasses pass null.
     */
    public Response(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
