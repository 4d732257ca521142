/*
 * Sends the unlike request as a GraphQL mutation and reads back its payload. The constructor, or
 * the Builder, turns a TvShowIdQuery into MutationResult.Variables. The library then sends
 * queryDocument with those variables, and responseFieldMapper's Data.Mapper reads the unlikeTvShow
 * object through MutationResult.Mapper. Data.marshaller writes that object back out under the same
 * field definition, so reading and writing share Data.FIELDS.
 */
package net.evnevik.tvshow;

import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;
import java.util.Collections;
import net.evnevik.api.request.TvShowIdQuery;

/**
 * Removes a show from the user's liked shows.
 */
public final class UnlikeTvShowMutation implements Mutation<UnlikeTvShowMutation.Data, UnlikeTvShowMutation.Data, MutationResult.Variables> {
    /**
     * Name reported for this operation; it matches the operation name written inside
     * queryDocument.
     */
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "UnlikeTvShow";
        }
    };
    private final MutationResult.Variables variables;

    /**
     * Rejects a null input with a NullPointerException before building the variables, so calling
     * the builder's build() with no input set fails here too. The variables keep both the input
     * object and the request form returned by toRequest().
     */
    public UnlikeTvShowMutation(TvShowIdQuery input) {
        Utils.checkNotNull(input, "input == null");
        this.variables = new MutationResult.Variables(input, input.toRequest());
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public String queryDocument() {
        // Only the error field of the payload is selected, so the result carries no show data
        // back.
        return "mutation UnlikeTvShow($input: TvShowIdInput!) {\n  unlikeTvShow(input: $input) {\n    error\n  }\n}";
    }

    @Override
    public String operationId() {
        // Fixed identifier paired with the document above; keep the two in step if the document
        // text changes.
        return "696056822af09f176c12fbc25c4942f3b8e73b0b314bbb39efdc2e42f7de3da1";
    }

    @Override
    public MutationResult.Variables variables() {
        return this.variables;
    }

    @Override
    public UnlikeTvShowMutation.Data wrapData(UnlikeTvShowMutation.Data data) {
        return data;
    }

    @Override
    public ResponseFieldMapper<UnlikeTvShowMutation.Data> responseFieldMapper() {
        return new Data.Mapper();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private TvShowIdQuery input;

        Builder() {
        }

        public Builder input(TvShowIdQuery input) {
            this.input = input;
            return this;
        }

        public UnlikeTvShowMutation build() {
            return new UnlikeTvShowMutation(this.input);
        }
    }

    public static class Data implements Operation.Data {
        /**
         * The payload field takes MutationResult.INPUT_ARGUMENT as its arguments and is marked
         * non-optional, matching the constructor's null check.
         */
        static final ResponseField[] FIELDS = {ResponseField.forObject("unlikeTvShow", "unlikeTvShow", MutationResult.INPUT_ARGUMENT, false, Collections.emptyList())};
        final MutationResult unlikeTvShow;

        public Data(MutationResult unlikeTvShow) {
            this.unlikeTvShow = Utils.checkNotNull(unlikeTvShow, "unlikeTvShow == null");
        }

        public MutationResult unlikeTvShow() {
            return this.unlikeTvShow;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeObject(FIELDS[0], unlikeTvShow.marshaller());
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<Data> {
            /**
             * One MutationResult.Mapper is created per Data.Mapper and reused for every response
             * it maps.
             */
            final MutationResult.Mapper unlikeTvShowFieldMapper = new MutationResult.Mapper();

            @Override
            public Data map(ResponseReader reader) {
                return new Data(reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<MutationResult>() {
                    @Override
                    public MutationResult read(ResponseReader reader) {
                        return unlikeTvShowFieldMapper.map(reader);
                    }
                }));
            }
        }
    }
}
