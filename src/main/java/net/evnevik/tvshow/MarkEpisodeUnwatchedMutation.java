/*
 * Builds the MarkEpisodeUnwatched mutation, which calls deleteBookmark for one episode, and maps
 * its reply. The constructor, or Builder.build(), takes an EpisodeIdRequest and stores both it and
 * its toRequest() form in a MutationResult.Variables. Data.Mapper reads the deleteBookmark field
 * through MutationResult.Mapper. The only field read from the result is error.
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
import net.evnevik.api.request.EpisodeIdRequest;

/**
 * Deletes the user's bookmark of an episode, so it counts as unwatched again.
 */
public final class MarkEpisodeUnwatchedMutation implements Mutation<MarkEpisodeUnwatchedMutation.Data, MarkEpisodeUnwatchedMutation.Data, MutationResult.Variables> {
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "MarkEpisodeUnwatched";
        }
    };
    private final MutationResult.Variables variables;

    public MarkEpisodeUnwatchedMutation(EpisodeIdRequest input) {
        // The null check runs before input.toRequest(), so a missing input fails with the message
        // "input == null" and not inside toRequest().
        Utils.checkNotNull(input, "input == null");
        this.variables = new MutationResult.Variables(input, input.toRequest());
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public String queryDocument() {
        // The operation name differs from the server field it calls. Data reads the reply under
        // deleteBookmark, not under the operation name.
        return "mutation MarkEpisodeUnwatched($input: EpisodeIdInput!) {\n  deleteBookmark(input: $input) {\n    error\n  }\n}";
    }

    @Override
    public String operationId() {
        // Fixed identifier kept alongside the document text; it is changed together with
        // queryDocument().
        return "aeb2c04604c9fbdeb551e20320bbb7dedf152457d0a1ebe73696a3e6b66c83fe";
    }

    @Override
    public MutationResult.Variables variables() {
        return this.variables;
    }

    @Override
    public MarkEpisodeUnwatchedMutation.Data wrapData(MarkEpisodeUnwatchedMutation.Data data) {
        return data;
    }

    @Override
    public ResponseFieldMapper<MarkEpisodeUnwatchedMutation.Data> responseFieldMapper() {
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
        private EpisodeIdRequest input;

        Builder() {
        }

        public Builder input(EpisodeIdRequest input) {
            this.input = input;
            return this;
        }

        public MarkEpisodeUnwatchedMutation build() {
            return new MarkEpisodeUnwatchedMutation(this.input);
        }
    }

    public static class Data implements Operation.Data {
        /**
         * The argument map comes from MutationResult.INPUT_ARGUMENT. The response key
         * deleteBookmark must match the field in queryDocument() for the mapper to find the
         * result.
         */
        static final ResponseField[] FIELDS = {ResponseField.forObject("deleteBookmark", "deleteBookmark", MutationResult.INPUT_ARGUMENT, false, Collections.emptyList())};
        final MutationResult deleteBookmark;

        public Data(MutationResult deleteBookmark) {
            // The result object is non-optional, so a reply without deleteBookmark fails here
            // instead of yielding a Data with nothing in it.
            this.deleteBookmark = Utils.checkNotNull(deleteBookmark, "deleteBookmark == null");
        }

        public MutationResult deleteBookmark() {
            return this.deleteBookmark;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // Only the one field is written, delegating to MutationResult's own
                    // marshaller.
                    writer.writeObject(FIELDS[0], deleteBookmark.marshaller());
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<Data> {
            final MutationResult.Mapper deleteBookmarkFieldMapper = new MutationResult.Mapper();

            @Override
            public Data map(ResponseReader reader) {
                // The result is read under FIELDS[0] and parsed by the shared
                // deleteBookmarkFieldMapper.
                return new Data(reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<MutationResult>() {
                    @Override
                    public MutationResult read(ResponseReader reader) {
                        return deleteBookmarkFieldMapper.map(reader);
                    }
                }));
            }
        }
    }
}
