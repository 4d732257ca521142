/*
 * Holds the response object shared by this package's mutations: Mapper reads its single nullable
 * error string, and marshaller() writes it back. INPUT_ARGUMENT and Variables carry each
 * mutation's $input. The argument map points the mutation field at that variable, and Variables
 * supplies both the request object for valueMap() and the marshaller that writes it. Each mutation
 * builds its Variables and FIELDS from these, so a change here reaches every mutation that uses
 * them.
 */
package net.evnevik.tvshow;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;

/**
 * The MutationResult that the app's mutations (but login) return: an error message, null on
 * success. Holds too what those mutations share: their one $input variable and the argument that
 * passes it to the mutation field.
 */
public final class MutationResult {
    /**
     * The true marks error as nullable, so a missing or null error maps to a null field instead of
     * failing the read.
     */
    static final ResponseField[] FIELDS = {
            ResponseField.forString("error", "error", null, true, Collections.emptyList())};
    /**
     * Maps the field argument named input to a Variable reference to $input, so the argument takes
     * its value from Variables when the call is sent.
     */
    static final Map<String, Object> INPUT_ARGUMENT = new UnmodifiableMapBuilder<String, Object>(1).put("input",
            new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "input").build()).build();
    final String error;

    public MutationResult(String error) {
        this.error = error;
    }

    public String error() {
        return this.error;
    }

    public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            @Override
            public void marshal(ResponseWriter writer) {
                writer.writeString(FIELDS[0], error);
            }
        };
    }

    public static final class Mapper implements ResponseFieldMapper<MutationResult> {
        @Override
        public MutationResult map(ResponseReader reader) {
            return new MutationResult(reader.readString(FIELDS[0]));
        }
    }

    /**
     * The $input variable: a request object and the marshaller (its toRequest()) that writes it.
     */
    public static final class Variables extends Operation.Variables {
        private final Object input;
        private final InputFieldMarshaller inputMarshaller;

        /**
         * Package-private, so only operations in this package build these variables. input is kept
         * for valueMap() and inputMarshaller writes it, so both should describe the same request.
         */
        Variables(Object input, InputFieldMarshaller inputMarshaller) {
            this.input = input;
            this.inputMarshaller = inputMarshaller;
        }

        @Override
        public Map<String, Object> valueMap() {
            return Collections.singletonMap("input", this.input);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // Writes $input as a nested object whose fields come from the request's own
                    // marshaller.
                    writer.writeObject("input", inputMarshaller);
                }
            };
        }
    }
}
