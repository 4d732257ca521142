/*
 * Builds the LikeTvShow mutation for one show and maps its reply. The constructor, or
 * Builder.build(), takes a TvShowIdRequest and stores both it and its toRequest() form in a
 * MutationResult.Variables. Data.Mapper reads the single likeTvShow field through
 * MutationResult.Mapper. MutationResult.INPUT_ARGUMENT supplies the argument description for that
 * field.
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
import net.evnevik.api.request.TvShowIdRequest;

/**
 * Adds a show to the user's liked shows.
 */
public final class LikeTvShowMutation implements Mutation<LikeTvShowMutation.Data, LikeTvShowMutation.Data, MutationResult.Variables> {
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "LikeTvShow";
        }
    };
    private final MutationResult.Variables variables;

    /**
     * The null check runs before input.toRequest(), so a missing input fails with the message
     * "input == null".
     */
    public LikeTvShowMutation(TvShowIdRequest input) {
        Utils.checkNotNull(input, "input == null");
        this.variables = new MutationResult.Variables(input, input.toRequest());
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public String queryDocument() {
        // Only error is selected from the result, so the reply carries no show data to refresh
        // from.
        return "mutation LikeTvShow($input: TvShowIdInput!) {\n  likeTvShow(input: $input) {\n    error\n  }\n}";
    }

    @Override
    public String operationId() {
        return "0a284c624534e14f2baa7c560dedafc36135ca41ade6d9f80de659c87805bc2f";
    }

    @Override
    public MutationResult.Variables variables() {
        return this.variables;
    }

    @Override
    public LikeTvShowMutation.Data wrapData(LikeTvShowMutation.Data data) {
        return data;
    }

    @Override
    public ResponseFieldMapper<LikeTvShowMutation.Data> responseFieldMapper() {
        return new Data.Mapper();
    }

    /**
     * The Builder does no checking of its own. Calling build() without input() passes null to the
     * constructor, which rejects it.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private TvShowIdRequest input;

        Builder() {
        }

        public Builder input(TvShowIdRequest input) {
            this.input = input;
            return this;
        }

        public LikeTvShowMutation build() {
            return new LikeTvShowMutation(this.input);
        }
    }

    public static class Data implements Operation.Data {
        /**
         * The argument map comes from MutationResult.INPUT_ARGUMENT instead of being written out
         * here. The response key likeTvShow must match the field name in queryDocument().
         */
        static final ResponseField[] FIELDS = {ResponseField.forObject("likeTvShow", "likeTvShow", MutationResult.INPUT_ARGUMENT, false, Collections.emptyList())};
        final MutationResult likeTvShow;

        public Data(MutationResult likeTvShow) {
            // The result object is non-optional, so a reply without likeTvShow fails here.
            this.likeTvShow = Utils.checkNotNull(likeTvShow, "likeTvShow == null");
        }

        public MutationResult likeTvShow() {
            return this.likeTvShow;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeObject(FIELDS[0], likeTvShow.marshaller());
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<Data> {
            final MutationResult.Mapper likeTvShowFieldMapper = new MutationResult.Mapper();

            @Override
            public Data map(ResponseReader reader) {
                return new Data(reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<MutationResult>() {
                    @Override
                    public MutationResult read(ResponseReader reader) {
                        return likeTvShowFieldMapper.map(reader);
                    }
                }));
            }
        }
    }
}
