/*
 * Sends one EpisodePositionRequest as the updateBookmark mutation and reads back the
 * MutationResult that this field returns. The constructor wraps the request in
 * MutationResult.Variables, paired with the marshaller from its toRequest(), and Apollo writes
 * that pair as $input when the call runs. On the response, Data.Mapper reads the updateBookmark
 * object and hands it to MutationResult.Mapper; Data's marshaller writes the same shape back.
 * Builder only collects the request, so building without one fails in the constructor.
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
import net.evnevik.api.request.EpisodePositionRequest;

/**
 * Saves the user's bookmark of an episode: where playback stopped and whether it was watched to the end.
 */
public final class MarkEpisodeWatchedMutation implements Mutation<MarkEpisodeWatchedMutation.Data, MarkEpisodeWatchedMutation.Data, MutationResult.Variables> {
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "MarkEpisodeWatched";
        }
    };
    private final MutationResult.Variables variables;

    /**
     * Utils.checkNotNull throws a NullPointerException with this message, so a null request fails
     * here rather than later, when the variables are written. toRequest() is called once, now, and
     * its marshaller is kept for every later write.
     */
    public MarkEpisodeWatchedMutation(EpisodePositionRequest input) {
        Utils.checkNotNull(input, "input == null");
        this.variables = new MutationResult.Variables(input, input.toRequest());
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public String queryDocument() {
        // The field name and its input argument must match Data.FIELDS[0], since the reader looks
        // up the response by the name updateBookmark.
        return "mutation MarkEpisodeWatched($input: EpisodePositionInput!) {\n  updateBookmark(input: $input) {\n    error\n  }\n}";
    }

    @Override
    public String operationId() {
        return "d12f9dba97ae20c52cbaf73e5f76128933715738e8821b13683535bc2634e0a1";
    }

    @Override
    public MutationResult.Variables variables() {
        return this.variables;
    }

    @Override
    public MarkEpisodeWatchedMutation.Data wrapData(MarkEpisodeWatchedMutation.Data data) {
        return data;
    }

    @Override
    public ResponseFieldMapper<MarkEpisodeWatchedMutation.Data> responseFieldMapper() {
        return new Data.Mapper();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private EpisodePositionRequest input;

        Builder() {
        }

        public Builder input(EpisodePositionRequest input) {
            this.input = input;
            return this;
        }

        public MarkEpisodeWatchedMutation build() {
            return new MarkEpisodeWatchedMutation(this.input);
        }
    }

    public static class Data implements Operation.Data {
        /**
         * Non-nullable object field whose one argument is bound to the $input variable through
         * MutationResult.INPUT_ARGUMENT.
         */
        static final ResponseField[] FIELDS = {ResponseField.forObject("updateBookmark", "updateBookmark", MutationResult.INPUT_ARGUMENT, false, Collections.emptyList())};
        final MutationResult updateBookmark;

        public Data(MutationResult updateBookmark) {
            // A response without updateBookmark makes this throw, so mapping fails instead of
            // yielding a Data with no result; a failure reported by the server arrives instead as
            // a non-null error inside the result.
            this.updateBookmark = Utils.checkNotNull(updateBookmark, "updateBookmark == null");
        }

        public MutationResult updateBookmark() {
            return this.updateBookmark;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeObject(FIELDS[0], updateBookmark.marshaller());
                }
            };
        }

        public static final class Mapper implements ResponseFieldMapper<Data> {
            final MutationResult.Mapper updateBookmarkFieldMapper = new MutationResult.Mapper();

            @Override
            public Data map(ResponseReader reader) {
                return new Data(reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<MutationResult>() {
                    @Override
                    public MutationResult read(ResponseReader reader) {
                        return updateBookmarkFieldMapper.map(reader);
                    }
                }));
            }
        }
    }
}
